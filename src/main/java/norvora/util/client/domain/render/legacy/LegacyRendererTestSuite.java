/*
 * Gathers the legacy renderer tests into one JUnit 3 suite: the shared LegacyRendererTestCase
 * tests plus the edit, select and view sub-suites, each of which builds its own nested suite.
 */
package norvora.util.client.domain.render.legacy;

import norvora.util.client.domain.render.legacy.edit.LegacyEditRendererTestSuite;
import norvora.util.client.domain.render.legacy.select.LegacySelectRendererTestSuite;
import norvora.util.client.domain.render.legacy.view.LegacyViewRendererTestSuite;

import junit.framework.Test;
import junit.framework.TestSuite;

public final class LegacyRendererTestSuite {
  private LegacyRendererTestSuite() {
  }

  public static Test suite() {
    TestSuite suite = new TestSuite();
    // A TestCase class goes through addTestSuite, while the sub-suites come back as built Test
    // objects and so go through addTest.
    suite.addTestSuite(LegacyRendererTestCase.class);
    suite.addTest(LegacyEditRendererTestSuite.suite());
    suite.addTest(LegacySelectRendererTestSuite.suite());
    suite.addTest(LegacyViewRendererTestSuite.suite());
    return suite;
  }
}
