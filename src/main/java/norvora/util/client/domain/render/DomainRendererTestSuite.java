/*
 * Builds a JUnit suite that runs the edit renderer suite first, then the select and view renderer
 * test classes. No name is set on it. DomainRendererBidiContTestSuite and
 * DomainRendererBidiRTLTestSuite each nest this whole suite between their leading Bidi test case
 * and BidiOffForTestCase, so these tests run after that leading case and before
 * BidiOffForTestCase.
 */
package norvora.util.client.domain.render;

import norvora.util.client.domain.render.edit.EditRendererTestSuite;
import norvora.util.client.domain.render.select.GraphicalSingleSelectRendererTestCase;
import norvora.util.client.domain.render.select.ListSelectOptionRendererTestCase;
import norvora.util.client.domain.render.view.AddressViewRendererTestCase;
import norvora.util.client.domain.render.view.ComponentAdapterViewRendererTestCase;
import norvora.util.client.domain.render.view.DebugViewRendererTestCase;
import norvora.util.client.domain.render.view.ResourceViewRendererTestCase;
import norvora.util.client.domain.render.view.TextViewRendererTestCase;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * 
 * Test suite for all domain renderer tests.
 * 
 */
public final class DomainRendererTestSuite {

  /**
   * Default constructor.
   */
  private DomainRendererTestSuite() {

  }

  /**
   * Constructs new test suite.
   * 
   * @return Test Suite
   */
  public static Test suite() {

    TestSuite suite = new TestSuite();

    // addTest nests the edit suite as it is, while each addTestSuite below builds a suite from one
    // test class's test methods.
    suite.addTest(EditRendererTestSuite.suite());
    suite.addTestSuite(GraphicalSingleSelectRendererTestCase.class);
    suite.addTestSuite(ListSelectOptionRendererTestCase.class);
    suite.addTestSuite(AddressViewRendererTestCase.class);
    suite.addTestSuite(ComponentAdapterViewRendererTestCase.class);
    suite.addTestSuite(DebugViewRendererTestCase.class);
    suite.addTestSuite(ResourceViewRendererTestCase.class);
    suite.addTestSuite(TextViewRendererTestCase.class);

    return suite;
  }
}
