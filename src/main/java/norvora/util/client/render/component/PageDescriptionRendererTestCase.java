package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.render.AbstractComponentRendererTestCase;

import org.w3c.dom.DocumentFragment;

/**
 * Test case for the PageDescriptionRenderer.
 *
 */
public class PageDescriptionRendererTestCase
  extends AbstractComponentRendererTestCase {

  private Component component;

  /**
   * Builds the component with "My Description" before each test. Both the test and the sample
   * render this same component.
   */
  protected void setUp() throws Exception {

    ComponentBuilder<Component> cBuilder =
      ComponentBuilderFactory.createComponentBuilder();
    super.setUp();
    cBuilder.setDescription("My Description");
    component = cBuilder.getComponent();
  }

  protected Class<?> getRendererClass() {

    return PageDescriptionRenderer.class;
  }

  /**
   * Test the basic case of a description being set on the component.
   */
  public void testOutputDefault() throws Exception {

    DocumentFragment fragment = renderToFragment(component);

    assertNotNull("Fragment is null.", fragment);
    assertBTDSpan(fragment);
    String pattern = "text()";
    // In bidi mode the text sits inside a span, otherwise it is a bare text node. Either way the
    // fragment holds one top-level node.
    if (isBidi()) {
      pattern = "span/text()";
    }

    assertElementCount("Wrong number of nodes.", fragment, "node()", 1);
    assertElementCount("Wrong number of text nodes.", fragment, pattern, 1);
    assertXPathEquals("Wrong title text content.", fragment, pattern,
      "My Description");
  }

  /**
   * Create the documentation HTML file.
   * @param fragment fragment in which to add the sample
   */
  public void createSampleHTML(DocumentFragment fragment)
    throws Exception {

    fragment.appendChild(renderToFragment(component));
  }
}
