package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Container;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;
import norvora.util.client.model.internal.DefaultComponent;
import norvora.util.client.model.internal.DefaultContainer;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.render.AbstractComponentRendererTestCase;

import org.w3c.dom.DocumentFragment;

/**
 * Renders containers through BorderLayoutRenderer. The wrapper-div-class and use-internal-divs
 * config properties, and the container parameters STYLE, WIDTH, SUMMARY, BEHAVIOR and
 * extra-wrapper-div-class, all shape the outer div's attributes and children.
 */
public class BorderLayoutRendererTestCase extends
    AbstractComponentRendererTestCase {
  
  private static final String WRAPPER_DIV_CLASS = "wrapper-div-class";

  private static final String USE_INTERNAL_DIVS = "use-internal-divs";
  
  private Container container;
  
  @Override
  protected Class<?> getRendererClass() {
    return BorderLayoutRenderer.class;
  }
  
  @Override
  protected void setUp() throws Exception {
    
    super.setUp();
    
    // Ensure we are not naive rendering.
    setPathRawValue("/data/scope/session/__o3uprefs", null);
    
    // Ensure we are not in a cluster.
    setPathRawValue("/data/scope/page/screenContext", null);
    
    container = createSampleContainer();
    
    
  }
  
  /**
   * One FieldBuilder is reused for both fields. Each getComponent() call follows a full reset of
   * title, domain and paths, so the second field carries no settings from the first.
   */
  private Container createSampleContainer() throws Exception {
    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();
    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();
    
    fBuilder.setTitle("Field 1");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setSourcePath(new String[] {"/data/si/DISPLAY/f1"});
    fBuilder.setTargetPath(new String[] {"/data/si/ACTION/f1"});

    Field field = (Field) fBuilder.getComponent();

    // The display value is stored under the field's own binding source path, so rendering shows
    // "Hello World1" for the first field and "Hello World2" for the second.
    setPathValue(field.getBinding().getSourcePath(), "Hello World1");
    cBuilder.add(field);
    
    fBuilder.setTitle("Field 2");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setSourcePath(new String[] {"/data/si/DISPLAY/f2"});
    fBuilder.setTargetPath(new String[] {"/data/si/ACTION/f2"});

    field = (Field) fBuilder.getComponent();

    setPathValue(field.getBinding().getSourcePath(), "Hello World2");
    cBuilder.add(field);
    
    return (Container) cBuilder.getComponent();
  }
  
  /**
   * Builds a new field on each call with only a source path and no target path. Tests add it to
   * the same container builder again and again, so each render has one more child, but the
   * assertions only inspect the outer div.
   */
  private Component createSimpleField() throws Exception {
    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();
    
    fBuilder.setTitle("Field 1");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setSourcePath(new String[] {"/data/si/DISPLAY/f1"});

    return fBuilder.getComponent();
  }
  
  /**
   * Test that the configured class name is set on the outer div only and
   * not on the internal divs.
   * 
   * @throws Exception
   */
  public void testDivClassName() throws Exception {
    
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);
    
    DocumentFragment fragment = renderToFragment(container);
    // With no class configured the outer div must carry no attribute at all, not even an empty
    // class.
    assertElementCount("Outer 'div' element contains attribute.", fragment,
        "div/@*", 0);
    
    // Test setting the class for both.
    setConfigProperty(USE_INTERNAL_DIVS, "true");
    
    // A null or empty property should be treated
    // the same as an unset property.
    setConfigProperty(WRAPPER_DIV_CLASS, "");
    fragment = renderToFragment(container);
    assertElementCount("Outer 'div' element contains attribute.", fragment,
        "div/@*", 0);
    assertElementCount("Internal div elements contain attributes", fragment,
        "div/div/@*", 0);
    
    // Once a real class is set, exactly one attribute (class) appears on the outer div and none on
    // the inner divs.
    setConfigProperty(WRAPPER_DIV_CLASS, "divClass");
    
    fragment = renderToFragment(container);
    
    assertXPathEquals("div Class set incorrectly", fragment,
        "div/@class", "divClass");
    assertElementCount("Outer 'div' element contains attribute.", fragment,
        "div/@*", 1);
    assertElementCount("Internal div elements contain attributes", fragment,
        "div/div/@*", 0);
    
  }
  
  /**
   * Test that the extra CSS class name provided by the parameter is properly
   * appended to the WRAPPER_DIV_CLASS property value.
   * 
   * @throws Exception
   */
  public void testExtraCSSClassNames() throws Exception {
    
    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();
    
    Component fieldComponent = createSimpleField();
    cBuilder.add(fieldComponent);
    
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    
    assertXPathFalse("No attributes expected on outer div element.",
        fragment, "div/@*");
    
    // With no configured class, the parameter alone becomes the whole class value.
    cBuilder.setParameter("extra-wrapper-div-class", "blah");
    
    fieldComponent = createSimpleField();
    cBuilder.add(fieldComponent);
    
    fragment = renderToFragment(cBuilder.getComponent());
    
    assertElementCount("Wrong attribute count on div", fragment,
        "div/@*", 1);
    assertXPathEquals("div Class set incorrectly", 
        fragment, "div/@class", "blah");
    
//    Now check that the parameter is appended after the entry from config.
    
    cBuilder.setParameter("extra-wrapper-div-class", "extra class");
    setConfigProperty(WRAPPER_DIV_CLASS, "current");
    
    fieldComponent = createSimpleField();
    cBuilder.add(fieldComponent);
    
    fragment = renderToFragment(cBuilder.getComponent());
    
    assertElementCount("Wrong attribute count on div", fragment,
        "div/@*", 1);
    assertXPathEquals("div Class set incorrectly", 
        fragment, "div/@class", "current extra class");
    
    //    Now check that the parameter is appended after the separator.
    
    cBuilder.setParameter("extra-wrapper-div-class", " extra class");
    setConfigProperty(WRAPPER_DIV_CLASS, "current");
    
    fieldComponent = createSimpleField();
    cBuilder.add(fieldComponent);
    
    fragment = renderToFragment(cBuilder.getComponent());
    
    assertElementCount("Wrong attribute count on div", fragment,
        "div/@*", 1);
    assertXPathEquals("div Class set incorrectly", 
        fragment, "div/@class", "current extra class");
    
  }
  
  /**
   * Test that the internal divs are included only when the separate entry
   * USE_INTERNAL_DIVS is set to "true". Any other value will not
   * cause the internal divs to be wrapped around the components and is treated
   * the same as if it were not present.
   * 
   * @throws Exception
   */
  public void testInternalDivInclusion() throws Exception {
    
    setConfigProperty(WRAPPER_DIV_CLASS, "divClass");
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);
    
    DocumentFragment fragment = renderToFragment(container);
    
    // No internal divs when not set.
    assertElementCount("Internal 'div' elements are present",
        fragment, "div/div", 0);
    
    // Without internal divs, the two sample fields sit directly under the outer div.
    assertElementCount("Outer 'div' element wrapper has no content",
        fragment, "div/*", 2);
    
    // No internal divs when set to non "true" string.
    setConfigProperty(USE_INTERNAL_DIVS, "");
    fragment = renderToFragment(container);
    
    assertElementCount("Internal 'div' elements are present",
        fragment, "div/div", 0);

    assertElementCount("Outer 'div' element wrapper should have content",
        fragment, "div/*", 2);
    
    // No internal divs when set to any string.
    setConfigProperty(USE_INTERNAL_DIVS, "fails");
    fragment = renderToFragment(container);
    
    assertElementCount("Internal 'div' elements are present",
        fragment, "div/div", 0);

    assertElementCount("Outer 'div' element wrapper has no content",
        fragment, "div/*", 2);
    
    // Only when set to "true".
    setConfigProperty(USE_INTERNAL_DIVS, "true");
    fragment = renderToFragment(container);

    // With internal divs, each of the two fields gets its own wrapper div, so there are two inner
    // divs and two elements below them.
    assertElementCount("No internal 'div' elements are present",
        fragment, "div/div", 2);
    
    assertElementCount("Internal 'div' elements have no content",
        fragment, "div/div/*", 2);
  }
  
  /**
   * Pass in a DefaultComponent, our component is not a
   * <code>Container</code> instance. An error will be triggered.
   */
  public void testAcceptDataForNonContainer() throws Exception {

    // fail() throws an Error, not an Exception, so a missing exception is not swallowed by the
    // catch below.
    try {

      Component component = ComponentBuilderFactory.createComponentBuilder()
      .getComponent();

      renderToFragment(component);

      fail("Expected an exception when component is not a container.");

    } catch (Exception e) {

      assertErrorEquals("Wrong error message.",
          ClientPlugInException.class,
          ClientPlugInException.class,
          -121530,
          e);

      assertErrorArgsEqual("Bad args: Renderer class, Component class", e,
          new String[] { BorderLayoutRenderer.class.getName(),
              DefaultComponent.class.getName() });

      // The cause is expected to be the inner ClientPlugInException carrying the renderer-only
      // error.
      Exception e2 = (Exception) e.getCause();

      assertErrorEquals("Wrong exception message.",
          ClientPlugInException.class, null,
          -121802, e2);
      
      assertErrorArgsEqual("Bad args: Renderer class", e2,
          new String[] { BorderLayoutRenderer.class.getName() });
    }
  }

  /**
   * Pass in a Container that contains no Components; this will trigger an
   * error.
   */
  public void testAcceptDataForNoComponents() throws Exception {

    try {

      Component container = ComponentBuilderFactory
      .createContainerBuilder().getComponent();

      renderToFragment(container);

      fail("Expected an exception when container has no components.");

    } catch (Exception e) {

      assertErrorEquals("Wrong error message.",
          ClientPlugInException.class,
          ClientPlugInException.class,
          -121530,
          e);

      assertErrorArgsEqual("Bad args: Renderer class, Component class", e,
          new String[] { BorderLayoutRenderer.class.getName(),
              DefaultContainer.class.getName() });

      Exception e2 = (Exception) e.getCause();

      assertErrorEquals("Wrong exception message.",
          ClientPlugInException.class, null,
          -121802, e2);

      assertErrorArgsEqual("Bad args: Renderer class.", e2,
          new String[] { BorderLayoutRenderer.class.getName() });
    }
  }

  /**
   * Pass in a Container that contains no Components; this will trigger an
   * error.
   */
  public void testAcceptDataForBadParameters() throws Exception {

    try {

      Component container = ComponentBuilderFactory
          .createContainerBuilder().getComponent();

      renderToFragment(container);

      fail("Expected an exception when container has no components.");

    } catch (Exception e) {

      assertErrorEquals("Wrong error message.",
          ClientPlugInException.class,
          ClientPlugInException.class,
          -121530,
          e);

      assertErrorArgsEqual("Bad args: Renderer class, Component class", e,
          new String[] { BorderLayoutRenderer.class.getName(),
              DefaultContainer.class.getName() });

      Exception e2 = (Exception) e.getCause();

      assertErrorEquals("Wrong exception message.",
          ClientPlugInException.class, null,
          -121802, e2);

      assertErrorArgsEqual("Bad args: Renderer class.", e2,
          new String[] { BorderLayoutRenderer.class.getName() });
    }
  }
  
  /** Test that the STYLE parameter on the container gets added
   * to the style class
   * @throws Exception
   */
  public void testGetCSSClassWithStyle() throws Exception{
    FieldBuilder fBuilder1 = ComponentBuilderFactory
        .createFieldBuilder();
    FieldBuilder fBuilder2 = ComponentBuilderFactory
        .createFieldBuilder();
    FieldBuilder fBuilder3 = ComponentBuilderFactory
        .createFieldBuilder();
    ContainerBuilder cBuilder = ComponentBuilderFactory
        .createContainerBuilder();
    fBuilder1.setStyle(getStyle("dummy"));
    cBuilder.add(fBuilder1.getComponent());
    //test adding nothing
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    assertNotNull("Should not be null", fragment);
    // Without a STYLE parameter the outer div has no class attribute.
    assertXPathFalse("The label class is wrong.", fragment, "div/@class");
    //test adding style to container parameters only
    cBuilder = ComponentBuilderFactory
        .createContainerBuilder();
    cBuilder.setParameter("STYLE", "my-style");
    // fBuilder1 is reused here to produce a second component for the new container.
    fBuilder1.setStyle(getStyle("dummy"));
    cBuilder.add(fBuilder1.getComponent());
    fragment = renderToFragment(cBuilder.getComponent());
    assertNotNull("Should not be null", fragment);
    assertXPathEquals("The label class is wrong.",
        fragment, "div/@class","my-style");
    //test adding style to overridden attribute
    cBuilder = ComponentBuilderFactory
        .createContainerBuilder();
    cBuilder.setParameter("STYLE", "MYSTLE");
    fBuilder2.setStyle(getStyle("dummy"));
    cBuilder.add(fBuilder2.getComponent());
    fragment = renderToFragment(cBuilder.getComponent());
    assertNotNull("Should not be null", fragment);
    assertXPathEquals("The label class is wrong.",
        fragment, "div/@class","MYSTLE");
    //test adding style to config attribute
    setConfigProperty(WRAPPER_DIV_CLASS, "some big long style");
    cBuilder = ComponentBuilderFactory
        .createContainerBuilder();
    cBuilder.setParameter("STYLE", "my-style");
    fBuilder3.setStyle(getStyle("dummy"));
    cBuilder.add(fBuilder3.getComponent());
    fragment = renderToFragment(cBuilder.getComponent());
    assertNotNull("Should not be null", fragment);
    assertXPathEquals("The label class is wrong.",
        fragment, "div/@class","some big long style my-style");
  }
  
  /**
   * Test that the style attribute is being set using the WIDTH attribute on the container.
   *
   * @throws Exception
   */
  public void testGetWidthStyle() throws Exception{
    
    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();
    
    Component fieldComponent = createSimpleField();
    cBuilder.add(fieldComponent);
    
    // With no WIDTH parameter the outer div has no attributes.
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    
    assertXPathFalse("No attributes expected on outer div element.",
        fragment, "div/@*");
    
    // An empty WIDTH, and "0" below, add no style attribute.
    cBuilder.setParameter("WIDTH", "");

    fieldComponent = createSimpleField();
    cBuilder.add(fieldComponent);
    
    fragment = renderToFragment(cBuilder.getComponent());
    
    assertXPathFalse("No attributes expected on outer div element.",
        fragment, "div/@*");
    
    cBuilder.setParameter("WIDTH", "0");

    fieldComponent = createSimpleField();
    cBuilder.add(fieldComponent);
    
    fragment = renderToFragment(cBuilder.getComponent());
    
    assertXPathFalse("No attributes expected on outer div element.",
        fragment, "div/@*");
    
    // WIDTH is rendered as a percentage: "35" becomes "width: 35%;" and is the only attribute.
    cBuilder.setParameter("WIDTH", "35");

    fieldComponent = createSimpleField();
    cBuilder.add(fieldComponent);

    fragment = renderToFragment(cBuilder.getComponent());

    assertElementCount("Wrong attribute count on div", fragment, "div/@*", 1);
    assertXPathEquals("style set incorrectly", fragment, "div/@style",
        "width: 35%;");
    
  }
  
  /**
   * Test the render output of the Carbon theme Cluster.
   * 
   * @throws Exception
   */
  public void testCarbonClusterLayout() throws Exception {

    // Build the cluster container object to render.
    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();
    // The container name "cluster" switches the renderer to the accordion-style cluster markup
    // checked below.
    cBuilder.setName("cluster");
    
    // Add an object for the container to render.
    Component container = createSampleContainer();
    cBuilder.add(container);
    
    // Render the component into an HTML fragment to inspect the results.
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    
    // If the renderer output is null, something went wrong.
    assertNotNull("The renderer output is null.", fragment);
    
    // Verify the "div" class is "bx--cluster".
    assertXPathEquals("Class attribute is wrong.", fragment, "div/@class","bx--cluster");
    // Verify the section class is "bx--accordion bx--accordion--section".
    assertXPathEquals("Class attribute is wrong.", fragment, "div/section/@class","bx--accordion bx--accordion--section");
    // Verify the section "data-accordion" attribute is present.
    assertXPathEquals("data-accordion attribute is wrong.", fragment, "div/section/@data-accordion","");
    // Verify the section attributes: "class" and "data-accordion".
    assertElementCount("Wrong number of attributes on accordion element", fragment, "div/section/@*", 2);
    // Verify the accordion item class is "bx--accordion__item bx--accordion__item--active".
    assertXPathEquals("accordion item class attribute is wrong.", fragment, "div/section/div/@class"
        , "bx--accordion__item bx--accordion__item--active");
    
  }

  /**
   * Test the render output of the Carbon theme Cluster when the summary is set.
   * 
   * @throws Exception
   */
  public void testCarbonClusterSummary() throws Exception {

    // Build the cluster container object to render.
    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();
    
    String testSummary = "test summary";
    
    // Set the Summary parameter, and the container name to cluster.
    cBuilder.setName("cluster");
    cBuilder.setParameter("SUMMARY", testSummary);
    // Add an object for the container to render.
    Component container = createSampleContainer();
    cBuilder.add(container);
    
    // Render the component into an HTML fragment to inspect the results.
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    
    // If the renderer output is null, something went wrong.
    assertNotNull("The renderer output is null.", fragment);
    
    // Verify the "div" aria-label is the summary.
    assertXPathEquals("aria-label attribute is wrong.", fragment, "div/@aria-label", testSummary);
  
  }

  /**
   * Test the render output of the Carbon theme Cluster when the style is set.
   * 
   * @throws Exception
   */
  public void testCarbonClusterStyle() throws Exception {

    // Build the cluster container object to render.
    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();
    
    String testClass = "test-class";
    
    // Set the style parameter, and the container name to cluster.
    cBuilder.setName("cluster");
    // In cluster mode STYLE is appended after the fixed bx--cluster class.
    cBuilder.setParameter("STYLE", testClass);
    // Add an object for the container to render.
    Component container = createSampleContainer();
    cBuilder.add(container);
    
    // Render the component into an HTML fragment to inspect the results.
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    
    // If the renderer output is null, something went wrong.
    assertNotNull("The renderer output is null.", fragment);
    
    // Verify the "div" class is "bx--cluster test-class".
    assertXPathEquals("class attribute is wrong.", fragment, "div/@class", "bx--cluster " + testClass);
  
  }

  /**
   * Test the render output of the Carbon theme Cluster when the width is set.
   * 
   * @throws Exception
   */
  public void testCarbonClusterWidth() throws Exception {

    // Build the cluster container object to render.
    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();
    
    String testWidth = "75";
    
    // Set the Width parameter, and the container name to cluster.
    cBuilder.setName("cluster");
    cBuilder.setParameter("WIDTH", testWidth);
    // Add an object for the container to render.
    Component container = createSampleContainer();
    cBuilder.add(container);
    
    // Render the component into an HTML fragment to inspect the results.
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    
    // If the renderer output is null, something went wrong.
    assertNotNull("The renderer output is null.", fragment);
    
    // Verify the width style is set.
    assertXPathEquals("style attribute is wrong.", fragment, "div/@style", "width: 75%;");
    
    // Verify the class contains "full-width".
    assertXPathEquals("class attribute is wrong.", fragment, "div/@class", "bx--cluster bx--cluster--full-width");
  
  }

  /**
   * Test the render output of the Carbon theme Cluster when the behavior is set to NONE.
   * 
   * @throws Exception
   */
  public void testCarbonClusterBehaviorNone() throws Exception {

    // Build the cluster container object to render.
    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();
    
    // Set the Behavior parameter, and the container name to cluster.
    cBuilder.setName("cluster");
    // NONE adds bx--accordion--disabled and drops data-accordion, leaving class as the only
    // attribute on the section. The item still stays active.
    cBuilder.setParameter("BEHAVIOR", "NONE");
    
    // Add an object for the container to render.
    Component container = createSampleContainer();
    cBuilder.add(container);
    
    // Render the component into an HTML fragment to inspect the results.
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    
    // If the renderer output is null, something went wrong.
    assertNotNull("The renderer output is null.", fragment);
    
    // Verify the section class is "bx--accordion bx--accordion--section bx--accordion--disabled".
    assertXPathEquals("Class attribute is wrong.", fragment, "div/section/@class","bx--accordion bx--accordion--section bx--accordion--disabled");
    // Verify the section attributes are only: "class".
    assertElementCount("Wrong number of attributes on accordion element", fragment, "div/section/@*", 1);
    // Verify the accordion item class is "bx--accordion__item bx--accordion__item--active".
    assertXPathEquals("accordion item class attribute is wrong.", fragment, "div/section/div/@class"
        , "bx--accordion__item bx--accordion__item--active");
    
  }


  /**
   * Test the render output of the Carbon theme Cluster when the behavior is set to COLLAPSED.
   * 
   * @throws Exception
   */
  public void testCarbonClusterBehaviorCollapsed() throws Exception {

    // Build the cluster container object to render.
    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();
    
    // Set the Behavior parameter, and the container name to cluster.
    cBuilder.setName("cluster");
    // COLLAPSED keeps the default section markup but removes the --active modifier from the item.
    cBuilder.setParameter("BEHAVIOR", "COLLAPSED");
    
    // Add an object for the container to render.
    Component container = createSampleContainer();
    cBuilder.add(container);
    
    // Render the component into an HTML fragment to inspect the results.
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    
    // If the renderer output is null, something went wrong.
    assertNotNull("The renderer output is null.", fragment);
    
    // Verify the section class is "bx--accordion bx--accordion--section".
    assertXPathEquals("Class attribute is wrong.", fragment, "div/section/@class","bx--accordion bx--accordion--section");
    // Verify the section attributes: "class" and "data-accordion".
    assertElementCount("Wrong number of attributes on accordion element", fragment, "div/section/@*", 2);
    // Verify the accordion item class is "bx--accordion__item"
    assertXPathEquals("accordion item class attribute is wrong.", fragment, "div/section/div/@class"
        , "bx--accordion__item");
    
  }


  /**
   * Config properties are set before rendering, so they apply to this render. The rendered
   * fragment is appended to the fragment passed in.
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

    // Set-up the page to render as normal. The container will be rendered
    // inside a div that has its class set.
    
    setConfigProperty(WRAPPER_DIV_CLASS, "content");

    setConfigProperty(USE_INTERNAL_DIVS, "true");
    
    // Ensure we are not in a cluster.
    setPathRawValue("/data/scope/page/screenContext", null);

    fragment.appendChild(renderToFragment(createSampleContainer()));
    
  }
}
