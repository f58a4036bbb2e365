package norvora.util.client.render;

import norvora.util.client.BidiUtils;

import junit.framework.TestCase;
import junit.framework.TestResult;

/**
 * Switches BiDi mode off.
 * Also includes a maintenance test for the mechanism.
 *
 */
public class BidiOffForTestCase extends TestCase {

  /** In this special case countTestCases must always return zero. */
  @Override
  public int countTestCases() {
    // Zero keeps this switch out of the runner's test count, as it runs no real test.
    return 0;
  }

  /**
   * Sets the BiDi mode instead of running any tests.
   */
  @Override
  public void run( TestResult result ) {

    // Only the mode is switched off; the base text direction is left as it was.
    BidiUtils.setBidi( false );

  }

  public void testX() {

    assertEquals( false, BidiUtils.isBidi() );

  }

}
