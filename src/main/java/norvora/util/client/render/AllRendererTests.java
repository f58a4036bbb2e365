/*
 * Builds one JUnit suite out of nine renderer suites, added in a fixed order: three each from the
 * domain, legacy and plain renderer groups.
 */
package norvora.util.client.render;

import norvora.util.client.domain.render.DomainRendererBidiContTestSuite;
import norvora.util.client.domain.render.DomainRendererBidiRTLTestSuite;
import norvora.util.client.domain.render.DomainRendererTestSuite;
import norvora.util.client.domain.render.legacy.LegacyRendererBidiContTestSuite;
import norvora.util.client.domain.render.legacy.LegacyRendererBidiRTLTestSuite;
import norvora.util.client.domain.render.legacy.LegacyRendererTestSuite;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Runs all renderer tests.
 *
 */
public final class AllRendererTests {

  /**
   * Prevent construction of this class.
   */
  private AllRendererTests() {
  }

  /**
   * JUnit 3 runners find this public static suite method by reflection and run whatever Test it
   * returns.
   */
  public static Test suite() {

    TestSuite suite = new TestSuite();
    // Suites run in the order they are added, so each group's first suite runs before its two Bidi
    // variants.
    suite.addTest(DomainRendererTestSuite.suite());
    suite.addTest(DomainRendererBidiContTestSuite.suite());
    suite.addTest(DomainRendererBidiRTLTestSuite.suite());
    suite.addTest(LegacyRendererTestSuite.suite());
    suite.addTest(LegacyRendererBidiContTestSuite.suite());
    suite.addTest(LegacyRendererBidiRTLTestSuite.suite());
    suite.addTest(RendererTestSuite.suite());
    suite.addTest(RendererBidiContTestSuite.suite());
    suite.addTest(RendererBidiRTLTestSuite.suite());
    return suite;

  }

}
