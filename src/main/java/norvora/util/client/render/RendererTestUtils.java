package norvora.util.client.render;

import norvora.omega3.request.RequestUtils;
import norvora.util.client.security.SecureURLsSecurityDetails;

/**
 * Utils to help with tests for the renderer archetype.
 * This is should NOT be used with the archetype. Use RendererUtils instead.
 *
 */
public final class RendererTestUtils {
  private RendererTestUtils(){
  // class not to be instantiated
  }

  /**
   * Enables the use of the Secure URLs solution for the purposes
   * of tests that would otherwise fail if Secure URLs are turned
   * at the server.
   */
  public static void enableSecureURLsSolution() {
    // Secure URLs are switched on before the digest details are stored in the shared singleton.
    RequestUtils.enableSecureURLs();

    //set up some of the security details, but only for the unit test duration
    final SecureURLsSecurityDetails secureURLsSecurityDetails =
      SecureURLsSecurityDetails.getInstance();
    // Test-only digest settings; they stay in the process-wide instance until
    // disableSecureURLsSolution clears them.
    secureURLsSecurityDetails.put("messageDigestAlgorithm", "SHA-256");
    secureURLsSecurityDetails.put("messageDigestIterationCount", "10");
    secureURLsSecurityDetails.put("messageDigestSalt", "abc123de");
  }


  /**
   * Disables the use of the Secure URLs solution for the purposes
   * of tests that would otherwise fail.
   */
  public static void disableSecureURLsSolution() {
    // Call after enableSecureURLsSolution so later tests do not inherit secure URLs or the digest
    // settings.
    RequestUtils.disableSecureURLs();
    //clear the security details set up for the unit test
    final SecureURLsSecurityDetails secureURLsSecurityDetails =
      SecureURLsSecurityDetails.getInstance();
    // The details live in a getInstance singleton, so they must be cleared explicitly.
    secureURLsSecurityDetails.clearSecurityDetails();
  }
}
