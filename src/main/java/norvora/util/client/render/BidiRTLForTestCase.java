package norvora.util.client.render;

import norvora.util.client.BidiUtils;
import norvora.util.common.globalization.BaseTextDirection;

import junit.framework.TestCase;
import junit.framework.TestResult;

/**
 * Switches BiDi mode on with a right-to-left base text direction.
 * Also includes a maintenance test for the mechanism.
 *
 */
public class BidiRTLForTestCase extends TestCase {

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

    // Overriding run means testX is not executed through this method and nothing is reported to
    // the result; only the global mode and direction change.
    BidiUtils.setBidi( true );
    BidiUtils.setBaseTextDirection( BaseTextDirection.RTL );

  }

  public void testX() {

    assertEquals( true, BidiUtils.isBidi() );

  }

}
