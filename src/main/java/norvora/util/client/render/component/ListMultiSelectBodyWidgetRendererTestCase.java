/*
 * Tests the renderer that outputs the body cell of a multi-select list widget. It reuses the
 * single-select test harness from its parent class and overrides that class's tests and error
 * checks. Each test builds a widget container whose children are widget parameter components
 * (source, target and optionally initial), renders it through the inherited renderToFragment, and
 * then either inspects the DOM fragment with XPath or checks the ClientPlugInException chain.
 * setUp loads a configuration from the classpath and stores the list title value before the parent
 * setup runs. setUpData and createWidgetContainer supply the fixtures that the overridden tests
 * share.
 */
package norvora.util.client.render.component;

import norvora.omega3.config.appconfig.NorvoraConfig;
import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Container;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.model.internal.DefaultComponent;
import norvora.util.client.model.internal.DefaultContainer;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.ComponentRenderer;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.MockDataAccessorFactory;
import norvora.util.common.path.Path;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * Test body renderer for rendering a list multi select widget.
 * 
 */
public class ListMultiSelectBodyWidgetRendererTestCase extends
  ListSingleSelectWidgetRendererTestCase {

  /**
   * IDs given to the inherited createSourceWP and createTargetWP helpers and to setUpData.
   * initialId is set only on a bare component that has no connector.
   */
  private final String sourceId = "MULTI_SELECT_SOURCE";
  private final String targetId = "MULTI_SELECT_TARGET";
  private final String initialId = "MULTI_SELECT_INITIAL";

  @Override
  protected void setUp()
    throws Exception {
    // The configuration call and the list title value both happen before super.setUp(), so the
    // parent setup runs after they are in place.
    final InputStream is = ListMultiSelectBodyWidgetRendererTestCase.class
      .getClassLoader().getResourceAsStream(
        "norvora/util/client/render/component/norvora-dummy-config.xml");
    NorvoraConfig.getInstance(is);
    // The listTitle parameter in createWidgetContainer points at this path. The expected checkbox
    // titles in the tests begin with this text.
    setPathValue(new DefaultPath(
      "/app/prop-res/Test.properties[List.Title]"), "Context list title");
    super.setUp();
  }

  @Override
  protected Class<? extends ComponentRenderer<Component>> getRendererClass() {
    // Selects the renderer class that the inherited harness exercises.
    return ListMultiSelectBodyWidgetRenderer.class;
  }

  /**
   * Renders a widget body and checks the resulting fragment.
   * 
   * @throws Exception
   */
  public void output()
    throws Exception {
    final ComponentBuilder<Component> widgetBuilder = ComponentBuilderFactory
      .createComponentBuilder();
    final DocumentFragment fragment = renderToFragment(widgetBuilder
      .getComponent());
    assertNotNull("Should not be null", fragment);
    // At the fragment root, node() matches text nodes as well as elements, so exactly one
    // top-level node of any kind must be produced.
    assertElementCount("Wrong node count on fragment", fragment, "node()", 1);

    // verify that an input element exists
    final Node input = XPathTestUtils.selectSingle("input", fragment);
  }

  /**
   * An empty body, so this renderer writes no sample HTML.
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {
    
  } 
  
  @Override
  public void testAllWidgetParameterComponents()
    throws Exception {

    // A fresh mock accessor is installed through ClientDataAccessor.init, so the checkbox title
    // resource resolves to "Select this row" for this test.
    final MockDataAccessorFactory factory = new MockDataAccessorFactory();
    // set the title used for the checkbox
    factory.setPathValue(
      ClientPaths.CDEJ_RESOURCES_PATH.extendPath("checkbox.multiple.title"),
      "Select this row");
    ClientDataAccessor.init(factory.newDataAccessor());

    // setUpData renders twice and returns only the second fragment, which is built from the
    // source, the target and both initial parameters.
    final DocumentFragment fragment = setUpData(sourceId, targetId, false);
    assertNotNull("Should not be null", fragment);
    assertElementCount("Wrong node count on fragment", fragment, "node()", 1);

    // verify that an input element exists
    final Node input = XPathTestUtils.selectSingle("input", fragment);

    // The expected value 101|Joe|Smith matches the three source values set in setUpData, in the
    // insertion order of its LinkedHashMap and separated by '|'. The expected title joins the list
    // title from setUp and the resource text with " - ".
    checkInputElement(input, "__o3uid_coreinf", "__o3id0",
      "Context list title - Select this row", "101|Joe|Smith", "checkbox",
      "ChooseCheckbox(this, '__o3uid_coreinf_1')", 6, false, false, null);
  }

  @Override
  public void testNullData() {
    // A null component must be rejected with a -121530 error whose arguments are the renderer
    // class name and the string "null". Unlike checkWidgetError, no cause class is passed here.
    try {
      renderToFragment(null);
      fail("Expected exception when component is not a container.");
    } catch (final Exception e) {
      assertErrorEquals("Wrong error.", ClientPlugInException.class, null,
        -121530, e);
      assertErrorArgsEqual("Bad args: plug-in class.", e,
        new String[] { ListMultiSelectBodyWidgetRenderer.class.getName(),
          "null" });
    }
  }

  @Override
  public void testAcceptDataEmptyContainer()
    throws Exception {

    // createWidgetContainer(null) yields a styled container with no children. It must fail with
    // the container error that checkWidgetError checks.
    try {
      // No widget parameters so expect exception
      renderToFragment(createWidgetContainer(null));
      fail("Expected exception for empty container.");
    } catch (final Exception e) {
      checkWidgetError(e, DefaultContainer.class);
    }
  }

  @Override
  public void checkWidgetError(Exception exception, Class<?> dataClass) {

    // Checks the two-level error for a wrongly shaped widget: an outer -121530 exception naming
    // the renderer and the data class, wrapping a -121802 cause that names only the renderer.
    assertErrorEquals("Wrong error message.", ClientPlugInException.class,
      ClientPlugInException.class, -121530, exception);
    assertErrorArgsEqual("Bad args: plug-in class, data class", exception,
      new String[] { ListMultiSelectBodyWidgetRenderer.class.getName(),
        dataClass.getName() });
    final Exception cause = (Exception) exception.getCause();
    assertErrorEquals("Wrong error.", ClientPlugInException.class, null,
      -121802, cause);
    assertErrorArgsEqual("Bad args: plug-in class.", cause,
      new String[] { ListMultiSelectBodyWidgetRenderer.class.getName() });
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void checkWidgetParameterError(Exception exception,
    Class<?> dataClass) {
    // The outer error is checked the same way as in checkWidgetError, but the wrapped cause must
    // carry -121810. These tests expect that code when a parameter child is missing or has no
    // connector.
    assertErrorEquals("Wrong error message.", ClientPlugInException.class,
      ClientPlugInException.class, -121530, exception);
    assertErrorArgsEqual("Bad args: plug-in class, data class", exception,
      new String[] { ListMultiSelectBodyWidgetRenderer.class.getName(),
        dataClass.getName() });
    final Exception cause = (Exception) exception.getCause();
    assertErrorEquals("Wrong error.", ClientPlugInException.class, null,
      -121810, cause);
    assertErrorArgsEqual("Bad args: plug-in class.", cause,
      new String[] { ListMultiSelectBodyWidgetRenderer.class.getName() });
  }

  @Override
  public void testBadContainerData() {
    // A plain component from createComponentBuilder is a DefaultComponent, not a container. Its
    // rejection must name DefaultComponent as the data class.
    try {
      renderToFragment(ComponentBuilderFactory.createComponentBuilder()
        .getComponent());
      fail("Expected exception when component is not a container.");
    } catch (final Exception e) {
      checkWidgetError(e, DefaultComponent.class);
    }
  }

  @Override
  public void testMandatoryWidgetParameters()
    throws Exception {

    final List<Component> widgetParamComps = new ArrayList<Component>(3);
    // The anonymous subclass fills itself in an instance initializer. It declares serialVersionUID
    // because LinkedHashMap is Serializable. The pairs keep insertion order: id first, then
    // firstname.
    final Map<Path, String> sourcePathValuePairs = new LinkedHashMap<Path, String>() {

      private static final long serialVersionUID = 1L;

      {
        put(new DefaultPath("/source/id"), "101");
        put(new DefaultPath("/source/firstname"),
          "Joe");
      }
    };
    // Only a source and a target are supplied, with no initial parameter. Rendering must therefore
    // succeed with the mandatory parameters alone.
    final Component sourceWP = createSourceWP(sourcePathValuePairs, sourceId);
    final Component targetWP = createTargetWP(
      "/data/si/target/path", "target", targetId);
    widgetParamComps.add(sourceWP);
    widgetParamComps.add(targetWP);

    final DocumentFragment fragment = renderToFragment(createWidgetContainer(widgetParamComps));
    assertNotNull("Should not be null", fragment);
    assertElementCount("Wrong node count on fragment", fragment, "node()", 1);

    // verify that an input element exists
    final Node input = XPathTestUtils.selectSingle("input", fragment);

    checkInputElement(input, "__o3uid_coreinf", "__o3id0",
      "Context list title - Select this row", "101|Joe|Smith", "checkbox",
      "ChooseCheckbox(this, '__o3uid_coreinf_2')", 6, false, false, null);
  }

  @Override
  public void testAcceptDataMissingMandatoryChildren()
    throws Exception {
    // Children build up step by step: first an empty container, then a source, then a target. Only
    // the last render, which has all three, is expected to succeed.
    final List<Component> widgetChildren = new ArrayList<Component>();
    final Map<Path, String> connectors = new LinkedHashMap<Path, String>();
    connectors.put(new DefaultPath("source"), "5");

    widgetChildren.add(ComponentBuilderFactory.createContainerBuilder()
      .getComponent());

    // no source
    try {
      renderToFragment(createWidgetContainer(widgetChildren));
      fail("Expected exception for empty container.");
    } catch (final Exception e) {
      checkWidgetParameterError(e, DefaultContainer.class);
    }
    widgetChildren.add(createSourceWP(connectors, sourceId));
    // no target
    try {
      renderToFragment(createWidgetContainer(widgetChildren));
      fail("Expected exception for empty container.");
    } catch (final Exception e) {
      checkWidgetParameterError(e, DefaultContainer.class);
    }

    widgetChildren.add(createTargetWP(
      "data/si/target", "somevalue", targetId));
    // This call has no try block, so any exception here fails the test.
    renderToFragment(createWidgetContainer(widgetChildren));

  }

  @Override
  public void testAcceptDataConnectorsPresent()
    throws Exception {

    // Three renders follow in turn, and each must fail with the -121810 parameter error. The first
    // uses a source with no connectors, the second a target built with only an ID, and the third
    // an initial parameter built with only an ID.
    final Map<Path, String> sourcePathValuePairs = new LinkedHashMap<Path, String>();
    final List<Component> widgetParamComps = new ArrayList<Component>(3);
    final ComponentBuilder<Component> targetWidgetBuilder = ComponentBuilderFactory.createComponentBuilder();
    final ComponentBuilder<Component> initialWidgetBuilder = ComponentBuilderFactory.createComponentBuilder();

    // This single pair is used only from the second case onward. The first case passes null as the
    // source's connector map.
    sourcePathValuePairs.put(new DefaultPath("/source/id"), "101");
    // missing connector on source
    Component sourceWP = createSourceWP(null, sourceId);
    targetWidgetBuilder.setID(targetId);
    widgetParamComps.add(sourceWP);
    widgetParamComps.add(targetWidgetBuilder.getComponent());
    try {
      final DocumentFragment fragment = renderToFragment(createWidgetContainer(widgetParamComps));
      fail("Expected exception for empty container.");
    } catch (final Exception e) {
      checkWidgetParameterError(e, DefaultContainer.class);
    }

    // missing connector on target
    sourceWP = createSourceWP(sourcePathValuePairs, sourceId);
    widgetParamComps.add(sourceWP);
    widgetParamComps.add(targetWidgetBuilder.getComponent());
    try {
      final DocumentFragment fragment = renderToFragment(createWidgetContainer(widgetParamComps));
      fail("Expected exception for empty container.");
    } catch (final Exception e) {
      checkWidgetParameterError(e, DefaultContainer.class);
    }

    // initial parameter without connector
    sourceWP = createSourceWP(sourcePathValuePairs, sourceId);
    final Component targetWP = createTargetWP("/data/si/target/path",
      "target", sourceId);
    // The initial builder gets only an ID and no connector, which makes it the parameter lacking a
    // connector in the third case.
    initialWidgetBuilder.setID(initialId);
    widgetParamComps.add(sourceWP);
    widgetParamComps.add(targetWP);
    widgetParamComps.add(initialWidgetBuilder.getComponent());
    try {
      final DocumentFragment fragment = renderToFragment(createWidgetContainer(widgetParamComps));
      fail("Expected exception for empty container.");
    } catch (final Exception e) {
      checkWidgetParameterError(e, DefaultContainer.class);
    }
  }

  /**
   * setup the connector data.
   * 
   * @return html fragment
   * @throws Exception
   */
  @Override
  protected DocumentFragment setUpData(String sourceId, String targetId,
    boolean addDataTestID) throws Exception {

    // Renders twice. The first render uses an initial parameter whose stored value matches none of
    // the source values. The second adds another initial parameter that holds "101|Joe|Smith". The
    // first result is discarded, but any exception from it propagates out of setUpData.
    final Map<Path, String> values = new LinkedHashMap<Path, String>();
    final List<Component> widgetParamComps = new ArrayList<Component>(3);
    values.put(new DefaultPath("/source/id"), "101");
    values.put(new DefaultPath("/source/firstname"), "Joe");
    values.put(new DefaultPath("/source/surname"), "Smith");

    final Component sourceWP = createSourceWP(values, sourceId);
    final Component targetWP = createTargetWP(
      "/data/si/target/path", "target", targetId);
    // add incorrect initial value to initial widget parameter
    Component initialWP = createInitialWP("/initial",
      "bad_value");
    widgetParamComps.add(sourceWP);
    widgetParamComps.add(targetWP);
    widgetParamComps.add(initialWP);
    renderToFragment(createWidgetContainer(widgetParamComps));
    // set the correct initial value
    initialWP = createInitialWP("/initial", "101|Joe|Smith");
    widgetParamComps.add(initialWP);
    return renderToFragment(createWidgetContainer(widgetParamComps, addDataTestID));
  }

  private Component createInitialWP(String path, String pathValue)
    throws Exception {
    // Builds a SELECT_INITIAL parameter whose connector is the given path, with a null value.
    // pathValue is stored at that same path through the inherited setPathValue.
    final ComponentBuilder<Component> widgetCompBuilder = ComponentBuilderFactory.createComponentBuilder();
    widgetCompBuilder.setID("SELECT_INITIAL");
    widgetCompBuilder.setConnector(new DefaultPath(path), null);
    setPathValue(path, pathValue);
    return widgetCompBuilder.getComponent();
  }

  @Override
  public Container createWidgetContainer(final List<Component> widgetParamComps)
    throws Exception {
    // Every container gets the "dummy" style, a fixed title, and a listTitle parameter pointing at
    // the property path stored in setUp. A null list gives a container with no children, and the
    // empty-container test relies on that.
    final ContainerBuilder widgetBuilder = ComponentBuilderFactory.createContainerBuilder();
    widgetBuilder.setStyle(getStyle("dummy"));
    widgetBuilder.setTitle("widget test");
    widgetBuilder.setParameter("listTitle",
      "/app/prop-res/Test.properties[List.Title]");
    if (widgetParamComps != null) {
      for (final Component widgetParam : widgetParamComps) {
        widgetBuilder.add(widgetParam);
      }
    }
    // The cast relies on getComponent of a ContainerBuilder returning a Container.
    return (Container) widgetBuilder.getComponent();
  }
}
