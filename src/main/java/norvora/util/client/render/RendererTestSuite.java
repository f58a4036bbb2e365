package norvora.util.client.render;

import norvora.util.client.render.component.ComponentRendererTestSuite;
import norvora.util.client.render.component.navigationtabs.NavigationTabTestSuite;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Provides a single point of access to run all the tests that comprise the
 * Client Layer Renderer archetype.
 */
public final class RendererTestSuite {

  /**
   * Holds only the static suite(), so it is never instantiated.
   */
  private RendererTestSuite() {
    // NoOp for Util class
  }

  /**
   * Returns the test ssuite that insures that all the client library renderer
   * tests are run. This can either be be run with JUnit or as part of a
   * TestRunner.
   */
  public static Test suite() {

    // Single classes join through addTestSuite; nested suites through addTest.
    TestSuite suite = new TestSuite();
    suite.addTestSuite(ClientStylesTestCase.class);
    suite.addTestSuite(RendererPlugInUtilsTestCase.class);
    // Run as a JUnit 3 TestCase, so every public test* method runs by name, whether or not it
    // carries @Test.
    suite.addTestSuite(RendererLocaleUtilsTestCase.class);
    // Run all the in-place renderer tests
    suite.addTest(ComponentRendererTestSuite.suite());
    suite.addTestSuite(DummyContainerRendererTestCase.class);
    suite.addTest(NavigationTabTestSuite.suite());
    return suite;
  }

}
