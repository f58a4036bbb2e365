package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.internal.LiteralText;
import norvora.util.client.model.internal.PathText;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;

import org.w3c.dom.DocumentFragment;

/**
 * <p>
 * Tests for text label component renderer.
 * </p>
 */
public class LabelRendererTestCase extends AbstractComponentRendererTestCase {
  
  /** A path text component for test scenarios. */
  private PathText pathText;
  
  /** A literal text component for test scenarios. */
  private LiteralText literalText;
  
  /** A label builder for test scenarios. */
  private final ComponentBuilder<Component> builder = ComponentBuilderFactory.
      createComponentBuilder();
  
  @Override
  protected Class<?> getRendererClass() {
    
    return LabelRenderer.class;
  }
  
  /**
   * Setup text components useful in test scenarios.
   */
  @Override
  protected void setUp() throws Exception {
    
    super.setUp();
    
    // Set up a path text component.
    pathText = new PathText();
    // The same Path object is given to the PathText and to the model, so the PathText resolves to
    // the value set on the next line.
    Path path = new DefaultPath(new String[] {
        "/data/resource/name"});
    pathText.setPath(path);
    // pathText titles are expected to render as this string.
    setPathValue(path, "My path text title");
    
    // Set up a literal text component.
    literalText = new LiteralText();
    literalText.setText("My literal text title");
  }
  
  /**
   * Verify a text label with no title has no span by default and has no CSS
   * class by default.
   */
  public void testNoTitleNoSpanNoClass() throws Exception {
    
    // With no title, nothing is rendered at all; the hasSpan and spanClass arguments are ignored
    // when title is null.
    checkContent(renderToFragment(builder.getComponent()), null, false, null);
  }
  
  /**
   * Verify a text label with no title has no content even when a span and a
   * CSS class are configured.
   */
  public void testNoTitleWithSpanAndClass() throws Exception {
    
    // Even with span and class configured, a missing title still yields an empty fragment.
    setConfigProperty("use-wrapper-span", "true");
    setConfigProperty("label-class", "myclass");
    
    checkContent(renderToFragment(builder.getComponent()), null, true,
        "myclass");
  }
  
  /**
   * Verify a text label with a title has no span by default and has no CSS
   * class by default.
   */
  public void testTitleNoSpanNoClass() throws Exception {
    
    // Title
    builder.setTitle("My Title");
    checkContent(renderToFragment(builder.getComponent()), "My Title", false,
        null);
    
    // Literal text title
    builder.setTitleText(literalText);
    // The builder is reused, so this title text replaces the plain title set above.
    checkContent(renderToFragment(builder.getComponent()),
        "My literal text title", false, null);
    
    // Path text title
    builder.setTitleText(pathText);
    checkContent(renderToFragment(builder.getComponent()), "My path text title",
        false, null);
  }
  
  /**
   * Verify a text label with a title has no span by default and a CSS class is
   * optional.
   */
  public void testTitleNoSpanWithClass() throws Exception {
    
    setConfigProperty("label-class", "myclass");
    
    // Title
    builder.setTitle("My Title");
    checkContent(renderToFragment(builder.getComponent()), "My Title", false,
        "myclass");
    
    // Literal text title
    builder.setTitleText(literalText);
    checkContent(renderToFragment(builder.getComponent()),
        "My literal text title", false, "myclass");
    
    // Path text title
    builder.setTitleText(pathText);
    checkContent(renderToFragment(builder.getComponent()), "My path text title",
        false, "myclass");
  }
  
  /**
   * Verify a text label with a title has a span if there's no CSS class and a
   * CSS class is optional.
   */
  public void testTitleWithSpanNoClass() throws Exception {
    
    setConfigProperty("use-wrapper-span", "true");
    
    // Title
    builder.setTitle("My Title");
    checkContent(renderToFragment(builder.getComponent()), "My Title", true,
        null);
    
    // Literal text title
    builder.setTitleText(literalText);
    checkContent(renderToFragment(builder.getComponent()),
        "My literal text title", true, null);
      
      // Path text title
    builder.setTitleText(pathText);
    checkContent(renderToFragment(builder.getComponent()), "My path text title",
        true, null);
  }
  
  /**
   * Verify a text label with a title has, or not has, an ellipis character
   * appended to the title at the end.
   */
  public void testTitleWithAppenddedEllipses() throws Exception {
    
    setConfigProperty("use-wrapper-span", "true");
    
    // Title
    builder.setTitle("My Title");
    checkContent(renderToFragment(builder.getComponent()), "My Title", true,
        null);
    
    // Literal text title
    builder.setTitleText(literalText);
    checkContent(renderToFragment(builder.getComponent()),
        "My literal text title", true, null);
      
      // Path text title
    builder.setTitleText(pathText);
    checkContent(renderToFragment(builder.getComponent()), "My path text title",
        true, null);
    
    // Ellipis character not appended when APPEND_ELLIPIS is false
    
    // Title
    builder.setParameter("APPEND_ELLIPSIS",
        String.valueOf(false));
    // setTitle after setTitleText(pathText) yields "My Title" again: whichever of the two setters
    // ran last decides the title.
    builder.setTitle("My Title");
    checkContent(renderToFragment(builder.getComponent()), "My Title", true,
        null);
    
    // Literal text title
    builder.setParameter("APPEND_ELLIPSIS",
        String.valueOf(false));
    builder.setTitleText(literalText);
    checkContent(renderToFragment(builder.getComponent()),
        "My literal text title", true, null);
      
      // Path text title
    builder.setParameter("APPEND_ELLIPSIS",
        String.valueOf(false));
    builder.setTitleText(pathText);
    checkContent(renderToFragment(builder.getComponent()), "My path text title",
        true, null);
    
    // Ellipis character appended when APPEND_ELLIPIS is true
    
    // Title
    builder.setParameter("APPEND_ELLIPSIS",
        String.valueOf(true));
    builder.setTitle("My Title");
    checkContent(renderToFragment(builder.getComponent()), "My Title" + '\u2026',
        true, null);
    
    // Literal text title
    builder.setParameter("APPEND_ELLIPSIS",
        String.valueOf(true));
    builder.setTitleText(literalText);
    checkContent(renderToFragment(builder.getComponent()),
        "My literal text title" + '\u2026', true, null);
      
      // Path text title
    builder.setParameter("APPEND_ELLIPSIS",
        String.valueOf(true));
    builder.setTitleText(pathText);
    checkContent(renderToFragment(builder.getComponent()),
        "My path text title" + '\u2026', true, null);
  }
  
  /**
   * Verify a text label with a title has no span if the span option is not
   * exactly "true" (here "TRUE") and there's no CSS class.
   */
  public void testTitleWithDisabledSpanNoClass() throws Exception {
    
    // The span option matches only the exact string "true", so "TRUE" leaves the span off.
    setConfigProperty("use-wrapper-span", "TRUE");
    
    // Title
    builder.setTitle("My Title");
    checkContent(renderToFragment(builder.getComponent()), "My Title", false,
        null);
    
    // Literal text title
    builder.setTitleText(literalText);
    checkContent(renderToFragment(builder.getComponent()),
        "My literal text title", false, null);
      
      // Path text title
    builder.setTitleText(pathText);
    checkContent(renderToFragment(builder.getComponent()), "My path text title",
        false, null);
  }
  
  /**
   * Verify a text label with a title has a span when using a span is explicitly
   * enabled and a CSS class is optional.
   */
  public void testTitleWithSpanAndClass() throws Exception {
    
    setConfigProperty("use-wrapper-span", "true");
    setConfigProperty("label-class", "myclass");
    
    // Title
    builder.setTitle("My Title");
    checkContent(renderToFragment(builder.getComponent()), "My Title", true,
        "myclass");
    
    // Literal text title
    builder.setTitleText(literalText);
    checkContent(renderToFragment(builder.getComponent()),
        "My literal text title", true, "myclass");
    
    // Path text title
    builder.setTitleText(pathText);
    checkContent(renderToFragment(builder.getComponent()), "My path text title",
        true, "myclass");
  }
  
  /**
   * Verify a text label with a title has a span when a CSS class is given to
   * indicate the label is 'Mandatory'.
   */
  public void testTitleWithMandatory() throws Exception {
    
    // Title
    builder.setTitle("My Title");
    // MANDATORY forces a span even though use-wrapper-span is not configured.
    builder.setParameter("MANDATORY", "true");
    // Set once here; the later renders in this test still expect this class.
    setConfigProperty("mandatory-label-class",
        "mandatory-label");
    checkContent(renderToFragment(builder.getComponent()), "My Title", true,
        "mandatory-label");
    
    // Literal text title
    builder.setTitleText(literalText);
    builder.setParameter("MANDATORY", "true");
    checkContent(renderToFragment(builder.getComponent()),
        "My literal text title", true, "mandatory-label");
    
    // Path text title
    builder.setTitleText(pathText);
    builder.setParameter("MANDATORY", "true");
    checkContent(renderToFragment(builder.getComponent()), "My path text title",
        true, "mandatory-label");
    
    // For all other combinations of options, the title should be present with a
    // mandatory CSS class given.
    setConfigProperty("use-wrapper-span", "true");
    // mandatory-label-class overrides label-class when MANDATORY is set, so "myclass" never
    // appears.
    setConfigProperty("label-class", "myclass");
    
    // Title
    builder.setTitle("My Title");
    builder.setParameter("MANDATORY", "true");
    checkContent(renderToFragment(builder.getComponent()), "My Title", true,
        "mandatory-label");
    
    // Literal text title
    builder.setTitleText(literalText);
    builder.setParameter("MANDATORY", "true");
    checkContent(renderToFragment(builder.getComponent()),
        "My literal text title", true, "mandatory-label");
    
    // Path text title
    builder.setTitleText(pathText);
    builder.setParameter("MANDATORY", "true");
    checkContent(renderToFragment(builder.getComponent()), "My path text title",
        true, "mandatory-label");
  }
  
  /**
   * Renders one sample with both span and class enabled, giving a span with class and title
   * attributes.
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {
    
    setConfigProperty("use-wrapper-span", "true");
    setConfigProperty("label-class", "myclass");
    builder.setTitle("My Title");
    
    fragment.appendChild(renderToFragment(builder.getComponent()));
  }
  
  /**
   * Check the text label title content is wrapped with or without a span.
   * 
   * @param fragment The HTML fragment root node.
   * @param title The expected title content.
   * @param hasSpan True if the expected content is wrapped with a span,
   *            otherwise false.
   * @param spanClass The expected CSS class attribute for the span, or null or
   *            the empty string if there's no span or the span has no CSS
   *            class.
   */
  private void checkContent(DocumentFragment fragment, String title,
      boolean hasSpan, String spanClass) {
    
    assertNotNull("Fragment is null.", fragment); //$NON-NLS-1$
    
    if (title == null) {
      
      // No child nodes
      assertElementCount("No content expected.", fragment, "node()", 0); //$NON-NLS-1$ //$NON-NLS-2$
    
    } else if (!hasSpan) {
      
      // Just a text title
      assertElementCount("Only text content expected.", fragment, "node()", 1); //$NON-NLS-1$ //$NON-NLS-2$
      assertElementCount("Not text content.", fragment, "text()", 1); //$NON-NLS-1$ //$NON-NLS-2$
      // With no span the title must be the fragment's only node, a bare text node.
      assertXPathEquals("Wrong title.", fragment, "text()", title); //$NON-NLS-1$ //$NON-NLS-2$
      assertElementCount("Span not expected.", fragment, "span", 0); //$NON-NLS-1$ //$NON-NLS-2$
    
    } else {
      
      // Title wrapped in a span
      assertElementCount("Content is wrong.", fragment, "node()", 1); //$NON-NLS-1$ //$NON-NLS-2$
      assertElementCount("Span is missing.", fragment, "span", 1); //$NON-NLS-1$ //$NON-NLS-2$
      
      // In bidi mode the title text sits in an extra inner span.
      assertXPathEquals("Wrong title.", fragment, //$NON-NLS-1$
          isBidi() ? "span/span/text()" : "span/text()", title);
      
      // The span repeats the title in its title attribute, so a span always has at least one
      // attribute.
      assertXPathEquals("Wrong class.", fragment, "span/@title", title);
      
      // A null or empty spanClass both mean no class attribute is expected.
      if (spanClass != null && spanClass.length() > 0) {
        
        // Exactly two attributes: title and class.
        assertElementCount("Wrong attributes.", fragment, "span/@*", 2); //$NON-NLS-1$ //$NON-NLS-2$
        assertElementCount("Missing attribute.", fragment, "span/@class", 1); //$NON-NLS-1$ //$NON-NLS-2$
        assertXPathEquals("Wrong class.", fragment, "span/@class", spanClass); //$NON-NLS-1$ //$NON-NLS-2$
      
      } else {
        
        // Only the title attribute remains without a class.
        assertElementCount("Wrong attributes.", fragment, "span/@*", 1); //$NON-NLS-1$ //$NON-NLS-2$
      }
    }
  }
}
