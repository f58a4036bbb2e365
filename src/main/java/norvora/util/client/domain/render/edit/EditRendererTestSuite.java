/*
 * Gathers the edit renderer test cases into one JUnit suite, handed to a runner through the static
 * suite method; the class keeps no state and cannot be instantiated.
 */
package norvora.util.client.domain.render.edit;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * A test suite for the edit renderer implementations.
 */
public final class EditRendererTestSuite {

  /**
   * Private constructor.
   */
  private EditRendererTestSuite() {
    // Nothing to do.
  }

  /**
   * Returns the test suite.
   *
   * @return The test suite.
   */
  public static Test suite() {
    // A fresh suite is built on each call, so callers never share one instance.
    final TestSuite suite = new TestSuite();

    // Each addTestSuite call adds every test method of the given class, and the classes run in the
    // order they are added here.
    suite.addTestSuite(AddressEditRendererTestCase.class);
    suite.addTestSuite(BaseTextEditRendererTestCase.class);
    suite.addTestSuite(CheckboxEditRendererTestCase.class);
    suite.addTestSuite(CTHierarchyListEditRendererTestCase.class);
    suite.addTestSuite(CTListEditRendererTestCase.class);
    suite.addTestSuite(CTListEditRendererWithBlankTestCase.class);
    suite.addTestSuite(CodeTableEditRendererTestCase.class);
    suite.addTestSuite(ComponentAdapterEditRendererTestCase.class);
    suite.addTestSuite(DateEditRendererTestCase.class);
    suite.addTestSuite(DateTimeEditRendererTestCase.class);
    suite.addTestSuite(DebugEditRendererTestCase.class);
    suite.addTestSuite(MultipleSearchPopupEditRendererTestCase.class);
    suite.addTestSuite(NumberEditRendererTestCase.class);
    suite.addTestSuite(PasswordEditRendererTestCase.class);
    suite.addTestSuite(SingleSearchPopupEditRendererTestCase.class);
    suite.addTestSuite(
      SingleSearchPopupEditRendererStaticServerTestCase.class);
    suite.addTestSuite(TextEditRendererTestCase.class);
    suite.addTestSuite(TextEditWithPromptRendererTestCase.class);
    suite.addTestSuite(TimeEditRendererTestCase.class);
    suite.addTestSuite(BirthdateEditRendererTestCase.class);

    // Returns all twenty test case classes as a single suite.
    return suite;
  }

}
