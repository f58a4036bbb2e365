package norvora.util.client.domain.render;

import norvora.util.client.render.BidiContextualForTestCase;
import norvora.util.client.render.BidiOffForTestCase;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * 
 * Test suite for all domain renderer tests - Bidi contextual.
 * 
 */
public final class DomainRendererBidiContTestSuite {

  /**
   * Default constructor.
   */
  private DomainRendererBidiContTestSuite() {

  }

  /**
   * Constructs new test suite.
   * 
   * @return Test Suite
   */
  public static Test suite() {

    TestSuite suite = new TestSuite();

    suite.setName("DomainRendererTestSuite - Bidi Contextual");

    // JUnit runs tests in the order they are added. The domain renderer suite runs after
    // BidiContextualForTestCase, and BidiOffForTestCase runs after both.
    suite.addTestSuite(BidiContextualForTestCase.class);
    suite.addTest(DomainRendererTestSuite.suite());
    suite.addTestSuite(BidiOffForTestCase.class);

    return suite;
  }
}
