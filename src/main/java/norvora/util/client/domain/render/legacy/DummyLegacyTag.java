package norvora.util.client.domain.render.legacy;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * A dummy Legacy body tag implementation used for testing purposes.
 */
public class DummyLegacyTag extends BodyTagSupport {

  /**
   * Serialization constant.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Start tag result code.
   */
  private final int startTagResult;

  /**
   * Body count.
   */
  private int bodyCount;

  /**
   * Creates a new instance with the given start tag result code.
   * 
   * @param startTagResult
   *          the start tag result.
   */
  public DummyLegacyTag(int startTagResult) {

    // The default is a single pass through the body.
    this(startTagResult, 1);

  }

  /**
   * Creates a new instance with the given start tag result and body count.
   * 
   * @param startTagResult
   *          the start tag result.
   * @param bodyCount
   *          the body count.
   */
  public DummyLegacyTag(int startTagResult, int bodyCount) {

    this.startTagResult = startTagResult;
    // Counts below 1 are raised to 1; for example, 0 or -3 both give one pass.
    this.bodyCount = bodyCount < 1 ? 1 : bodyCount;

  }

  /**
   * Returns the page context.
   * 
   * @return the page context.
   */
  public PageContext getPageContext() {

    return super.pageContext;

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int doStartTag() {

    return this.startTagResult;

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int doAfterBody() {

    // The count is decremented before the check. With a count of 2, the first call returns
    // EVAL_BODY_AGAIN and the second returns SKIP_BODY, so the body runs twice.
    this.bodyCount--;

    if (this.bodyCount > 0) {

      return IterationTag.EVAL_BODY_AGAIN;

    } else {

      return Tag.SKIP_BODY;

    }

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int doEndTag() throws JspException {

    try {

      // Only buffered body content is copied out here. With EVAL_BODY_INCLUDE the body goes
      // straight to the writer.
      if (this.startTagResult == BodyTag.EVAL_BODY_BUFFERED) {

        this.pageContext.getOut().write(
          this.getBodyContent().getString());

      }

      return Tag.EVAL_PAGE;

    } catch (IOException ex) {

      // Only a message is passed on; the IOException is not attached as the cause.
      throw new JspException("Failed to write out the body.");

    }

  }

}
