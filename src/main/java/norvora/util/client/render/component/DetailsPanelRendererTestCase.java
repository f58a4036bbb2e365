/*
 * Checks the details panel renderer through one helper. The helper builds a component whose user
 * object is a TabDetailsConfig and whose tab-id parameter is "TAB", stores "id" as the tab's one
 * page parameter with the value "101", and renders the component into a fragment. One test expects
 * a frame showing the page with that parameter; the other expects a lone space when the config has
 * no page ID.
 */
package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.common.tab.TabDetailsConfig;

import org.w3c.dom.DocumentFragment;

/**
 * Tests the details panel renderer.
 */
public class DetailsPanelRendererTestCase extends AbstractComponentRendererTestCase {

  @Override
  protected Class<?> getRendererClass() {
    return DetailsPanelRenderer.class;
  }

  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {
    fragment.appendChild(renderDetails("Person_details"));
  }

  /**
   * Tests the frame of the panel's page, with the tab's page parameters.
   */
  public void testDetailsPage() throws Exception {
    // The expected source is the page ID, then "Page.do", then "?" and the query "id=101" built
    // from the tab's one parameter name and its value.
    assertXPathEquals("Wrong page.", renderDetails("Person_details"), "iframe/@src",
      "Person_detailsPage.do?id=101");
  }

  /**
   * Tests that a panel without a page renders a space.
   */
  public void testNoPage() throws Exception {

    // A null page ID makes the renderer append one text node and return before any frame is built.
    DocumentFragment fragment = renderDetails(null);

    assertElementCount("One node expected.", fragment, "node()", 1);
    assertXPathEquals("A space expected.", fragment, ".", " ");
  }

  private DocumentFragment renderDetails(String pageID) throws Exception {

    TabDetailsConfig details = new TabDetailsConfig();
    details.setPageID(pageID);
    ComponentBuilder<Component> builder = ComponentBuilderFactory.createComponentBuilder();
    builder.setUserObject(details);
    builder.setParameter(DetailsPanelRenderer.TAB_ID, "TAB");
    // The tab layout lists "id" as TAB's page parameter, and the next line stores its value among
    // the request parameters.
    setPathValues(ClientPaths.TAB_LAYOUT_PATH.extendPath("parameters[TAB][]"), "id");
    setPathValue(ClientPaths.PARAM_PATH.extendPath("id"), "101");
    return renderToFragment(builder.getComponent());
  }

}
