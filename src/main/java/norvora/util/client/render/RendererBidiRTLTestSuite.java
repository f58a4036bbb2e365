package norvora.util.client.render;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test suite for the renderer tests under a Bidi setting.
 */
public final class RendererBidiRTLTestSuite {

  /**
   * Hide constructor.
   */
  private RendererBidiRTLTestSuite() {

  }

  /**
   * Creates the test suite.
   * 
   * @return the test suite.
   */
  public static Test suite() {

    final TestSuite suite = new TestSuite();

    suite.setName("RendererTestSuite - Bidi RTL");

    // Tests run in the order added, so the shared renderer suite runs after the RTL case and
    // before the off case.
    suite.addTestSuite(BidiRTLForTestCase.class);
    suite.addTest(RendererTestSuite.suite());
    suite.addTestSuite(BidiOffForTestCase.class);

    return suite;
  }
}
