package norvora.util.client.domain.render.legacy;

import norvora.util.client.render.BidiContextualForTestCase;
import norvora.util.client.render.BidiOffForTestCase;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Runs the legacy renderer tests with contextual bidi.
 */
public final class LegacyRendererBidiContTestSuite {

  /**
   * Non-instantiable class.
   */
  private LegacyRendererBidiContTestSuite() {
    // non-instantiable class.
  }

  /**
   * Returns the test suite.
   * 
   * @return the test suite.
   */
  public static Test suite() {

    // TestSuite runs entries in the order they are added. The contextual bidi setup must run
    // first, then the legacy tests, then the reset, so later suites run with bidi off.
    TestSuite suite = new TestSuite();

    // set the suite name.
    suite.setName("LegacyRendererTestSuite - Bidi Contextual");

    // Contextual bidi is used
    suite.addTestSuite(BidiContextualForTestCase.class);

    // run the test suite.
    suite.addTest(LegacyRendererTestSuite.suite());

    // reset to BiDi off
    suite.addTestSuite(BidiOffForTestCase.class);

    return suite;

  }

}
