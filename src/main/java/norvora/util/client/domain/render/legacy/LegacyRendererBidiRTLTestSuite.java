package norvora.util.client.domain.render.legacy;

import norvora.util.client.render.BidiOffForTestCase;
import norvora.util.client.render.BidiRTLForTestCase;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Runs the legacy renderer tests with RTL bidi.
 */
public final class LegacyRendererBidiRTLTestSuite {

  /**
   * Non-instantiable class.
   */
  private LegacyRendererBidiRTLTestSuite() {
    // non-instantiable class.
  }

  /**
   * Returns the test suite.
   * 
   * @return the test suite.
   */
  public static Test suite() {

    // TestSuite runs entries in the order they are added. The RTL setup must run first, then the
    // legacy tests, then the reset, so later suites run with bidi off.
    TestSuite suite = new TestSuite();

    // set the suite name.
    suite.setName("LegacyRendererTestSuite - Bidi RTL");

    // RTL bidi is used
    suite.addTestSuite(BidiRTLForTestCase.class);

    // run the test suite.
    suite.addTest(LegacyRendererTestSuite.suite());

    // reset to BiDi off
    suite.addTestSuite(BidiOffForTestCase.class);

    return suite;

  }

}
