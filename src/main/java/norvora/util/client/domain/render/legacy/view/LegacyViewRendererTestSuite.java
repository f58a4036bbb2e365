/*
 * Collects the test-case classes of this view renderer package into one JUnit 3 suite, so they can
 * run together. Each class is added through addTestSuite, which builds a suite from that class's
 * public test methods.
 */
package norvora.util.client.domain.render.legacy.view;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test suite for
 * <code>norvora.util.client.domain.render.legacy.view</code> classes.
 */
public final class LegacyViewRendererTestSuite {

  /*
   * Do not instantiate this class.
   */
  private LegacyViewRendererTestSuite() {

  }

  /**
   * Returns the test suite.
   */
  public static Test suite() {

    // A new test-case class in this package runs here only if it is also added to this list.
    final TestSuite suite = new TestSuite();
    suite.addTestSuite(LegacyAddressViewRendererTestCase.class);
    suite.addTestSuite(LegacyCalendarViewRendererTestCase.class);
    suite.addTestSuite(LegacyEvidenceComparisonViewRendererTestCase.class);
    suite.addTestSuite(LegacyEvidenceReviewViewRendererTestCase.class);
    suite.addTestSuite(LegacyEvidenceTabContainerViewRendererTestCase.class);
    suite.addTestSuite(LegacyEvidenceViewRendererTestCase.class);
    suite.addTestSuite(LegacyHeatmapViewRendererTestCase.class);
    suite.addTestSuite(LegacyImageMapViewRendererTestCase.class);
    suite.addTestSuite(LegacyMeetingViewViewRendererTestCase.class);
    suite.addTestSuite(LegacyPaymentStatementViewRendererTestCase.class);
    suite.addTestSuite(LegacyRatesTableViewRendererTestCase.class);
    suite.addTestSuite(LegacyResourceViewRendererTestCase.class);
    suite.addTestSuite(LegacyRulesEditorViewRendererTestCase.class);
    suite.addTestSuite(LegacyRulesViewRendererTestCase.class);
    suite.addTestSuite(LegacyTextViewRendererTestCase.class);
    suite.addTestSuite(LegacyTimeSelectorViewRendererTestCase.class);
    suite.addTestSuite(LegacyTreeControlViewRendererTestCase.class);
    suite.addTestSuite(LegacyWizardViewRendererTestCase.class);
    suite.addTestSuite(LegacyWorkflowViewRendererTestCase.class);

    // The classes run in the order they were added.
    return suite;
  }

}
