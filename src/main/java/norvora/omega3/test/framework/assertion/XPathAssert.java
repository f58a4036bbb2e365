package norvora.omega3.test.framework.assertion;

import java.util.Arrays;

import javax.xml.xpath.XPathExpressionException;

import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.common.message.MessageException;

import org.w3c.dom.Node;

/**
 * A test case base class with assertions on XPath expressions evaluated
 * against DOM nodes, on substrings, and on message exceptions. A failing
 * assertion reports the caller's message followed by the expected and
 * actual values; an invalid expression is reported as a failure too.
 */
public abstract class XPathAssert extends Omega3Assert {

  /**
   * Creates a test case with no name.
   */
  public XPathAssert() {
    super();
  }

  /**
   * Creates a test case with the given name.
   *
   * @param name the name of the test
   */
  public XPathAssert(String name) {
    super(name);
  }

  /**
   * Asserts that the string value of an expression equals the expected
   * value.
   *
   * @param message the message shown on failure
   * @param node the context node
   * @param xpath the expression
   * @param expected the expected string value
   */
  public void assertXPathEquals(String message, Node node, String xpath,
      String expected) {
    try {
      String actual = XPathTestUtils.evaluateString(xpath, node);
      // The expression goes into the failure text, so that among several checks on one node the
      // failing one can be told apart.
      assertEquals(text(message) + " [XPath: " + xpath + "]", expected,
          actual);
    } catch (XPathExpressionException e) {
      handleAssertException(text(message) + " [XPath: " + xpath + "]", e);
    }
  }

  /**
   * Asserts that the string value of an expression is the given number.
   *
   * @param message the message shown on failure
   * @param node the context node
   * @param xpath the expression
   * @param expected the expected number
   */
  public void assertXPathEquals(String message, Node node, String xpath,
      int expected) {
    // Compared as text: 3 matches only a string value that reads exactly "3", not "3.0" or " 3".
    assertXPathEquals(message, node, xpath, String.valueOf(expected));
  }

  /**
   * Asserts that the string value of an expression differs from a given
   * value.
   *
   * @param message the message shown on failure
   * @param node the context node
   * @param xpath the expression
   * @param unexpected the value the expression must not have
   */
  public void assertXPathNotEquals(String message, Node node, String xpath,
      String unexpected) {
    try {
      String actual = XPathTestUtils.evaluateString(xpath, node);
      // A null unexpected value never equals the actual one, so the check then passes.
      if (actual.equals(unexpected)) {
        fail(text(message) + " [XPath: " + xpath + "] expected a value other"
            + " than <" + unexpected + "> but was <" + actual + ">");
      }
    } catch (XPathExpressionException e) {
      handleAssertException(text(message) + " [XPath: " + xpath + "]", e);
    }
  }

  /**
   * Asserts the number of nodes an expression selects. An expression whose
   * value is not a node set, such as a comparison, counts as one node when
   * its boolean value is true and as none when it is false.
   *
   * @param message the message shown on failure
   * @param node the context node
   * @param xpath the expression
   * @param expectedCount the expected number of nodes
   */
  public void assertElementCount(String message, Node node, String xpath,
      int expectedCount) {
    try {
      int actual;
      try {
        // An expression whose value is not a node set makes this throw, and it is then read as a
        // boolean, so "count(//a) > 0" counts as one node when true.
        actual = XPathTestUtils.selectNodes(xpath, node).getLength();
      } catch (XPathExpressionException e) {
        // If the boolean evaluation throws as well, the outer catch reports it as a failure.
        actual = XPathTestUtils.evaluateBoolean(xpath, node) ? 1 : 0;
      }
      if (actual != expectedCount) {
        fail(text(message) + " [XPath: " + xpath + "] expected:<"
            + expectedCount + "> node(s) but was:<" + actual + ">");
      }
    } catch (XPathExpressionException e) {
      handleAssertException(text(message) + " [XPath: " + xpath + "]", e);
    }
  }

  /**
   * Asserts that the boolean value of an expression is true.
   *
   * @param message the message shown on failure
   * @param node the context node
   * @param xpath the expression
   */
  public void assertXPathTrue(String message, Node node, String xpath) {
    assertXPathBoolean(message, node, xpath, true);
  }

  /**
   * Asserts that the boolean value of an expression is false.
   *
   * @param message the message shown on failure
   * @param node the context node
   * @param xpath the expression
   */
  public void assertXPathFalse(String message, Node node, String xpath) {
    assertXPathBoolean(message, node, xpath, false);
  }

  /**
   * Asserts that the string value of an expression contains a substring.
   *
   * @param message the message shown on failure
   * @param node the context node
   * @param xpath the expression
   * @param expectedSubstring the text that must be contained
   */
  public void assertXPathContains(String message, Node node, String xpath,
      String expectedSubstring) {
    try {
      String actual = XPathTestUtils.evaluateString(xpath, node);
      // A null substring always fails instead of throwing from contains.
      if (expectedSubstring == null || !actual.contains(expectedSubstring)) {
        fail(text(message) + " [XPath: " + xpath + "] expected to contain:<"
            + expectedSubstring + "> but was:<" + actual + ">");
      }
    } catch (XPathExpressionException e) {
      handleAssertException(text(message) + " [XPath: " + xpath + "]", e);
    }
  }

  /**
   * Asserts that the string value of an expression does not contain a
   * substring.
   *
   * @param message the message shown on failure
   * @param node the context node
   * @param xpath the expression
   * @param unexpectedSubstring the text that must not be contained
   */
  public void assertXPathNotContains(String message, Node node, String xpath,
      String unexpectedSubstring) {
    try {
      String actual = XPathTestUtils.evaluateString(xpath, node);
      // A null substring always fails, the same as in the check for containment.
      if (unexpectedSubstring == null || actual.contains(unexpectedSubstring)) {
        fail(text(message) + " [XPath: " + xpath
            + "] expected not to contain:<" + unexpectedSubstring
            + "> but was:<" + actual + ">");
      }
    } catch (XPathExpressionException e) {
      handleAssertException(text(message) + " [XPath: " + xpath + "]", e);
    }
  }

  /**
   * Asserts that a string is not null and contains a substring.
   *
   * @param message the message shown on failure
   * @param expected the text that must be contained
   * @param actual the string to search
   */
  public void assertContains(String message, String expected, String actual) {
    // A null on either side fails, so only two real strings can pass.
    if (actual == null || expected == null || !actual.contains(expected)) {
      fail(text(message) + " expected to contain:<" + expected
          + "> but was:<" + actual + ">");
    }
  }

  /**
   * Asserts that a string does not contain a substring. A null string
   * contains nothing.
   *
   * @param message the message shown on failure
   * @param unexpected the text that must not be contained
   * @param actual the string to search
   */
  public void assertNotContains(String message, String unexpected,
      String actual) {
    if (unexpected == null) {
      // fail throws, so the check below never runs with a null substring.
      fail(text(message) + " the unexpected substring is null");
    }
    if (actual != null && actual.contains(unexpected)) {
      fail(text(message) + " expected not to contain:<" + unexpected
          + "> but was:<" + actual + ">");
    }
  }

  /**
   * Fails with a message followed by the text of an exception. Use it to
   * report an unexpected exception, such as an invalid XPath expression,
   * as a test failure.
   *
   * @param message the message shown on failure
   * @param e the exception
   */
  public void handleAssertException(String message, Exception e) {
    // fail throws, so the rest never reads a null exception.
    if (e == null) {
      fail(text(message) + " (no exception given)");
    }
    // An AssertionFailedError is an Error, not an Exception, so it never
    // arrives here: callers catching Exception let it propagate unchanged.
    StringBuilder details = new StringBuilder(text(message));
    details.append(" Unexpected ").append(e.getClass().getName());
    if (e.getMessage() != null) {
      details.append(": ").append(e.getMessage());
    }
    Throwable cause = e.getCause();
    // The cause is added only when the exception's text does not already hold the cause's text:
    // with "bad input: x" and a cause saying "x", it is left out. A cause with no text is compared
    // as "null".
    if (cause != null && cause != e && (e.getMessage() == null
        || !e.getMessage().contains(String.valueOf(cause.getMessage())))) {
      details.append(" (caused by ").append(cause).append(')');
    }
    fail(details.toString());
  }

  /**
   * Asserts the class, cause class and message ID of a message exception.
   *
   * @param message the message shown on failure
   * @param expectedClass the exact class the error must have
   * @param expectedCauseClass the exact class of the error's cause, or null
   *          if the error must have no cause
   * @param expectedMessageID the message ID the error must carry
   * @param error the error to check
   */
  public void assertErrorEquals(String message, Class<?> expectedClass,
      Class<?> expectedCauseClass, int expectedMessageID, Throwable error) {
    // fail throws, so the class check never reads a null error.
    if (error == null) {
      fail(text(message) + " expected an error of class:<"
          + name(expectedClass) + "> but was:<null>");
    }
    // Exact class: a subclass of the expected class fails.
    if (error.getClass() != expectedClass) {
      fail(text(message) + " wrong error class, expected:<"
          + name(expectedClass) + "> but was:<" + error.getClass().getName()
          + ">");
    }
    Throwable cause = error.getCause();
    if (expectedCauseClass == null) {
      if (cause != null) {
        fail(text(message) + " expected no cause but was:<"
            + cause.getClass().getName() + ">");
      }
    } else if (cause == null || cause.getClass() != expectedCauseClass) {
      fail(text(message) + " wrong cause class, expected:<"
          + expectedCauseClass.getName() + "> but was:<"
          + (cause == null ? "null" : cause.getClass().getName()) + ">");
    }
    // Class and cause are checked first, so a wrong class is reported before the message ID is
    // read.
    MessageException messageError = messageException(message, error);
    int actualID = messageError.getMessageObject().getMessageID();
    if (actualID != expectedMessageID) {
      fail(text(message) + " wrong message ID, expected:<"
          + expectedMessageID + "> but was:<" + actualID + ">");
    }
  }

  /**
   * Asserts the arguments of a message exception. Each argument is turned
   * into a string with <code>String.valueOf</code>, so a null argument
   * matches "null".
   *
   * @param message the message shown on failure
   * @param error the error to check
   * @param expectedArgs the expected arguments, in order
   */
  public void assertErrorArgsEqual(String message, Throwable error,
      String... expectedArgs) {
    MessageException messageError = messageException(message, error);
    Object[] arguments = messageError.getMessageObject().getArguments();
    // No arguments and a null array are both taken as empty.
    String[] actual = new String[arguments == null ? 0 : arguments.length];
    for (int i = 0; i < actual.length; i++) {
      // Each argument is compared as text: 5 matches "5" and null matches "null".
      actual[i] = String.valueOf(arguments[i]);
    }
    // A null expected array equals no arguments, so it matches an error that carries none.
    String[] expected = expectedArgs == null ? new String[0] : expectedArgs;
    if (!Arrays.equals(expected, actual)) {
      fail(text(message) + " wrong message arguments, expected:<"
          + Arrays.toString(expected) + "> but was:<"
          + Arrays.toString(actual) + ">");
    }
  }

  /**
   * Asserts the boolean value of an expression.
   *
   * @param message the message shown on failure
   * @param node the context node
   * @param xpath the expression
   * @param expected the expected boolean value
   */
  private void assertXPathBoolean(String message, Node node, String xpath,
      boolean expected) {
    try {
      boolean actual = XPathTestUtils.evaluateBoolean(xpath, node);
      if (actual != expected) {
        fail(text(message) + " [XPath: " + xpath + "] expected:<" + expected
            + "> but was:<" + actual + ">");
      }
    } catch (XPathExpressionException e) {
      handleAssertException(text(message) + " [XPath: " + xpath + "]", e);
    }
  }

  /**
   * Checks that an error is a message exception carrying a message object.
   *
   * @param message the message shown on failure
   * @param error the error
   * @return the error as a message exception
   */
  private static MessageException messageException(String message,
      Throwable error) {
    if (error == null) {
      // fail throws, so each step below runs only on the case the earlier steps let through.
      fail(text(message) + " expected a message exception but was:<null>");
    }
    if (!(error instanceof MessageException)) {
      fail(text(message) + " expected a " + MessageException.class.getName()
          + " but was:<" + error.getClass().getName() + ": "
          + error.getMessage() + ">");
    }
    // Reached only for a message exception, so this cast does not throw.
    MessageException messageError = (MessageException) error;
    if (messageError.getMessageObject() == null) {
      fail(text(message) + " the error " + error.getClass().getName()
          + " has no message object");
    }
    return messageError;
  }

  /**
   * Returns a message, or an empty string for null.
   *
   * @param message the message
   * @return the message text
   */
  private static String text(String message) {
    // Keeps the failure text from starting with "null" when no message is given.
    return message == null ? "" : message;
  }

  /**
   * Returns a class name, or "null".
   *
   * @param type the class
   * @return the name
   */
  private static String name(Class<?> type) {
    return type == null ? "null" : type.getName();
  }
}
