/*
 * Checks that the expandable list row renderer writes nothing when the path named by
 * uri-source-path holds null. The helper sets col-span and that path, stores null at the path, and
 * renders the component.
 */
package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.render.AbstractComponentRendererTestCase;

import org.w3c.dom.DocumentFragment;

/**
 * Tests a list's details row whose page URL the row's data leaves null.
 */
public class ExpandableListRowNullPageTestCase extends AbstractComponentRendererTestCase {

  @Override
  protected Class<?> getRendererClass() {
    return ExpandableListRowRenderer.class;
  }

  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {
    fragment.appendChild(renderRow());
  }

  /**
   * Tests that the row renders nothing, the page still rendering.
   */
  public void testNullPageURL() throws Exception {
    // Zero nodes, because the renderer returns on a null URL before it builds the panel, cell, row
    // or script.
    assertElementCount("Nothing expected.", renderRow(), "node()", 0);
  }

  private DocumentFragment renderRow() throws Exception {

    ComponentBuilder<Component> builder = ComponentBuilderFactory.createComponentBuilder();
    // col-span is read first and is required, so the renderer would throw without it even though
    // nothing is drawn.
    builder.setParameter("col-span", "3");
    // With uri-source-path set, PAGE_ID is not required, so leaving it out raises nothing.
    builder.setParameter("uri-source-path", "/data/si/listAllFiles/result$dtls$dynamicPage[1]");
    setPathValue("/data/si/listAllFiles/result$dtls$dynamicPage[1]", null);
    return renderToFragment(builder.getComponent());
  }

}
