package norvora.util.client.render.component;

import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.render.AbstractComponentRendererTestCase;

import org.w3c.dom.DocumentFragment;

/**
 * Unit test for {@link LiteralRenderer}. Tests {@link LiteralRenderer}
 */
public class LiteralRendererTestCase extends AbstractComponentRendererTestCase {

  // ___________________________________________________________________________
  // Overridden methods

  @Override
  protected Class<?> getRendererClass() {

    return LiteralRenderer.class;
  }

  // ___________________________________________________________________________
  // Tests

  /**
   * Test a normal case when a value is provided.
   */
  public void testValueOutput()
    throws Exception {

    // The renderer outputs the "value" config property as a single text node.
    setConfigProperty("value", "x");

    DocumentFragment fragment =
      renderToFragment(ComponentBuilderFactory.createComponentBuilder()
        .getComponent());

    assertElementCount("Wrong number of nodes.", fragment, "node()", 1);
    assertElementCount("No text content.", fragment, "text()", 1);
    assertXPathEquals("Value is wrong.", fragment, "text()", "x");
  }

  /**
   * Test trivial case when the value is "".
   */
  public void testEmptyValueOutput()
    throws Exception {

    // An empty value renders no node at all, not an empty text node.
    setConfigProperty("value", "");

    DocumentFragment fragment =
      renderToFragment(ComponentBuilderFactory.createComponentBuilder()
        .getComponent());

    assertElementCount("Wrong number of nodes.", fragment, "node()", 0);
  }

  /**
   * Test trivial case when no value property set.
   * No error if no property set, nothing is output.
   */
  public void testNoValueOutput()
    throws Exception {

    // With no value property set, nothing is rendered and no error is thrown.
    DocumentFragment fragment =
      renderToFragment(ComponentBuilderFactory.createComponentBuilder()
        .getComponent());

    assertElementCount("Wrong number of nodes.", fragment, "node()", 0);
  }

  @Override
  public void createSampleHTML(DocumentFragment fragment)
    throws Exception {

    // A non-breaking space gives the sample a non-empty text node; "" would render nothing.
    setConfigProperty("value", "\u00A0");
    fragment.appendChild(renderToFragment(ComponentBuilderFactory
      .createComponentBuilder().getComponent()));
  }
}
