package norvora.util.client.render.component.navigationtabs;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test suite for the navigation tab generator test cases.
 */
public final class NavigationTabTestSuite {

  /**
   * Private constructor.
   */
  private NavigationTabTestSuite() {

    // do nothing
  }

  /**
   * Get the navigation tab generator test suite.
   *
   * @return The test suite for this test.
   */
  public static Test suite() {

    // Only tests added here before returning run when this suite is run.
    final TestSuite suite = new TestSuite();

    return suite;

  }

}
