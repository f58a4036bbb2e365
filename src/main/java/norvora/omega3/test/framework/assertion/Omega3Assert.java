package norvora.omega3.test.framework.assertion;

import junit.framework.TestCase;

/**
 * The base of the test cases of the client: a JUnit test case that the
 * assertion classes, such as {@link XPathAssert}, extend.
 */
public abstract class Omega3Assert extends TestCase {

  /**
   * Creates a test case with no name.
   */
  public Omega3Assert() {
    // A runner may use this and set the name afterwards.
    super();
  }

  /**
   * Creates a test case with the given name.
   *
   * @param name the name of the test
   */
  public Omega3Assert(String name) {
    // JUnit runs the test method with this name.
    super(name);
  }

}
