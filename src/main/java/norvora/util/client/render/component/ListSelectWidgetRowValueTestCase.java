/*
 * Checks the value attribute of the radio button that ListSelectWidgetRenderer draws for a list
 * row. The row is built with two source connectors, the first holding an empty string, and the
 * expected value "|Joe" shows that the empty value still leaves its "|" separator in place.
 */
package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.common.path.DefaultPath;

import org.w3c.dom.DocumentFragment;

/**
 * Tests the value of a list select widget's row.
 */
public class ListSelectWidgetRowValueTestCase extends AbstractComponentRendererTestCase {

  @Override
  protected Class<?> getRendererClass() {
    return ListSelectWidgetRenderer.class;
  }

  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {
    // The sample HTML is the same row that the test renders.
    fragment.appendChild(renderRow());
  }

  /**
   * Tests that an empty first source value is still followed by the separator.
   */
  public void testEmptyFirstSourceValue() throws Exception {
    // With an empty id and a first name of "Joe", the value is "" + "|" + "Joe", which gives
    // "|Joe".
    assertXPathEquals("Wrong row value.", renderRow(), "input/@value", "|Joe");
  }

  private DocumentFragment renderRow() throws Exception {

    ComponentBuilder<Component> source = ComponentBuilderFactory.createComponentBuilder();
    source.setID("SELECT_SOURCE");
    // The expected value lists the id before the first name, in the order these connectors are
    // set.
    source.setConnector(new DefaultPath("/source/id"), null);
    source.setConnector(new DefaultPath("/source/firstname"), null);
    setPathValue("/source/id", "");
    setPathValue("/source/firstname", "Joe");
    ComponentBuilder<Component> target = ComponentBuilderFactory.createComponentBuilder();
    target.setID("SELECT_TARGET");
    // The target has only a target path, from which the radio button takes its ID and name.
    target.setConnector(null, new DefaultPath("/data/si/target/path"));
    ContainerBuilder widget = ComponentBuilderFactory.createContainerBuilder();
    widget.setStyle(getStyle("dummy"));
    widget.setTitle("widget test");
    widget.add(source.getComponent());
    widget.add(target.getComponent());
    return renderToFragment(widget.getComponent());
  }

}
