/*
 * Gathers the sourced-list select case into a JUnit 3 suite through the static suite method, and
 * the private constructor blocks instances.
 */
package norvora.util.client.domain.render.legacy.select;

import junit.framework.Test;
import junit.framework.TestSuite;

public final class LegacySelectRendererTestSuite {

  private LegacySelectRendererTestSuite() {
    // Prevent construction
  }

  public static Test suite() {

    TestSuite suite = new TestSuite();
    suite.addTestSuite(LegacySourcedListSelectRendererTestCase.class);
    return suite;
  }
}
