package norvora.util.client.render;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test suite for the renderer tests with Bidi contextual enabled.
 */
public final class RendererBidiContTestSuite {

  /**
   * Hide constructor.
   */
  private RendererBidiContTestSuite() {

  }

  /**
   * Creates the test suite.
   * 
   * @return the test suite.
   */
  public static Test suite() {

    final TestSuite suite = new TestSuite();

    suite.setName("RendererTestSuite - Bidi Contextual");

    // Tests run in the order added, so the shared renderer suite runs after the contextual case
    // and before the off case.
    suite.addTestSuite(BidiContextualForTestCase.class);
    suite.addTest(RendererTestSuite.suite());
    suite.addTestSuite(BidiOffForTestCase.class);

    return suite;
  }
}
