/*
 * Tests the smart panel renderer by loading a tab ID, the tab layout's smart panel page and its
 * parameter list into the test data, then rendering and checking the panel's frame URL or that
 * nothing is rendered.
 */
package norvora.util.client.render.component;

import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.render.AbstractComponentRendererTestCase;

import org.w3c.dom.DocumentFragment;

/**
 * Tests the smart panel renderer.
 */
public class SmartPanelRendererTestCase extends AbstractComponentRendererTestCase {

  @Override
  protected Class<?> getRendererClass() {
    return SmartPanelRenderer.class;
  }

  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {
    fragment.appendChild(renderSmartPanel("Person_smartPanel"));
  }

  /**
   * Tests the frame of the smart panel's page, in smart panel mode.
   */
  public void testSmartPanel() throws Exception {

    DocumentFragment fragment = renderSmartPanel("Person_smartPanel");

    assertXPathEquals("Wrong class.", fragment, "div/@class", "smart-panel");
    // The src joins the page ID, "Page.do?o3ctx=", the context bit 262144 and the tab's parameter
    // query, here id=101.
    assertXPathEquals("Wrong page.", fragment, "div/iframe/@src",
      "Person_smartPanelPage.do?o3ctx=262144&id=101");
  }

  /**
   * Tests that a tab without a smart panel renders nothing.
   */
  public void testNoSmartPanel() throws Exception {
    // With an empty page ID, render returns before creating any element.
    assertElementCount("Nothing expected.", renderSmartPanel(""), "node()", 0);
  }

  private DocumentFragment renderSmartPanel(String pageID) throws Exception {

    // The tab ID is read from the page parameter that this property names, so o3tabid must hold
    // TAB, the key used in the layout paths below.
    setConfigProperty("tab-id", "o3tabid");
    setPathValue(ClientPaths.PARAM_PATH.extendPath("o3tabid"), "TAB");
    setPathValue(ClientPaths.TAB_LAYOUT_PATH.extendPath("smart-panel[TAB]"), pageID);
    // Names "id" as the tab's page parameter; the value set next supplies the query.
    setPathValues(ClientPaths.TAB_LAYOUT_PATH.extendPath("parameters[TAB][]"), "id");
    setPathValue(ClientPaths.PARAM_PATH.extendPath("id"), "101");
    return renderToFragment(ComponentBuilderFactory.createComponentBuilder().getComponent());
  }

}
