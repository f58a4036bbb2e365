/*
 * Tests the renderer of an expandable list cell by building a default component, rendering it to a
 * DOM fragment and checking the markup with XPath assertions. The two main rendering tests share
 * checkExpandableContent and differ only in the CSS class they expect: the default one, or the one
 * set under the expandable-cell-class configuration property. A third test stores tooltip text
 * under a resource path and checks that it becomes the anchor's title. Each test sets its
 * configuration or path value before rendering.
 */
package norvora.util.client.render.component;

import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.render.AbstractComponentRendererTestCase;

import org.w3c.dom.DocumentFragment;

/**
 * This test case aims to test the <code>ExpandableListCellRenderer</code>
 * component render.
 */
public class ExpandableListCellRendererTestCase
  extends AbstractComponentRendererTestCase {

  /**
   * Component Builder
   */
  private final ComponentBuilder<?> cBuilder =
    ComponentBuilderFactory.createComponentBuilder();

  /**
   * @see norvora.util.client.render.AbstractComponentRendererTestCase#getRendererClass()
   */
  @Override
  protected Class<?> getRendererClass() {
    return ExpandableListCellRenderer.class;
  }

  /**
   * Test expandable cell component rendering.
   *
   * @throws Exception exception.
   */
  public void testExpandableCellComponent() throws Exception {

    // Renders with no configuration set, so the anchor's class is expected to be
    // list-details-row-toggle.
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    checkExpandableContent(fragment, "list-details-row-toggle");
  }

  /**
   * Test expandable cell component rendering. Use a configured css class.
   *
   * @throws Exception exception.
   */
  public void testConfiguredExpandableListCellComponent() throws Exception {

    // Setting expandable-cell-class before rendering replaces the default anchor class with the
    // configured value, here expandable.
    setConfigProperty("expandable-cell-class", "expandable");

    DocumentFragment f = renderToFragment(cBuilder.getComponent());

    checkExpandableContent(f, "expandable");
  }

  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

    renderToFragment(cBuilder.getComponent());
  }

  private void checkExpandableContent(DocumentFragment fragment,
    String cssClassName) throws Exception {

    assertNotNull("Should not be null", fragment);
    // The fragment must hold exactly one top-level node, and the later paths start with a, so that
    // node is the anchor.
    assertElementCount("Wrong node count on fragment.", fragment, "node()", 1);

    // One anchor.
    assertElementCount("Wrong td count on anchor.", fragment, "a", 1);
    assertElementCount("Wrong img count on anchor.", fragment, "a/img", 1);

    // Check properties on anchor
    assertElementCount("Wrong attribute count on anchor of expandable cell.",
      fragment, "a/@*", 5);
    // The anchor must have exactly five attributes and the image two, but only class, onclick and
    // title are checked by value, so adding or dropping any attribute breaks these counts.
    assertElementCount(
      "Wrong attribute count on image of expandable cell." + "", fragment,
      "a/img/@*", 2);

    assertXPathEquals("Wrong class attribute on anchor of expandable cell.",
      fragment, "a/@class", cssClassName);

    assertXPathEquals("Wrong onclick" + " attribute on anchor of expandable"
      + " cell.", fragment, "a/@onclick",
      "norvora.util.ExpandableLists.toggleListDetailsRow(event);");

    assertXPathEquals("Wrong title" + " attribute on anchor of expandable"
      + " cell.", fragment, "a/@title", "Toggle");

    // Check text node on anchor.
    assertXPathEquals("Wrong text node on anchor of expandable cell.",
      fragment, "a/@text()", "");

    assertXPathTrue("Missing child expected on"
      + " anchor of expandable cell.", fragment, "a/img");
  }

  /**
   * Test expandable cell with configured title.
   *
   * @throws Exception exception.
   */
  public void testTooltipCDEJResourcesPropConfigured() throws Exception {

    // Extends the resources path with the key norvora.cluster.toggle.arrow; the value stored there
    // is expected to replace the default title Toggle that checkExpandableContent asserts.
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH
      .extendPath(new String[] { "norvora.cluster.toggle.arrow" }), "Tog TTip");

    DocumentFragment f = renderToFragment(cBuilder.getComponent());

    assertXPathEquals("Wrong title attribute on anchor of expandable cell.",
      f, "a/@title", "Tog TTip");
  }

}
