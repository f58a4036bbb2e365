/*
 * Tests the list single-select widget renderer by building a container whose child components act
 * as widget parameters picked out by ID (source, target and an optional SELECT_INITIAL), rendering
 * it through the inherited renderToFragment, and checking either the single input element produced
 * or the chained ClientPlugInException thrown. The create*WP helpers each build one parameter
 * component with a connector and store its test data with setPathValue, so data and component must
 * be built before rendering. Bad input yields an outer -121530 error whose cause is -121802 when
 * the data is not a usable container, or -121810 when the parameter children are wrong.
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
 * Unit tests for ListSingleSelectWidgetRenderer class.
 *
 */
public class ListSingleSelectWidgetRendererTestCase
  extends AbstractComponentRendererTestCase {

  // ___________________________________________________________________________
  // Constants

  // test widget details
  private final String sourceId = "SELECT_SOURCE";
  /**
   * Used as the component IDs of the source and target parameter components, which is how those
   * children are told apart inside the widget container.
   */
  private final String targetId = "SELECT_TARGET";

  // ___________________________________________________________________________
  // Overridden methods

  @Override
  protected Class<? extends ComponentRenderer<Component>> getRendererClass() {

    // Assigning the class literal through a raw Class with an unchecked assignment lets it be
    // returned as Class<ComponentRenderer<Component>> without a compile-time generic check.
    @SuppressWarnings("rawtypes")
    Class machAttRend = ListSingleSelectWidgetRenderer.class;
    @SuppressWarnings("unchecked")
    Class<ComponentRenderer<Component>> rendererClass = machAttRend;

    return rendererClass;
  }

  // ___________________________________________________________________________
  // Tests

  /**
   * Tests to render component when there is only the 2 mandatory parameter components.
   * 
   * @throws Exception
   */
  public void testMandatoryWidgetParameters() throws Exception {

    // Sized for up to three parameter components: source, target and initial.
    List<Component> widgetParamComps = new ArrayList<Component>(3);

    // An anonymous LinkedHashMap subclass filled in an instance initializer; insertion order fixes
    // the order createSourceWP walks the paths, id then firstname, matching the expected value
    // "101|Joe".
    Map<Path, String> sourcePathValuePairs =
      new LinkedHashMap<Path, String>() {

        // Needed because the anonymous subclass inherits Serializable from LinkedHashMap.
        private static final long serialVersionUID = 1L;

        {
          put(new DefaultPath("/source/id"), "101");
          put(new DefaultPath("/source/firstname"), "Joe");
        };
      };

    // Besides adding one connector per path, this stores "101" and "Joe" at their paths for the
    // renderer to read.
    Component sourceWP = createSourceWP(sourcePathValuePairs, sourceId);
    Component targetWP =
      createTargetWP("/data/si/target/path", "target", targetId);

    widgetParamComps.add(sourceWP);
    widgetParamComps.add(targetWP);

    // Two children and no data-test parameters, since the one-argument overload passes false.
    DocumentFragment fragment =
      renderToFragment(createWidgetContainer(widgetParamComps));

    assertNotNull("Should not be null", fragment);
    // The fragment must hold exactly one top-level node, the div wrapping the input.
    assertElementCount("Wrong node count on fragment", fragment, "node()", 1);

    // The count of 6 covers id, name, title, value, type and onclick, so no data-testid attribute
    // is expected here; the title comes from the container title "widget test".
    Node input = XPathTestUtils.selectSingle("div/input", fragment);
    // no initial value so the first entry in the list is used.
    checkInputElement(input, "__o3uid_coreinf_",
      "__o3id0", "widget test", "101|Joe", "radio",
      "", 6, true, true, "");

  }

  /**
   * Tests to render component when there are 3 parameter components.
   * 
   * @throws Exception
   */
  public void testAllWidgetParameterComponents() throws Exception {

    // setUpData renders twice and returns the second fragment, where a valid initial value is
    // present and the data-testid parameters are set.
    DocumentFragment fragment = setUpData(sourceId, targetId, true);

    assertNotNull("Should not be null", fragment);
    assertElementCount("Wrong node count on fragment", fragment, "node()", 1);

    Node input = XPathTestUtils.selectSingle("div/input", fragment);
    // Eight attributes are expected now; the data-testid value joins the DATA_TEST_ID_PREFIX and
    // DATA_TEST_ID_LABEL_PROP parameters with an underscore, giving "myCompPrefix_my.test.label".
    checkInputElement(input, "__o3uid_coreinf_",
      "__o3id0", "widget test", "101|Joe|Smith",
      "radio", "", 8, true, true, "myCompPrefix_my.test.label");

  }

  /**
   * Tests to render component when there is null data.
   */
  public void testNullData() {

    try {
      // With null data the error has no cause, and its arguments are the renderer class name and
      // the text "null".
      renderToFragment(null);

      fail("Expected exception when component is not a container.");
    } catch (Exception e) {
      assertErrorEquals("Wrong error.", ClientPlugInException.class, null,
        -121530, e);
      assertErrorArgsEqual("Bad args: plug-in class.", e,
        ListSingleSelectWidgetRenderer.class.getName(), "null");
    }
  }

  /**
   * Tests to render component when the container isn't correct.
   */
  public void testBadContainerData() {

    try {
      // A plain component rather than a container reaches the renderer, so the reported data class
      // is DefaultComponent.
      renderToFragment(ComponentBuilderFactory.createComponentBuilder()
        .getComponent());

      fail("Expected exception when component is not a container.");
    } catch (Exception e) {

      checkWidgetError(e, DefaultComponent.class);

    }
  }

  /**
   * Tests to render component when there is an empty container.
   */
  public void testAcceptDataEmptyContainer() throws Exception {

    try {
      // A container with no children at all gives the -121802 cause, unlike missing parameter
      // children, which give -121810.
      renderToFragment(createWidgetContainer(null));

      fail("Expected exception for empty container.");
    } catch (Exception e) {

      checkWidgetError(e, DefaultContainer.class);

    }

  }

  /**
   * Tests to render component when there are errors in the container's parameter
   * components.
   */
  public void testAcceptDataMissingMandatoryChildren() throws Exception {

    List<Component> widgetChildren = new ArrayList<Component>();
    // The relative path "source" with value "5" becomes the source connector once the source
    // component is added.
    Map<Path, String> connectors =
      new LinkedHashMap<Path, String>();

    connectors.put(new DefaultPath("source"), "5");

    // test missing mandatory children source and target
    widgetChildren.add(ComponentBuilderFactory.createContainerBuilder()
      .getComponent());

    // The only child is an empty container with no ID, so neither source nor target parameter is
    // present.
    try {
      // no mandatory data
      renderToFragment(createWidgetContainer(widgetChildren));

      fail("Expected exception for empty container.");
    } catch (Exception e) {

      checkWidgetParameterError(e, DefaultContainer.class);

    }

    // add source. Still missing target
    widgetChildren.add(createSourceWP(connectors, sourceId));

    try {
      renderToFragment(createWidgetContainer(widgetChildren));

      fail("Expected exception for empty container.");
    } catch (Exception e) {

      checkWidgetParameterError(e, DefaultContainer.class);

    }

    // Adding the target completes the set; the last render has no assertions and passes only if it
    // throws nothing, even though the ID-less container child is still in the list.
    widgetChildren.add(createTargetWP("data/si/target", "somevalue", targetId));

    // all set
    renderToFragment(createWidgetContainer(widgetChildren));

  }

  /**
   * Input control of connectors
   * 
   * @throws Exception
   */
  public void testAcceptDataConnectorsPresent() throws Exception {

    Map<Path, String> sourcePathValuePairs =
      new LinkedHashMap<Path, String>();

    List<Component> widgetParamComps = new ArrayList<Component>(3);

    ComponentBuilder<Component> targetWidgetBuilder =
      ComponentBuilderFactory.createComponentBuilder();
    ComponentBuilder<Component> initialWidgetBuilder =
      ComponentBuilderFactory.createComponentBuilder();

    sourcePathValuePairs.put(new DefaultPath("/source/id"), "101");

    // A null map makes createSourceWP skip the loop, so this source has its ID but no connector.
    Component sourceWP = createSourceWP(null, sourceId);

    // The target gets its ID but no connector, which the second check relies on.
    targetWidgetBuilder.setID(targetId);

    widgetParamComps.add(sourceWP);
    widgetParamComps.add(targetWidgetBuilder.getComponent());

    // invalid that source has no connector
    try {
      renderToFragment(createWidgetContainer(widgetParamComps));

      fail("Expected exception for empty container.");
    } catch (Exception e) {

      checkWidgetParameterError(e, DefaultContainer.class);

    }

    // The list is not cleared, so after the next two adds it holds four children: the first
    // connectorless source and target plus the new ones.
    sourceWP = createSourceWP(sourcePathValuePairs, sourceId);

    widgetParamComps.add(sourceWP);
    widgetParamComps.add(targetWidgetBuilder.getComponent());

    // invalid that the target has no connectors
    try {
      renderToFragment(createWidgetContainer(widgetParamComps));

      fail("Expected exception for empty container.");
    } catch (Exception e) {

      checkWidgetParameterError(e, DefaultContainer.class);

    }

    sourceWP = createSourceWP(sourcePathValuePairs, sourceId);
    Component targetWP =
      createTargetWP("/data/si/target/path", "target", targetId);

    // The initial parameter is recognised by the fixed ID "SELECT_INITIAL" but here lacks a
    // connector.
    initialWidgetBuilder.setID("SELECT_INITIAL");

    widgetParamComps.add(sourceWP);
    widgetParamComps.add(targetWP);
    widgetParamComps.add(initialWidgetBuilder.getComponent());

    // invalid that the initial has no connectors
    try {
      renderToFragment(createWidgetContainer(widgetParamComps));

      fail("Expected exception for empty container.");
    } catch (Exception e) {

      checkWidgetParameterError(e, DefaultContainer.class);

    }

  }

  /**
   * Adds nothing to the fragment.
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment)
    throws Exception {

  }

  /**
   * Create container with parameter values.
   * 
   * @param widgetParamComps
   * @return
   */
  public Container createWidgetContainer(
    List<Component> widgetParamComps)
    throws Exception {

    // Delegates with addDataTest false, so no data-testid parameters are set.
    return createWidgetContainer(widgetParamComps, false);
  }

  /**
   * Create container with parameter values.
   * 
   * @param widgetParamComps
   * @return
   */
  public Container createWidgetContainer(
    List<Component> widgetParamComps, boolean addDataTest)
    throws Exception {

    ContainerBuilder widgetBuilder =
      ComponentBuilderFactory.createContainerBuilder();

    // The title set here is what the rendered input is expected to carry as its title attribute.
    widgetBuilder.setStyle(getStyle("dummy"));
    widgetBuilder.setTitle("widget test");

    // Both data-test parameters are set together; the expected data-testid value is built from the
    // two.
    if (addDataTest) {
      widgetBuilder.setParameter("DATA_TEST_ID_PREFIX",
        "myCompPrefix");
      widgetBuilder.setParameter("DATA_TEST_ID_LABEL_PROP",
        "my.test.label");
    }

    // A null list yields a container with no children, which testAcceptDataEmptyContainer uses.
    if (widgetParamComps != null) {
      for (Component widgetParam : widgetParamComps) {
        widgetBuilder.add(widgetParam);
      }
    }

    return (Container) widgetBuilder.getComponent();

  }

  /**
   * Creates the source widget parameter object
   * 
   * @param sourcePathValuePairs
   * @param sourceID
   */
  protected Component createSourceWP(
    Map<Path, String> sourcePathValuePairs, String sourceID)
    throws Exception {

    // The source connector uses only the first setConnector argument, one call per map key in
    // iteration order, and the value is stored at that same path.
    ComponentBuilder<Component> widgetCompBuilder =
      ComponentBuilderFactory.createComponentBuilder();
    widgetCompBuilder.setID(sourceID);

    if (sourcePathValuePairs != null) {
      for (Path sourcePath : sourcePathValuePairs.keySet()) {

        widgetCompBuilder.setConnector(sourcePath, null);

        setPathValue(sourcePath, sourcePathValuePairs.get(sourcePath));
      }
    }

    return widgetCompBuilder.getComponent();

  }

  /**
   * Creates the target widget parameter object
   * 
   * @param path
   * @param pathValue
   * @param targetId
   */
  protected Component createTargetWP(String path, String pathValue,
    String targetId)
    throws Exception {

    ComponentBuilder<Component> widgetCompBuilder =
      ComponentBuilderFactory.createComponentBuilder();
    widgetCompBuilder.setID(targetId);
    // The target uses only the second setConnector argument, the opposite side from the source and
    // initial helpers, and its value is stored at the target path string.
    widgetCompBuilder.setConnector(null, new DefaultPath(path));

    setPathValue(path, pathValue);

    return widgetCompBuilder.getComponent();

  }

  /**
   * Creates the initial widget parameter object
   * 
   * @param path
   * @param pathValue
   */
  private Component createInitialWP(String path, String pathValue)
    throws Exception {

    ComponentBuilder<Component> widgetCompBuilder =
      ComponentBuilderFactory.createComponentBuilder();
    // The initial component uses the fixed ID "SELECT_INITIAL" and a first-argument connector like
    // the source.
    widgetCompBuilder.setID("SELECT_INITIAL");
    widgetCompBuilder.setConnector(new DefaultPath(path), null);

    setPathValue(path, pathValue);

    return widgetCompBuilder.getComponent();

  }

  /**
   * Check the attributes on the input element.
   * 
   * @param input
   * @param id
   * @param name
   * @param titleAtt
   * @param valueAtt
   * @param typeAtt
   * @param onClickAtt
   * @param numAtts
   * @param hasname
   * @param value
   * @param dataTestID
   */
  protected void checkInputElement(Node input, String id, String name,
    String titleAtt, String valueAtt, String typeAtt, String onClickAtt,
    int numAtts, boolean hasname, boolean value, String dataTestID) {

    // The attribute count is checked first, so an unexpected extra attribute fails even if every
    // named one matches.
    assertElementCount("Wrong attribute count on input node", input, "@*",
      numAtts);
    // Only containment is checked for the id, so the expected text need only appear somewhere in
    // the generated id.
    assertXPathContains("Wrong id attribute", input, "@id", id);
    if (hasname) {
      assertXPathEquals("Wrong name attribute", input, "@name", name);
    }

    // Only a null dataTestID skips the check; an empty string is still compared.
    if (dataTestID != null) {
      assertXPathEquals("Wrong data-testid attribute", input, "@data-testid",
        dataTestID);

    }
    assertXPathEquals("Wrong type attribute", input, "@type", typeAtt);

    if (value) {
      assertXPathEquals("Wrong value attribute", input, "@value", valueAtt);
    }

    assertXPathEquals("Wrong title attribute", input, "@title", titleAtt);
    assertXPathEquals("Wrong onClick attribute", input, "@onclick",
      onClickAtt);
    // The input must have neither text nor child elements.
    assertXPathFalse("No text node expected on input node", input, "text()");
    assertXPathFalse("No children expected on input node", input, "*");

  }

  /**
   * Check the error pass into renderer when expecting a
   * SingleDataSelectWidgetParameters.
   * 
   * @param exception
   * @param dataClass
   */
  protected void checkWidgetError(Exception exception,
    Class<?> dataClass) {

    // The outer error is caused by another ClientPlugInException and names the renderer and the
    // rejected data class; the cause -121802 names only the renderer.
    assertErrorEquals("Wrong error message.", ClientPlugInException.class,
      ClientPlugInException.class,
      -121530, exception);
    assertErrorArgsEqual("Bad args: plug-in class, data class", exception,
      ListSingleSelectWidgetRenderer.class.getName(), dataClass.getName());

    Exception cause = (Exception) exception.getCause();
    assertErrorEquals("Wrong error.", ClientPlugInException.class, null,
      -121802, cause);
    assertErrorArgsEqual("Bad args: plug-in class.", cause,
      ListSingleSelectWidgetRenderer.class.getName());
  }

  /**
   * Check the error pass into renderer when expecting a
   * SingleDataSelectWidgetParameters.
   * 
   * @param exception
   * @param dataClass
   */
  protected void checkWidgetParameterError(Exception exception,
    Class<?> dataClass) {

    assertErrorEquals("Wrong error message.", ClientPlugInException.class,
      ClientPlugInException.class,
      -121530, exception);
    assertErrorArgsEqual(
      "Bad args: plug-in class, data class", exception,
      ListSingleSelectWidgetRenderer.class.getName(), dataClass.getName());

    // Same outer error as checkWidgetError, but the cause code is -121810, the one used when
    // parameter children are missing or lack connectors.
    Exception cause = (Exception) exception.getCause();
    assertErrorEquals("Wrong error.", ClientPlugInException.class, null,
      -121810, cause);
    assertErrorArgsEqual("Bad args: plug-in class.", cause,
      ListSingleSelectWidgetRenderer.class.getName());
  }

  /**
   * Set the component.
   * 
   * @throws Exception
   */
  protected DocumentFragment setUpData(String sourceId, String targetId,
    boolean addDatTestID)
    throws Exception {

    // Three source paths in insertion order id, firstname, surname give the expected option value
    // "101|Joe|Smith".
    Map<Path, String> values =
      new LinkedHashMap<Path, String>();

    List<Component> widgetParamComps = new ArrayList<Component>(3);

    values.put(new DefaultPath("/source/id"), "101");
    values.put(new DefaultPath("/source/firstname"), "Joe");
    values.put(new DefaultPath("/source/surname"), "Smith");

    Component sourceWP = createSourceWP(values, sourceId);
    Component targetWP =
      createTargetWP("/data/si/target/path", "target", targetId);

    // invalid initial value so the first one should be selected.
    Component initialWP = createInitialWP("/initial", "bad_value");

    widgetParamComps.add(sourceWP);
    widgetParamComps.add(targetWP);
    widgetParamComps.add(initialWP);

    // The result of this first render is discarded; it only has to succeed with an initial value
    // that matches no entry.
    renderToFragment(createWidgetContainer(widgetParamComps, addDatTestID));

    // now initial should be selected given a valid value.
    initialWP = createInitialWP("/initial", "101|Joe|Smith");
    // The second createInitialWP call sets /initial to the valid value, and the list now holds two
    // initial components alongside source and target; this second render is what callers check.
    widgetParamComps.add(initialWP);

    return renderToFragment(createWidgetContainer(widgetParamComps,
      addDatTestID));
  }

}
