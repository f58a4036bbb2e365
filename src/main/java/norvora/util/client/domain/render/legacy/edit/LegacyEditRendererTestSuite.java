/*
 * Gathers the eleven edit renderer test cases into one JUnit 3 suite, which
 * LegacyRendererTestSuite adds as a nested test. The abstract base needs no entry of its own; its
 * testTargetPath runs once through each concrete subclass.
 */
package norvora.util.client.domain.render.legacy.edit;

import junit.framework.Test;
import junit.framework.TestSuite;

public final class LegacyEditRendererTestSuite {
  private LegacyEditRendererTestSuite() {
  }

  public static Test suite() {
    TestSuite suite = new TestSuite();
    suite.addTestSuite(LegacyAddressEditRendererTestCase.class);
    suite.addTestSuite(LegacyBatchFunctionEditRendererTestCase.class);
    suite.addTestSuite(LegacyCheckBoxEditRendererTestCase.class);
    suite.addTestSuite(LegacyCTListEditRendererTestCase.class);
    suite.addTestSuite(LegacyCTRadioGroupEditRendererTestCase.class);
    suite.addTestSuite(LegacyDateSelectorEditRendererTestCase.class);
    suite.addTestSuite(LegacyDateTimeSelectorEditRendererTestCase.class);
    suite.addTestSuite(LegacyEvidenceReviewEditRendererTestCase.class);
    suite.addTestSuite(LegacyFrequencyPatternEditRendererTestCase.class);
    suite.addTestSuite(LegacyTimeSelectorEditRendererTestCase.class);
    suite.addTestSuite(LegacyTypicalPictureEditorEditRendererTestCase.class);
    // Subclass cases such as the radio group one also run every inherited test, so a parent case's
    // tests run once for itself and once for each listed subclass.
    return suite;
  }
}
