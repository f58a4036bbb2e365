/*
 * Parses malformed .nav XML files from a test resource folder into a DOM and passes each to
 * NavigationTabTree.loadNavigationTree. Each case expects a ConfigurationException whose message
 * equals one built from an expected code and arguments. A test passes only by returning from that
 * handler. Any other exception, including parse failures rewrapped as RuntimeException, is
 * swallowed and falls through to the final fail.
 */
package norvora.util.client.render.component.navigationtabs;

import norvora.omega3.test.framework.assertion.Omega3Assert;
import norvora.util.common.tab.ConfigurationException;
import norvora.util.common.tab.NavigationTabTree;

import java.io.FileReader;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class NavigationTabFailuresTestCase extends Omega3Assert {

  private static final String FAILED_TO_CATCH_EXPECTED_EXCEPTION = "Failed to catch expected exception";

  private String getTestResourceFolder() {

    // Depends on the CURAMJDE_ROOT environment variable. If it is unset, string concatenation
    // produces a path beginning with "null" and every file read fails.
    String folder = System.getenv("CURAMJDE_ROOT");

    folder = folder
        + "/client/components/renderer-plug-ins/src/test/resources/norvora/util/client/render/component/navigationtab";

    return folder;
  }

  /*
   * A folder cannot have a folder as a child.
   */
  public void testErrorFolderInFolder() {

    final String file = this.getTestResourceFolder()
        + "/errorFolderInFolder.nav";

    try {
      this.loadNavFile(file);
    } catch (final ConfigurationException caught) {
      // Messages are compared, not exception objects, so the check passes whenever the same code
      // and arguments format to the same text.
      final ConfigurationException expected = new ConfigurationException(
          -135025, new String[] { "Financial", "Financials",
              "testFolderInFolder" });

      assertEquals(expected.getMessage(), caught.getMessage());
      return;
    } catch (final Exception e) {
      // catching any other exception type
    }

    fail(FAILED_TO_CATCH_EXPECTED_EXCEPTION);
  }

  /*
   * A leaf cannot have a folder as a child.
   */
  public void testErrorFolderInLeaf() throws Exception {

    final String file = this.getTestResourceFolder()
        + "/errorFolderInLeaf.nav";

    try {
      this.loadNavFile(file);
    } catch (final ConfigurationException caught) {
      // Folder-in-leaf and leaf-in-leaf share code -135026 and differ only in their arguments.
      final ConfigurationException expected = new ConfigurationException(
          -135026, new String[] { "Financials", "Financial",
              "testFolderInLeaf" });

      assertEquals(expected.getMessage(), caught.getMessage());
      return;
    } catch (final Exception e) {
      // catching any other exception type
    }

    fail(FAILED_TO_CATCH_EXPECTED_EXCEPTION);
  }

  /*
   * A leaf cannot have leaf as a child.
   */
  public void testErrorLeafInLeaf() {

    final String file = this.getTestResourceFolder()
        + "/errorLeafInLeaf.nav";

    try {
      this.loadNavFile(file);
    } catch (final ConfigurationException caught) {
      final ConfigurationException expected = new ConfigurationException(
          -135026, new String[] { "Administrators", "ServiceSupplierHome",
              "testLeafInLeaf" });

      assertEquals(expected.getMessage(), caught.getMessage());
      return;
    } catch (final Exception e) {
      // catching any other exception type
    }

    fail(FAILED_TO_CATCH_EXPECTED_EXCEPTION);
  }

  /**
   * Parser, I/O and other checked failures are rethrown unchecked. The ConfigurationException from
   * loadNavigationTree is raised outside the try, so it reaches the tests unwrapped and can be
   * caught by type.
   */
  private void loadNavFile(final String file) throws Exception {

    Document navFile = null;
    try {
      // Use a DocumentBuilder to build the nav file
      final DocumentBuilderFactory docBuildFactory = DocumentBuilderFactory
          .newInstance();
      docBuildFactory.setNamespaceAware(true);
      // Comments are dropped during parsing, so they never appear as nodes handed to the tree
      // loader.
      docBuildFactory.setIgnoringComments(true);
      // Do not resolve external entities
      docBuildFactory.setFeature(
          "http://xml.org/sax/features/external-general-entities", false);
      docBuildFactory.setFeature(
          "http://xml.org/sax/features/external-parameter-entities", false);
      final DocumentBuilder docBuilder = docBuildFactory
          .newDocumentBuilder();
      navFile = docBuilder.parse(new InputSource(new FileReader(file)));
    } catch (final ParserConfigurationException e) {
      e.printStackTrace();

      throw new RuntimeException(e);
    } catch (final SAXException e) {
      e.printStackTrace();

      throw new RuntimeException(e);
    } catch (final IOException e) {
      e.printStackTrace();

      throw new RuntimeException(e);
    } catch (final Exception e) {
      e.printStackTrace();

      throw new RuntimeException(e);
    }
    // The document is always non-null here, because every parse failure has already thrown.
    NavigationTabTree.loadNavigationTree(navFile);
  }
}
