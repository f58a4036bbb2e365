package norvora.util.client.domain.render.legacy;

import norvora.omega3.taglib.ClientTagException;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;
import norvora.util.client.taglib.TestPageContext;
import norvora.util.client.taglib.model.PageTag;
import norvora.util.client.taglib.view.FieldTag;

import java.io.IOException;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import junit.framework.TestCase;

/**
 * Unit tests for the {@link AbstractLegacyRenderer} class.
 */
public class LegacyRendererTestCase extends TestCase {

  /**
   * Tests that the page context and parent are copied.
   * 
   * @throws Exception
   *           if any error occurs.
   */
  public void testCopyContext() throws Exception {

    // create a new dummy renderer.
    DummyLegacyRenderer renderer = new DummyLegacyRenderer();

    FieldTag fieldTag = new FieldTag();
    PageTag parent = new PageTag();
    PageContext pageContext = new TestPageContext();

    // Only copyContext is called on this tag, so the start result of -1 is never returned.
    DummyLegacyTag legacyTag = new DummyLegacyTag(-1);

    fieldTag.setParent(parent);

    assertNotNull("Field parent is null.", fieldTag.getParent());
    assertNull("Legacy tag parent is not null.", legacyTag.getParent());
    assertNull("Legacy tag page context is not null.", legacyTag
      .getPageContext());

    // The legacy tag gets the field tag's parent, not the field tag itself.
    renderer.copyContext(fieldTag, pageContext, legacyTag);

    assertNotNull("Legacy tag parent is null.", legacyTag.getParent());
    assertSame("Legacy tag parent is wrong.", parent, legacyTag
      .getParent());

    assertNotNull("Legacy tag page context is null.", legacyTag
      .getPageContext());
    assertSame("Legacy tag page context is wrong.", pageContext,
      legacyTag.getPageContext());

  }

  /**
   * Tests that the body tag can be correctly executed.
   * 
   * @throws Exception
   *           if any error occurs.
   */
  public void testExecuteBodyTag() throws Exception {

    // create a new dummy renderer.
    DummyLegacyRenderer renderer = new DummyLegacyRenderer();

    FieldTag fieldTag = new FieldTag();
    PageTag parent = new PageTag();
    PageContext pageContext = new TestPageContext();

    DummyLegacyTag legacyTag = new DummyLegacyTag(Tag.EVAL_BODY_INCLUDE);

    fieldTag.setParent(parent);

    assertNotNull("Field parent is null.", fieldTag.getParent());
    assertNull("Legacy tag parent is not null.", legacyTag.getParent());
    assertNull("Legacy tag page context is not null.", legacyTag
      .getPageContext());

    // render the field.
    renderer.executeBodyTag(fieldTag, pageContext, legacyTag, "My Label");

    // check that the context is set properly
    assertNotNull("Legacy tag parent is null.", legacyTag.getParent());
    assertSame("Legacy tag parent is wrong.", parent, legacyTag
      .getParent());

    assertNotNull("Legacy tag page context is null.", legacyTag
      .getPageContext());
    assertSame("Legacy tag page context is wrong.", pageContext,
      legacyTag.getPageContext());

    // eval the body once, the output is the label
    assertEquals("Output is wrong.", "My Label", pageContext.getOut()
      .toString());

    // The output is cleared between runs so each assertion sees only that run's output.
    pageContext.getOut().clear();

    // now eval the body buffered, the output is the label
    legacyTag = new DummyLegacyTag(BodyTag.EVAL_BODY_AGAIN);
    // EVAL_BODY_AGAIN has the same value as BodyTag.EVAL_BODY_BUFFERED, so doEndTag treats this
    // tag as buffered.
    renderer.executeBodyTag(fieldTag, pageContext, legacyTag, "My Label");

    assertEquals("Output is wrong.", "My Label", pageContext.getOut()
      .toString());

    pageContext.getOut().clear();

    // now skip the body, nothing should be output
    legacyTag = new DummyLegacyTag(Tag.SKIP_BODY);
    // When the start tag returns SKIP_BODY, the label must not reach the output.
    renderer.executeBodyTag(fieldTag, pageContext, legacyTag, "My Label");

    assertEquals("Output is wrong.", "", pageContext.getOut()
      .toString());

    pageContext.getOut().clear();

    // now eval the body, but pass in a null body, nothing should be output
    legacyTag = new DummyLegacyTag(BodyTag.EVAL_BODY_AGAIN);
    // A null body writes nothing, even though the body is evaluated.
    renderer.executeBodyTag(fieldTag, pageContext, legacyTag, null);

    assertEquals("Output is wrong.", "", pageContext.getOut()
      .toString());

    pageContext.getOut().clear();

    // eval the body twice.
    legacyTag = new DummyLegacyTag(BodyTag.EVAL_BODY_AGAIN, 2);
    // A count of 2 gives two passes, so "hello" appears twice.
    renderer.executeBodyTag(fieldTag, pageContext, legacyTag, "hello");

    assertEquals("Output is wrong.", "hellohello", pageContext.getOut()
      .toString());

  }

  /**
   * Tests that an exception is thrown if an IOException occurs during the
   * flushing of the body.
   * 
   * @throws Exception
   *           if any error occurs.
   */
  public void testExecuteBodyTagWriteFailure() throws Exception {

    // create a new dummy renderer.
    DummyLegacyRenderer renderer = new DummyLegacyRenderer();

    FieldTag fieldTag = new FieldTag();
    PageTag parent = new PageTag();
    // The assertions below expect writing through this context to end in an IOException wrapped in
    // a ClientTagException.
    PageContext pageContext = new TestPageContext(true);

    // set the parent of the field tag.
    fieldTag.setParent(parent);

    DummyLegacyTag legacyTag = new DummyLegacyTag(
      Tag.EVAL_BODY_INCLUDE);

    try {

      renderer.executeBodyTag(fieldTag, pageContext, legacyTag, "hello");

      fail("Expected a exception.");

    } catch (ClientTagException ex) {

      // check the exception is correct
      assertEquals("Wrong exception message.", -111013, //
        ex.getMessageObject().getMessageID());

      // The only argument is expected to be the renderer's class name.
      assertEquals("Wrong number of arguments.", 1, //
        ex.getMessageObject().getArguments().length);

      assertEquals("Wrong argument (class name).", //
        DummyLegacyRenderer.class.getName(), //
        ex.getMessageObject().getArguments()[0]);

      assertNotNull("Nested exception expected.", ex.getCause());

      assertEquals("Wrong type of nested exception.", //
        IOException.class.getName(), //
        ex.getCause().getClass().getName());

    } catch (Exception ex) {

      // not expected
      fail("Unexpected type of exception: " + ex);

    }

  }

  /**
   * Tests that the render method writes out the body text of the renderer.
   * 
   * @throws Exception
   *           if any error occurs.
   */
  public void testRender() throws Exception {
    
    FieldBuilder fBuilder = ComponentBuilderFactory
      .createFieldBuilder();

    // create a new dummy renderer.
    DummyLegacyRenderer renderer = new DummyLegacyRenderer();

    FieldTag fieldTag = new FieldTag();
    PageContext pageContext = new TestPageContext();

    // render the field.
    fieldTag.setParent(new PageTag());
    // The field tag needs a PageTag parent. The output is expected to be exactly the renderer's
    // body text.
    renderer.render((Field )fBuilder.getComponent(), fieldTag, pageContext, null);

    assertEquals("Output is wrong.",
      "Hello from the dummy legacy renderer.", pageContext.getOut()
        .toString());

  }

}
