package norvora.util.client.taglib;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.Enumeration;

import javax.el.ELContext;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ExpressionEvaluator;
import javax.servlet.jsp.el.VariableResolver;
import javax.servlet.jsp.tagext.BodyContent;

/**
 * A page context for tests of tags: its output is kept in memory, and the
 * output's <code>toString()</code> gives what was written. Bodies pushed on it
 * are kept in memory too. It can be made to fail every write to its output. It has no
 * request, session, attributes or servlet: those methods throw
 * {@link UnsupportedOperationException}.
 */
@SuppressWarnings("deprecation")
public class TestPageContext extends PageContext {

  /**
   * The top of the body stack: the page output, or the body pushed last.
   */
  private JspWriter out;

  /**
   * Creates a page context whose output keeps what is written.
   */
  public TestPageContext() {
    this(false);
  }

  /**
   * Creates a page context.
   *
   * @param failWrites <code>true</code> if every write to the output fails
   *          with an {@link IOException}
   */
  public TestPageContext(boolean failWrites) {
    // The page output encloses nothing. Only this writer can be made to fail.
    out = new Content(null, failWrites);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public JspWriter getOut() {
    return out;
  }

  /**
   * {@inheritDoc} The body keeps what is written in memory.
   */
  @Override
  public BodyContent pushBody() {

    // A pushed body never fails writes, even when the page output does. It encloses whatever
    // writer is current.
    BodyContent body = new Content(out, false);
    // Writes through getOut now go to this body until popBody.
    out = body;
    return body;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public JspWriter popBody() {

    // Each pop must pair with a push. Popping the page output itself sets the output to its
    // enclosing writer, which is null.
    out = ((BodyContent) out).getEnclosingWriter();
    return out;
  }

  /**
   * Returns the exception instead of throwing it, so callers can write "throw unsupported()" and
   * the compiler sees that the method ends there.
   */
  private static UnsupportedOperationException unsupported() {
    return new UnsupportedOperationException("Not supported by the test page context.");
  }

  /** Not supported. */
  @Override
  public void initialize(Servlet servlet, ServletRequest request, ServletResponse response,
    String errorPageURL, boolean needsSession, int bufferSize, boolean autoFlush) {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public void release() {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public HttpSession getSession() {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public Object getPage() {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public ServletRequest getRequest() {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public ServletResponse getResponse() {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public Exception getException() {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public ServletConfig getServletConfig() {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public ServletContext getServletContext() {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public void forward(String relativeUrlPath) {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public void include(String relativeUrlPath) {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public void include(String relativeUrlPath, boolean flush) {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public void handlePageException(Exception e) {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public void handlePageException(Throwable t) {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public void setAttribute(String name, Object value) {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public void setAttribute(String name, Object value, int scope) {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public Object getAttribute(String name) {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public Object getAttribute(String name, int scope) {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public Object findAttribute(String name) {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public void removeAttribute(String name) {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public void removeAttribute(String name, int scope) {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public int getAttributesScope(String name) {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public Enumeration<String> getAttributeNamesInScope(int scope) {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public ExpressionEvaluator getExpressionEvaluator() {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public VariableResolver getVariableResolver() {
    throw unsupported();
  }

  /** Not supported. */
  @Override
  public ELContext getELContext() {
    throw unsupported();
  }

  /**
   * A writer that keeps what is written, or fails every write; it serves as
   * the page's output and as the bodies pushed on the page.
   */
  private static final class Content extends BodyContent {

    /**
     * Everything written since the last clear.
     */
    private final StringBuilder text = new StringBuilder();

    private final boolean failWrites;

    Content(JspWriter enclosing, boolean failWrites) {
      super(enclosing);
      this.failWrites = failWrites;
    }

    @Override
    public void write(char[] chars, int offset, int length) throws IOException {

      // Checked before appending, so a failing writer never keeps any text.
      if (failWrites) {
        throw new IOException("The test page context fails every write.");
      }
      // Every print, println and newLine reaches this method through Writer.write(String), so the
      // failure flag covers them all.
      text.append(chars, offset, length);
    }

    @Override
    public void newLine() throws IOException {
      // Uses the platform separator, for example "\r\n" on Windows. Expected output in tests must
      // use the same separator.
      write(System.lineSeparator());
    }

    @Override
    public void print(boolean value) throws IOException {
      write(String.valueOf(value));
    }

    @Override
    public void print(char value) throws IOException {
      write(String.valueOf(value));
    }

    @Override
    public void print(int value) throws IOException {
      write(String.valueOf(value));
    }

    @Override
    public void print(long value) throws IOException {
      write(String.valueOf(value));
    }

    @Override
    public void print(float value) throws IOException {
      write(String.valueOf(value));
    }

    @Override
    public void print(double value) throws IOException {
      write(String.valueOf(value));
    }

    @Override
    public void print(char[] value) throws IOException {
      write(value);
    }

    @Override
    public void print(String value) throws IOException {
      // A null String prints as "null", as String.valueOf gives.
      write(String.valueOf(value));
    }

    @Override
    public void print(Object value) throws IOException {
      write(String.valueOf(value));
    }

    @Override
    public void println() throws IOException {
      newLine();
    }

    @Override
    public void println(boolean value) throws IOException {
      print(value);
      newLine();
    }

    @Override
    public void println(char value) throws IOException {
      print(value);
      newLine();
    }

    @Override
    public void println(int value) throws IOException {
      print(value);
      newLine();
    }

    @Override
    public void println(long value) throws IOException {
      print(value);
      newLine();
    }

    @Override
    public void println(float value) throws IOException {
      print(value);
      newLine();
    }

    @Override
    public void println(double value) throws IOException {
      print(value);
      newLine();
    }

    @Override
    public void println(char[] value) throws IOException {
      print(value);
      newLine();
    }

    @Override
    public void println(String value) throws IOException {
      print(value);
      newLine();
    }

    @Override
    public void println(Object value) throws IOException {
      print(value);
      newLine();
    }

    @Override
    public void clear() {
      // Nothing is ever flushed, so clear empties the text and never fails the way a flushed
      // JspWriter can.
      text.setLength(0);
    }

    @Override
    public void clearBuffer() {
      text.setLength(0);
    }

    @Override
    public void flush() {
      // Nothing is buffered beyond the text kept.
    }

    @Override
    public void close() {
      // Nothing to release.
    }

    @Override
    public int getRemaining() {
      // No buffer limit applies, so the remaining room is reported as 0.
      return 0;
    }

    @Override
    public Reader getReader() {
      return new StringReader(getString());
    }

    @Override
    public String getString() {
      return text.toString();
    }

    @Override
    public void writeOut(Writer writer) throws IOException {
      // Copies to the given writer, not the enclosing one, and keeps the text.
      writer.write(getString());
    }

    @Override
    public String toString() {
      return getString();
    }

  }

}
