/*
 * Checks the skip-link renderer's two modes on one empty component: "source" renders a focusable
 * link to "#skip-dest", and "destination" renders the hidden anchor with that id and name. setUp
 * stores both label texts under the CDEJ resources path, and each test picks its mode through the
 * "type" config property before rendering.
 */
package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.render.AbstractComponentRendererTestCase;

import org.w3c.dom.DocumentFragment;

public class ApplicationSkipLinkRendererTestCase extends
  AbstractComponentRendererTestCase {

  private Component component;

  @Override
  protected void setUp() throws Exception {

    // The builder is created before super.setUp(), but the component is taken from it only after
    // the resource labels are stored.
    ComponentBuilder<Component> cBuilder =
      ComponentBuilderFactory.createComponentBuilder();
    super.setUp();

    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath("landmark.skip.link"),
      "Skip to main content");
    setPathValue(
      ClientPaths.CDEJ_RESOURCES_PATH.extendPath("landmark.main"), "Main content");
    
    component = cBuilder.getComponent();
  }

  @Override
  protected Class<?> getRendererClass() {

    return ApplicationSkipLinkRenderer.class;
  }

  public void testSourceOutput() throws Exception {

    // The "type" property alone selects which of the two outputs is rendered.
    setConfigProperty("type", "source");

    DocumentFragment fragment = renderToFragment(component);

    assertNotNull("Fragment is null.", fragment);

    // node() counts text nodes too, so the fragment must hold the single div with no whitespace
    // beside it.
    assertElementCount("Wrong number of nodes.", fragment, "node()", 1);
    assertElementCount("Wrong number of div elements.", fragment, "div", 1);
    assertElementCount("Wrong number of nested nodes.", fragment, "div/node()", 1);
    assertElementCount("Wrong number of anchor elements.", fragment, "div/a", 1);
    // Four attributes: class, id, tabIndex and href.
    assertElementCount("Wrong number of attributes on anchor element.", fragment, "div/a/@*", 4);
    assertXPathEquals("Wrong class attribute on root div.", fragment, "div/a/@class", "bx--skip-to-content");
    assertXPathEquals("Wrong attribute value on anchor element", fragment, "div/a/@id", "skipLink");
    // A tabIndex of 0 places the link in the normal keyboard tab order.
    assertXPathEquals("Wrong attribute value on anchor element", fragment, "div/a/@tabIndex", "0");
    // The target "#skip-dest" must match the id and name set by the destination output.
    assertXPathEquals("Wrong attribute value on anchor element", fragment, "div/a/@href", "#skip-dest");
    assertXPathEquals("Wrong attribute value on anchor element", fragment, "div/a/text()", "Skip to main content");
  }

  public void testDestinationOutput() throws Exception {

    setConfigProperty("type", "destination");

    DocumentFragment fragment = renderToFragment(component);

    assertNotNull("Fragment is null.", fragment);

    assertElementCount("Wrong number of nodes.", fragment, "node()", 1);
    assertElementCount("Wrong number of div elements.", fragment, "div", 1);
    assertElementCount("Wrong number of nested nodes.", fragment, "div/node()", 1);
    assertElementCount("Wrong number of anchor elements.", fragment, "div/a", 1);
    // Four attributes: class, id, name and tabIndex, with no href.
    assertElementCount("Wrong number of attributes on anchor element.", fragment, "div/a/@*", 4);
    assertXPathEquals("Wrong class attribute on root div.", fragment, "div/a/@class", "access hidden");
    assertXPathEquals("Wrong attribute value on anchor element", fragment, "div/a/@id", "skip-dest");
    assertXPathEquals("Wrong attribute value on anchor element", fragment, "div/a/@name", "skip-dest");
    // A tabIndex of -1 lets the target take focus from the link without adding it to the tab
    // order.
    assertXPathEquals("Wrong attribute value on anchor element", fragment, "div/a/@tabIndex", "-1");
    assertXPathEquals("Wrong attribute value on anchor element", fragment, "div/a/text()", "Main content");
  }

  @Override
  public void createSampleHTML(DocumentFragment fragment)
    throws Exception {

    // Renders whatever "type" is currently configured, because createSampleHTML sets none itself.
    fragment.appendChild(renderToFragment(component));
  }
}
