package norvora.util.client.domain.render;

import norvora.util.client.render.BidiOffForTestCase;
import norvora.util.client.render.BidiRTLForTestCase;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * 
 * Test suite for all domain renderer tests - Bidi RTL.
 * 
 */
public final class DomainRendererBidiRTLTestSuite {

  /**
   * Default constructor.
   */
  private DomainRendererBidiRTLTestSuite() {

  }

  /**
   * Constructs new test suite.
   * 
   * @return Test Suite
   */
  public static Test suite() {

    TestSuite suite = new TestSuite();

    suite.setName("DomainRendererTestSuite - Bidi RTL");

    // Tests run in the order added: the RTL case first, then the domain renderer suite, then
    // BidiOffForTestCase.
    suite.addTestSuite(BidiRTLForTestCase.class);
    suite.addTest(DomainRendererTestSuite.suite());
    suite.addTestSuite(BidiOffForTestCase.class);

    return suite;
  }
}
