/*
 * Tests ListSelectWidgetRenderer by building a container whose children are parameter components
 * with the IDs SELECT_SOURCE, SELECT_TARGET and SELECT_INITIAL. Each container is rendered through
 * the inherited renderToFragment, and the test then checks either the single radio input or the
 * nested exceptions. The private builders create the container and each parameter, and they
 * register the values at the connector paths through setPathValue. checkInputElement verifies the
 * rendered input, while checkWidgetError and checkWidgetParameterError tell apart the two nested
 * error codes. Successful renders are expected to yield exactly one node: an input whose id and
 * name are both __o3id0.
 */
package norvora.util.client.render.component;

import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Container;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.model.internal.DefaultComponent;
import norvora.util.client.model.internal.DefaultContainer;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.client.view.ComponentRenderer;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * Tests for {@link ListSelectWidgetRenderer}.
 *
 */
public class ListSelectWidgetRendererTestCase extends
  AbstractComponentRendererTestCase {

  /**
   * Names the renderer under test for the inherited helpers.
   */
  @Override
  protected Class<? extends ComponentRenderer<Component>> getRendererClass() {

    return ListSelectWidgetRenderer.class;
  }

  /**
   * Renders with only a source and a target, the pair that testAcceptDataMissingMandatoryChildren
   * shows must be present. With no initial parameter, the input is expected to be unchecked.
   */
  public void testMandatoryWidgetParameters() throws Exception {

    List<Component> widgetParamComps = new ArrayList<Component>(3);
    // An anonymous LinkedHashMap subclass filled in an instance initializer. Insertion order
    // matters because the expected value joins the source values in that order: "101" then "Joe"
    // gives "101|Joe". The suppression covers the missing serialVersionUID of the anonymous
    // serializable subclass.
    @SuppressWarnings("serial")
    Map<Path, String> sourcePathValuePairs = new LinkedHashMap<Path, String>() {

      {
        this.put(new DefaultPath(new String[] {
          "/source/id"
        }), "101");
        this.put(new DefaultPath(new String[] {
          "/source/firstname"
        }), "Joe");
      }
    };
    Component sourceWP = createSourceWP(sourcePathValuePairs);
    Component targetWP = createTargetWP("/data/si/target/path", "target");

    widgetParamComps.add(sourceWP);
    widgetParamComps.add(targetWP);

    DocumentFragment fragment =
      renderToFragment(createWidgetContainer(widgetParamComps));
    // Should not be null
    assertNotNull("Should not be null", fragment);

    // Check that fragment has children
    assertElementCount("Wrong node count on fragment", fragment, "node()", 1);

    Node input = XPathTestUtils.selectSingle("input", fragment);
    // The title comes from the container title set in createWidgetContainer, and the value has no
    // checked attribute.
    checkInputElement(input, "__o3id0", "widget test", "101|Joe", false);
  }

  /**
   * Renders first with an initial value that does not match the joined source value, then with one
   * that does. Only the matching value should mark the input checked.
   */
  public void testAllWidgetParameterComponents() throws Exception {

    Map<Path, String> values = new LinkedHashMap<Path, String>();
    List<Component> widgetParamComps = new ArrayList<Component>(3);
    values.put(new DefaultPath(new String[] {
      "/source/id"
    }), "101");
    values.put(new DefaultPath(new String[] {
      "/source/firstname"
    }), "Joe");
    values.put(new DefaultPath(new String[] {
      "/source/surname"
    }), "Smith");

    Component sourceWP = createSourceWP(values);
    Component targetWP = createTargetWP("/data/si/target/path", "target");
    // "bad_value" differs from "101|Joe|Smith", so the first render expects the unchecked input
    // with five attributes.
    Component initialWP = createInitialWP("/initial", "bad_value");

    widgetParamComps.add(sourceWP);
    widgetParamComps.add(targetWP);
    widgetParamComps.add(initialWP);

    DocumentFragment fragment =
      renderToFragment(createWidgetContainer(widgetParamComps));

    // Should not be null
    assertNotNull("Should not be null", fragment);

    // Check that fragment has children
    assertElementCount("Wrong element count on fragment", fragment, "node()",
      1);

    Node input = XPathTestUtils.selectSingle("input", fragment);
    checkInputElement(input, "__o3id0", "widget test", "101|Joe|Smith", false);

    // Then change the value of the initial parameter
    initialWP = createInitialWP("/initial", "101|Joe|Smith");
    // The list is not cleared, so this render holds both initial components on /initial, after
    // setPathValue has been given the matching string for that path.
    widgetParamComps.add(initialWP);

    fragment = renderToFragment(createWidgetContainer(widgetParamComps));
    // Should not be null
    assertNotNull("Should not be null", fragment);

    // Check that fragment has children
    assertElementCount("Wrong node count on fragment", fragment, "node()", 1);

    input = XPathTestUtils.selectSingle("input", fragment);
    checkInputElement(input, "__o3id0", "widget test", "101|Joe|Smith", true);
  }

  /**
   * Null data yields only the outer error -121530, whose second argument is the string "null".
   * Unlike the container cases, no nested cause is checked.
   */
  public void testNullData() {

    try {
      renderToFragment(null);
      fail("Expected exception when component is not a container.");
    } catch (Exception e) {
      assertErrorEquals("Wrong error.", ClientPlugInException.class, null,
        -121530, e);
      assertErrorArgsEqual("Bad args: plug-in class.", e, new String[] {
        ListSelectWidgetRenderer.class.getName(), "null"
      });
    }
  }

  /**
   * A plain component from createComponentBuilder is not a container, so the error names
   * DefaultComponent as the data class.
   */
  public void testBadContainerData() {

    try {
      renderToFragment(ComponentBuilderFactory.createComponentBuilder()
        .getComponent());
      fail("Expected exception when component is not a container.");
    } catch (Exception e) {
      checkWidgetError(e, DefaultComponent.class);
    }
  }

  /**
   * Passing null gives a container with no children. This is rejected with the widget error, not
   * the widget parameter error.
   */
  public void testAcceptDataEmptyContainer() throws Exception {

    try {
      renderToFragment(createWidgetContainer(null));
      fail("Expected exception for empty container.");
    } catch (Exception e) {
      checkWidgetError(e, DefaultContainer.class);
    }
  }

  /**
   * Adds children one step at a time to the same list: a dummy empty container, then a source,
   * then a target. Only the last render, which has both source and target, should succeed, and it
   * passes simply by not throwing.
   */
  public void testAcceptDataMissingMandatoryChildren() throws Exception {

    List<Component> widgetChildren = new ArrayList<Component>();
    Map<Path, String> connectors = new LinkedHashMap<Path, String>();
    // The relative path "source" with value "5" only comes into play once the source parameter is
    // added.
    connectors.put(new DefaultPath(new String[] {
      "source"
    }), "5");

    // Add dummy component
    widgetChildren.add(ComponentBuilderFactory.createContainerBuilder()
      .getComponent());

    try {
      renderToFragment(createWidgetContainer(widgetChildren));
      fail("Expected exception for empty container.");
    } catch (Exception e) {
      // A child that is neither a source nor a target counts as a missing parameter.
      checkWidgetParameterError(e, DefaultContainer.class);
    }

    // add source widget parameter.
    widgetChildren.add(createSourceWP(connectors));

    try {
      renderToFragment(createWidgetContainer(widgetChildren));
      fail("Expected exception for empty container.");
    } catch (Exception e) {
      checkWidgetParameterError(e, DefaultContainer.class);
    }

    // add target widget parameter
    widgetChildren.add(createTargetWP("data/si/target", "somevalue"));

    // No assertion follows; the step passes if no exception is thrown.
    renderToFragment(createWidgetContainer(widgetChildren));
  }

  /**
   * Checks that parameters without connectors are rejected. A source with no paths, a target with
   * only an ID, and an initial with only an ID each lead to the widget parameter error.
   */
  public void testAcceptDataConnectorsPresent() throws Exception {

    Map<Path, String> sourcePathValuePairs = new LinkedHashMap<Path, String>();
    List<Component> widgetParamComps = new ArrayList<Component>(3);
    ComponentBuilder<Component> targetWidgetBuilder =
      ComponentBuilderFactory.createComponentBuilder();
    ComponentBuilder<Component> initialWidgetBuilder =
      ComponentBuilderFactory.createComponentBuilder();

    // Filled here but used only from the second render onward.
    sourcePathValuePairs.put(new DefaultPath(new String[] {
      "/source/id"
    }), "101");

    // A null map leaves the source with no connector at all.
    Component sourceWP = createSourceWP(null);
    // Setting only the ID gives a SELECT_TARGET parameter with no connector path.
    targetWidgetBuilder.setID("SELECT_TARGET");

    widgetParamComps.add(sourceWP);
    widgetParamComps.add(targetWidgetBuilder.getComponent());

    // Connector initially without a path
    try {
      renderToFragment(createWidgetContainer(widgetParamComps));
      fail("Expected exception for empty container.");
    } catch (Exception e) {
      checkWidgetParameterError(e, DefaultContainer.class);
    }

    sourceWP = createSourceWP(sourcePathValuePairs);
    // The list keeps the first two parameters, so this render has two sources and two unconnected
    // targets.
    widgetParamComps.add(sourceWP);
    widgetParamComps.add(targetWidgetBuilder.getComponent());

    // Expecting exception on widget because has no path
    try {
      renderToFragment(createWidgetContainer(widgetParamComps));
      fail("Expected exception for empty container.");
    } catch (Exception e) {
      checkWidgetParameterError(e, DefaultContainer.class);
    }

    // This render still holds every earlier parameter, including the connector-less source and
    // targets, alongside the connected target and the initial without a connector.
    sourceWP = createSourceWP(sourcePathValuePairs);
    Component targetWP = createTargetWP("/data/si/target/path", "target");
    initialWidgetBuilder.setID("SELECT_INITIAL");
    widgetParamComps.add(sourceWP);
    widgetParamComps.add(targetWP);
    widgetParamComps.add(initialWidgetBuilder.getComponent());

    try {
      renderToFragment(createWidgetContainer(widgetParamComps));
      fail("Expected exception for empty container.");
    } catch (Exception e) {
      checkWidgetParameterError(e, DefaultContainer.class);
    }

  }

  /**
   * Empty override, so this test case builds no sample HTML from the fragment.
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

  }

  /**
   * Creates a container widget.
   *
   * @return list select widget as a container.
   */
  private Container createWidgetContainer(List<Component> widgetParamComps)
    throws Exception {

    ContainerBuilder widgetBuilder =
      ComponentBuilderFactory.createContainerBuilder();

    widgetBuilder.setStyle(getStyle("dummy"));
    // This title is the one checkInputElement expects as the input's title attribute.
    widgetBuilder.setTitle("widget test");

    // A null list gives a childless container, which testAcceptDataEmptyContainer relies on.
    if (widgetParamComps != null) {
      for (Component widgetParam : widgetParamComps) {
        widgetBuilder.add(widgetParam);
      }
    }
    return (Container) widgetBuilder.getComponent();
  }

  /**
   * Creates a widget parameter representing the source.
   */
  private Component createSourceWP(Map<Path, String> sourcePathValuePairs)
    throws Exception {

    ComponentBuilder<Component> widgetCompBuilder =
      ComponentBuilderFactory.createComponentBuilder();
    // The renderer tells parameters apart by these IDs, not by the order in which they are added.
    widgetCompBuilder.setID("SELECT_SOURCE");

    // A null map leaves the source without connectors, which testAcceptDataConnectorsPresent uses.
    if (sourcePathValuePairs != null) {
      for (Path sourcePath : sourcePathValuePairs.keySet()) {
        // The path goes in the first connector slot with null in the second, the same slot
        // createInitialWP uses; createTargetWP uses the second slot instead.
        widgetCompBuilder.setConnector(sourcePath, null);
        // The map's iteration order, insertion order for a LinkedHashMap, fixes the order of the
        // parts in the expected joined value.
        setPathValue(sourcePath, sourcePathValuePairs.get(sourcePath));
      }
    }
    return widgetCompBuilder.getComponent();
  }

  /**
   * Creates a widget parameter representing the target.
   */
  private Component createTargetWP(String path, String pathValue)
    throws Exception {

    ComponentBuilder<Component> widgetCompBuilder =
      ComponentBuilderFactory.createComponentBuilder();
    widgetCompBuilder.setID("SELECT_TARGET");
    // The single path string is wrapped as a one-element DefaultPath and placed in the second
    // connector slot.
    widgetCompBuilder.setConnector(null, new DefaultPath(new String[] {
      path
    }));
    // Uses the String overload of setPathValue, while createSourceWP passes the Path key.
    setPathValue(path, pathValue);
    return widgetCompBuilder.getComponent();
  }

  /**
   * Creates a widget parameter representing the initial value.
   */
  private Component createInitialWP(String path, String pathValue)
    throws Exception {

    ComponentBuilder<Component> widgetCompBuilder =
      ComponentBuilderFactory.createComponentBuilder();
    widgetCompBuilder.setID("SELECT_INITIAL");
    // The initial path shares the first connector slot with the source paths.
    widgetCompBuilder.setConnector(new DefaultPath(new String[] {
      path
    }), null);
    // The tests expect the input checked only when this value equals the joined source value, for
    // example "101|Joe|Smith".
    setPathValue(path, pathValue);
    return widgetCompBuilder.getComponent();
  }

  /**
   * Check that the input has correct attributes.
   *
   * @param input
   *          Node to be check
   * @param targetID
   *          ID expected from input.
   * @param title
   *          Title of input node expected.
   * @param value
   *          Value of input node expected.
   * @param checked
   *          True if node is checked.
   */
  private void checkInputElement(Node input, String targetID, String title,
    String value, boolean checked) {

    // When checked there are six attributes (id, name, type, value, title and checked), and
    // otherwise five, so any extra attribute fails the count.
    if (checked) {
      assertElementCount("Wrong attribute count", input, "@*", 6);
      assertXPathEquals("Not checked!", input, "@checked", "checked");
    } else {
      assertElementCount("Wrong attribute count on input node", input, "@*", 5);
    }
    assertXPathEquals("Wrong id attribute", input, "@id", targetID);
    // Both id and name must equal targetID.
    assertXPathEquals("Wrong name attribute", input, "@name", targetID);
    assertXPathEquals("Wrong type attribute", input, "@type", "radio");
    assertXPathEquals("Wrong value attribute", input, "@value", value);
    assertXPathEquals("Wrong title attribute", input, "@title", title);
    // The input must be empty, with no text and no child elements.
    assertXPathFalse("No text node expected on input node", input, "text()");
    assertXPathFalse("No children expected on input node", input, "*");
  }

  /**
   * Check that the error is expected widget error.
   *
   * @param exception
   *          Exception to check.
   * @param dataClass
   *          The class of the data passed to the renderer.
   */
  private void checkWidgetError(Exception exception, Class<?> dataClass) {

    // The outer error -121530 carries the renderer class name and the data class name as its
    // arguments.
    assertErrorEquals(
      "Wrong error message.",
      ClientPlugInException.class,
      ClientPlugInException.class,
      -121530,
      exception);
    assertErrorArgsEqual("Bad args: plug-in class, data class", exception,
      new String[] {
        ListSelectWidgetRenderer.class.getName(), dataClass.getName()
      });

    // The cause is cast to Exception, so a cause that is not an Exception fails with a
    // ClassCastException.
    Exception cause = (Exception) exception.getCause();
    // -121802 is the nested code expected by the non-container and empty-container tests, and its
    // only argument is the renderer class name.
    assertErrorEquals("Wrong error.", ClientPlugInException.class, null,
      -121802,
      cause);
    assertErrorArgsEqual("Bad args: plug-in class.", cause,
      new String[] {
        ListSelectWidgetRenderer.class.getName()
      });

  }

  /**
   * Check that the error is expected widget parameter error.
   *
   * @param exception
   *          Exception to check.
   * @param dataClass
   *          The class of the data passed to the renderer.
   */
  private void checkWidgetParameterError(Exception exception, Class<?> dataClass) {

    assertErrorEquals(
      "Wrong error message.",
      ClientPlugInException.class,
      ClientPlugInException.class,
      -121530,
      exception);
    assertErrorArgsEqual("Bad args: plug-in class, data class", exception,
      new String[] {
        ListSelectWidgetRenderer.class.getName(), dataClass.getName()
      });
    Exception cause = (Exception) exception.getCause();
    // Only the nested code differs from checkWidgetError. -121810 is expected when the container
    // has children but the source or target is missing or lacks a connector.
    assertErrorEquals("Wrong error.", ClientPlugInException.class, null,
      -121810,
      cause);
    assertErrorArgsEqual("Bad args: plug-in class.", cause,
      new String[] {
        ListSelectWidgetRenderer.class.getName()
      });
  }
}
