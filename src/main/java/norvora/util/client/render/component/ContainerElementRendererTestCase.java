/*
 * Exercises the container-element renderer through the shared renderer test harness: each test
 * fills a fresh container builder with parameters and dummy children, optionally sets renderer
 * configuration properties, renders the built container to a DOM fragment and checks the fragment
 * with XPath counts and values. The expected output is one root span whose class joins a wrapper
 * class, the STYLE parameter and the alignment in lower case, whose style holds the width as a
 * percentage, and whose children alternate child spans with separator spans. Failure cases check
 * the error code and arguments of the thrown exception and of its cause. Every child comes from
 * createDummyComponent, and the tests expect each such child to appear as a span of class
 * "filler".
 */
package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Container;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.model.internal.DefaultContainerElement;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.common.path.DataAccessException;

import org.w3c.dom.DocumentFragment;

/**
 * Rendering, configuration and assertion helpers all come from the base class; the two config keys
 * below are applied per test through setConfigProperty, and the container field holds the
 * container each test builds.
 */
public class ContainerElementRendererTestCase extends
  AbstractComponentRendererTestCase {
  
  // ___________________________________________________________________________
  // Constants
  
  /**
   * Key for the wrapper span class attribute.
   */
  private static final String WRAPPER_SPAN_CLASS = "wrapper-span-class";
  
  /**
   * Key for the separator span class attribute.
   */
  private static final String SEPERATOR_SPAN_CLASS = "separator-span-class";
  
  // ___________________________________________________________________________
  // Attributes
  
  /** Container which is used in test cases. */
  private Container container;
  
  /** Container build used to build a container for each test case. */
  private ContainerBuilder cBuilder;
  
  // ___________________________________________________________________________
  // Test Lifecycle Methods
  
  @Override
  protected void setUp() throws Exception {
    
    // A new builder per test keeps children and parameters added by one test from carrying into
    // the next, since every test appends to cBuilder.
    cBuilder = ComponentBuilderFactory.createContainerElementBuilder();
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected Class<?> getRendererClass() {
    // The harness renders with the class returned here; every expected fragment below assumes the
    // container-element renderer.
    return ContainerElementRenderer.class;
  }
  
  /**
   * Check that if you render a container that has no children, the container
   * renderer will throw an exception.
   */
  public void testInvalidDataNoChildren() throws Exception {
    // No parameters in container at all
    try {
      // Builds with its own builder rather than cBuilder, so the container has no children and no
      // parameters at all.
      renderToFragment(ComponentBuilderFactory
        .createContainerElementBuilder().getComponent());
      fail("Expected an exception when the container has no children.");
    } catch (Exception e) {
      // The outer error has code -121530 and names the renderer class and the data class;
      // DefaultContainerElement is the concrete class the container-element builder produces.
      assertErrorEquals("Wrong error message.",
        ClientPlugInException.class, ClientPlugInException.class, -121530,
        e);
      assertErrorArgsEqual("Bad args: plug-in class, data class", e,
        new String[] { ContainerElementRenderer.class.getName(),
          DefaultContainerElement.class.getName() });
      
      // The cause carries the specific reason, code -121802, with only the renderer class as
      // argument.
      Exception e2 = (Exception) e.getCause();
      assertErrorEquals("Wrong exception message.",
        ClientPlugInException.class, null, -121802, e2);
      assertErrorArgsEqual("Bad args: plug-in class", e2, new String[] {
        ContainerElementRenderer.class.getName() });
    }
  }
  
  /**
   * Test Container with alignment, width and style parameters set but no
   * wrapper or separator class properties configured. The default classes are
   * used and a separator span is rendered between the two components.
   */
  public void
    testUnconfiguredPropertiesWithDefaults() throws Exception {
    // No wrapper or separator class property is configured here, so the renderer falls back to the
    // default classes "container" and "separator" checked below.
    cBuilder.setParameter("ALIGNMENT", "LEFT");
    cBuilder.setParameter("WIDTH", "60");
    cBuilder.setParameter("STYLE", "containerStyle");
    
    cBuilder.add(createDummyComponent());
    cBuilder.add(createDummyComponent());
    
    // The cast relies on the container-element builder producing a Container.
    container = (Container) cBuilder.getComponent();
    DocumentFragment fragment = renderToFragment(container);
    assertNotNull("Fragment is null.", fragment);
    
    // Expected: one root span with two attributes; its class is the default wrapper class, then
    // the STYLE value, then the alignment in lower case, so LEFT becomes "left".
    assertElementCount("Wrong element count on root span elements",
      fragment, "span", 1);
    assertElementCount("Wrong attribute count on root span element",
      fragment, "span/@*", 2);
    assertElementCount("Wrong class attribute count on root span element",
      fragment, "span/@class", 1);
    assertXPathEquals(
      "Wrong value for class attribute of root span element", fragment,
      "span/@class", "container containerStyle left");
    // Two children give three child spans in the order child, separator, child, so the separator
    // is the second one.
    assertElementCount(
      "Wrong element count on root span element", fragment, "span/*", 3);
    assertElementCount("Wrong span count on root span element", fragment,
      "span/span", 3);
    assertElementCount(
      "Wrong attribute count on 2nd span element on root span", fragment,
      "span/span[2]/@*", 1);
    assertXPathEquals(
      "Wrong class attribute on 2nd span element on root span", fragment,
      "span/span[2]/@class", "separator");
  }
  
  /**
   * Test container with no parameters set; the default class, alignment and
   * width are used for the wrapper span.
   */
  public void testNoParametersSetForWrapperSpanClassAttribute()
    throws Exception {
    // A single child and no parameters; with only one child no separator span is produced.
    cBuilder.add(createDummyComponent());
    container = (Container) cBuilder.getComponent();
    DocumentFragment fragment = renderToFragment(container);
    assertNotNull("Fragment is null.", fragment);
    
    assertElementCount("Wrong element count on root span elements",
      fragment, "node()", 1);
    assertElementCount("Wrong attribute count on root span element",
      fragment, "span/@*", 2);
    assertElementCount("Wrong class attribute count on root span element",
      fragment, "span/@class", 1);
    // Without ALIGNMENT or STYLE the class is "container left": alignment defaults to left and
    // nothing is added for the missing style.
    assertXPathEquals(
      "Wrong value for class attribute of root span element", fragment,
      "span/@class", "container left");
    assertElementCount("Wrong style attribute count on root span element",
      fragment, "span/@style", 1);
    // A missing WIDTH yields "width: 100%;", while WIDTH "30" in later tests yields "width: 30%;".
    assertXPathEquals(
      "Wrong value for style attribute of root span element", fragment,
      "span/@style", "width: 100%;");
    assertElementCount(
      "Wrong element count on root span element", fragment, "span/*", 1);
    assertElementCount("Wrong span count on root span element", fragment,
      "span/span", 1);
    assertElementCount("Wrong attribute count on span element on root span",
      fragment, "span/span/@*", 1);
    // The one child appears as a span whose only attribute is class "filler".
    assertXPathEquals(
      "Wrong class attribute on span element on root span", fragment,
      "span/span/@class", "filler");
  }
  
  /**
   * Test container with 3 components - renders contents of the container
   * correctly.
   */
  public void testContainerWithThreeDummyComponents() throws Exception {
    cBuilder.setParameter("ALIGNMENT", "CENTER");
    cBuilder.setParameter("WIDTH", "30");
    cBuilder.setParameter("STYLE", "containerStyle2");
    cBuilder.add(createDummyComponent());
    cBuilder.add(createDummyComponent());
    cBuilder.add(createDummyComponent());
    container = (Container) cBuilder.getComponent();
    // These properties are set after the container is built but before rendering, so they take
    // effect at render time; they replace the default wrapper and separator classes.
    setConfigProperty(WRAPPER_SPAN_CLASS, "container-wrapper");
    setConfigProperty(SEPERATOR_SPAN_CLASS, "separator-wrapper");
    
    DocumentFragment fragment = renderToFragment(container);
    assertNotNull("Fragment is null.", fragment);
    assertElementCount("Wrong node count", fragment, "node()", 1);
    
    assertElementCount("Wrong attribute count on root span element",
      fragment, "span/@*", 2);
    
    assertElementCount("Wrong class attribute count on root span element",
      fragment, "span/@class", 1);
    // The configured wrapper class takes the place of "container" at the start of the class list,
    // and CENTER becomes "center".
    assertXPathEquals(
      "Wrong value for class attribute of root span element", fragment,
      "span/@class", "container-wrapper containerStyle2 center");
    assertElementCount("Wrong style attribute count on root span element",
      fragment, "span/@style", 1);
    assertXPathEquals(
      "Wrong value for style attribute of root span element", fragment,
      "span/@style", "width: 30%;");
    // For n children the root holds 2n - 1 spans: three children give filler, separator, filler,
    // separator, filler.
    assertElementCount(
      "Wrong element count on root span element", fragment, "span/*", 5);
    
    // Each of the five children of the root must be a span element.
    assertXPathTrue("First element is not a span.", fragment,
      "span/*[1][self::span]");
    assertXPathTrue("First element is not a span.", fragment,
      "span/*[1][self::span]");
    assertXPathTrue("Second element is not a span.", fragment,
      "span/*[2][self::span]");
    assertXPathTrue("Third element is not a span.", fragment,
      "span/*[3][self::span]");
    assertXPathTrue("Fourth element is not a span.", fragment,
      "span/*[4][self::span]");
    assertXPathTrue("Fifth element is not a span.", fragment,
      "span/*[5][self::span]");
    
    // Odd positions hold the children, each with a single class attribute of "filler".
    assertElementCount("Wrong attribute count on 1st span element on root span",
      fragment, "span/span[1]/@*", 1);
    assertXPathEquals(
      "Wrong class attribute on 1st span element on root span", fragment,
      "span/span[1]/@class", "filler");
    
    assertElementCount("Wrong attribute count on 2nd span element on root span",
      fragment, "span/span[2]/@*", 1);
    // Each separator span holds one non-breaking space text node (U+00A0) and carries only the
    // configured separator class.
    assertXPathEquals("Wrong text node on 2nd span element on root span",
      fragment, "span/span[2]/text()", "\u00a0");
    assertXPathEquals(
      "Wrong class attribute on 2nd span element on root span", fragment,
      "span/span[2]/@class", "separator-wrapper");
    
    assertElementCount("Wrong attribute count on 3rd span element on root span",
      fragment, "span/span[3]/@*", 1);
    assertXPathEquals(
      "Wrong class attribute on 3rd span element on root span", fragment,
      "span/span[3]/@class", "filler");
    
    assertElementCount("Wrong attribute count on 4th span element on root span",
      fragment, "span/span[4]/@*", 1);
    assertXPathEquals("Wrong text node on 4th span element on root span",
      fragment, "span/span[4]/text()", "\u00a0");
    assertXPathEquals(
      "Wrong class attribute on 4th span element on root span", fragment,
      "span/span[4]/@class", "separator-wrapper");
    
    assertElementCount("Wrong attribute count on 5th span element on root span",
      fragment, "span/span[5]/@*", 1);
    assertXPathEquals(
      "Wrong class attribute on 5th span element on root span", fragment,
      "span/span[5]/@class", "filler");
  }
  
  /**
   * Same as testContainerWithThreeDummyComponents. Container should have a
   * wrapper span with a class of the property "wrapper-span-class". A
   * separator should appear between components.
   */
  public void testContainerWithTwoComponentsAndSeperator() throws Exception {
    // Three children are added here as well, with the same parameters and properties as the
    // three-child test, so the same five spans are expected.
    cBuilder.setParameter("ALIGNMENT", "CENTER");
    cBuilder.setParameter("WIDTH", "30");
    cBuilder.setParameter("STYLE", "containerStyle2");
    cBuilder.add(createDummyComponent());
    cBuilder.add(createDummyComponent());
    cBuilder.add(createDummyComponent());
    container = (Container) cBuilder.getComponent();
    setConfigProperty(WRAPPER_SPAN_CLASS, "container-wrapper");
    setConfigProperty(SEPERATOR_SPAN_CLASS, "separator-wrapper");
    
    DocumentFragment fragment = renderToFragment(container);
    assertNotNull("Fragment is null.", fragment);
    assertElementCount("Wrong node count", fragment, "node()", 1);
    
    assertElementCount("Wrong attribute count on root span element",
      fragment, "span/@*", 2);
    
    assertElementCount("Wrong class attribute count on root span element",
      fragment, "span/@class", 1);
    assertXPathEquals(
      "Wrong value for class attribute of root span element", fragment,
      "span/@class", "container-wrapper containerStyle2 center");
    assertElementCount("Wrong style attribute count on root span element",
      fragment, "span/@style", 1);
    assertXPathEquals(
      "Wrong value for style attribute of root span element", fragment,
      "span/@style", "width: 30%;");
    assertElementCount(
      "Wrong element count on root span element", fragment, "span/*", 5);
    
    assertXPathTrue("First element is not a span.", fragment,
      "span/*[1][self::span]");
    assertXPathTrue("First element is not a span.", fragment,
      "span/*[1][self::span]");
    assertXPathTrue("Second element is not a span.", fragment,
      "span/*[2][self::span]");
    assertXPathTrue("Third element is not a span.", fragment,
      "span/*[3][self::span]");
    assertXPathTrue("Fourth element is not a span.", fragment,
      "span/*[4][self::span]");
    assertXPathTrue("Fifth element is not a span.", fragment,
      "span/*[5][self::span]");
    
    assertElementCount("Wrong attribute count on 1st span element on root span",
      fragment, "span/span[1]/@*", 1);
    assertXPathEquals(
      "Wrong class attribute on 1st span element on root span", fragment,
      "span/span[1]/@class", "filler");
    
    assertElementCount("Wrong attribute count on 2nd span element on root span",
      fragment, "span/span[2]/@*", 1);
    assertXPathEquals("Wrong text node on 2nd span element on root span",
      fragment, "span/span[2]/text()", "\u00a0");
    assertXPathEquals(
      "Wrong class attribute on 2nd span element on root span", fragment,
      "span/span[2]/@class", "separator-wrapper");
    
    assertElementCount("Wrong attribute count on 3rd span element on root span",
      fragment, "span/span[3]/@*", 1);
    assertXPathEquals(
      "Wrong class attribute on 3rd span element on root span", fragment,
      "span/span[3]/@class", "filler");
    
    assertElementCount("Wrong attribute count on 4th span element on root span",
      fragment, "span/span[4]/@*", 1);
    assertXPathEquals("Wrong text node on 4th span element on root span",
      fragment, "span/span[4]/text()", "\u00a0");
    assertXPathEquals(
      "Wrong class attribute on 4th span element on root span", fragment,
      "span/span[4]/@class", "separator-wrapper");
    
    assertElementCount("Wrong attribute count on 5th span element on root span",
      fragment, "span/span[5]/@*", 1);
    assertXPathEquals(
      "Wrong class attribute on 5th span element on root span", fragment,
      "span/span[5]/@class", "filler");
  }
  
  /**
   * Test the parameter "exclude-separator" is working
   */
  public void testExcludeSeparatorParameter() throws Exception {
    cBuilder.setParameter("ALIGNMENT", "CENTER");
    cBuilder.setParameter("WIDTH", "30");
    cBuilder.setParameter("STYLE", "containerStyle2");
    // exclude-separator is passed as the string "true".
    cBuilder.setParameter(
      "exclude-separator", "true");
    cBuilder.add(createDummyComponent());
    cBuilder.add(createDummyComponent());
    cBuilder.add(createDummyComponent());
    container = (Container) cBuilder.getComponent();
    
    setConfigProperty(WRAPPER_SPAN_CLASS, "container-wrapper");
    setConfigProperty(SEPERATOR_SPAN_CLASS, "separator-wrapper");
    
    DocumentFragment fragment = renderToFragment(container);
    assertNotNull("Fragment is null.", fragment);
    // Wrapper class, style and width expectations match the three-child test; only the sequence of
    // child spans differs.
    assertElementCount("Wrong node count", fragment, "node()", 1);
    
    assertElementCount("Wrong attribute count on root span element",
      fragment, "span/@*", 2);
    
    assertElementCount("Wrong class attribute count on root span element",
      fragment, "span/@class", 1);
    assertXPathEquals(
      "Wrong value for class attribute of root span element", fragment,
      "span/@class", "container-wrapper containerStyle2 center");
    assertElementCount("Wrong style attribute count on root span element",
      fragment, "span/@style", 1);
    assertXPathEquals(
      "Wrong value for style attribute of root span element", fragment,
      "span/@style", "width: 30%;");
    // With exclude-separator set, three children give four spans instead of five: no separator
    // follows the first child, and the one remaining separator sits at position 3, between the
    // second and third children.
    assertElementCount(
      "Wrong element count on root span element", fragment, "span/*", 4);
    
    assertXPathTrue("First element is not a span.", fragment,
      "span/*[1][self::span]");
    assertXPathTrue("First element is not a span.", fragment,
      "span/*[1][self::span]");
    assertXPathTrue("Second element is not a span.", fragment,
      "span/*[2][self::span]");
    assertXPathTrue("Third element is not a span.", fragment,
      "span/*[3][self::span]");
    assertXPathTrue("Fourth element is not a span.", fragment,
      "span/*[4][self::span]");
    
    assertElementCount("Wrong attribute count on 1st span element on root span",
      fragment, "span/span[1]/@*", 1);
    assertXPathEquals(
      "Wrong class attribute on 1st span element on root span", fragment,
      "span/span[1]/@class", "filler");
    
    assertElementCount("Wrong attribute count on 2nd span element on root span",
      fragment, "span/span[2]/@*", 1);
    assertXPathEquals(
      "Wrong class attribute on 2nd span element on root span", fragment,
      "span/span[2]/@class", "filler");
    
    assertElementCount("Wrong attribute count on 3rd span element on root span",
      fragment, "span/span[3]/@*", 1);
    assertXPathEquals(
      "Wrong class attribute on 3rd span element on root span", fragment,
      "span/span[3]/@class", "separator-wrapper");
    
    assertElementCount("Wrong attribute count on 4th span element on root span",
      fragment, "span/span[4]/@*", 1);
    assertXPathEquals(
      "Wrong class attribute on 4th span element on root span", fragment,
      "span/span[4]/@class", "filler");
  }
  
  /**
   * Test Container has a SEPARATOR parameter set that points to a property
   * that does not exist.
   */
  public void testContainerBadSeperatorProperty() throws Exception {
    // Value for the SEPARATOR parameter; the renderer looks it up as data under the "/__o3fmt/"
    // prefix, and nothing exists at that path in this test.
    String separatorText = "Container.separator";
    cBuilder.setParameter("ALIGNMENT", "CENTER");
    cBuilder.setParameter("WIDTH", "30");
    cBuilder.setParameter("STYLE", "containerStyle2");
    cBuilder.add(createDummyComponent());
    cBuilder.add(createDummyComponent());
    // SEPARATOR is set after the children are added; the builder holds both until getComponent is
    // called.
    cBuilder.setParameter(
      "SEPARATOR", separatorText);
    
    try {
      // Rendering must fail; reaching the next line means the missing separator value went
      // unnoticed.
      renderToFragment(cBuilder.getComponent());
      fail("Expected an exception when the value of the SEPERTAOR is not set.");
    } catch (Exception e) {
      // The lookup failure surfaces as a DataAccessException with code -121615 whose single
      // argument is the full data path, here "/__o3fmt/Container.separator".
      assertErrorEquals("Wrong error message.",
        DataAccessException.class, DataAccessException.class, -121615, e);
      assertErrorArgsEqual("Bad args: plug-in class, data class", e,
        new String[] { "/__o3fmt/" + separatorText });
      Exception e2 = (Exception) e.getCause();
      // Its cause is another DataAccessException, code -121602, naming the same path.
      assertErrorEquals("Wrong exception message.",
        DataAccessException.class, null, -121602, e2);
      assertErrorArgsEqual("Bad args: plug-in class", e2, new String[] { "/__o3fmt/" + separatorText });
    }
  }
  
  /**
   * Renders a container having two dummy components and appends the result to
   * the given doc fragment.
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {
    // Same parameters as testUnconfiguredPropertiesWithDefaults but with the wrapper and separator
    // classes configured, so by the rules checked above the sample should be a "container-wrapper"
    // root with two filler spans around a "separator-wrapper" span.
    cBuilder.setParameter("ALIGNMENT", "LEFT");
    cBuilder.setParameter("WIDTH", "60");
    cBuilder.setParameter("STYLE", "containerStyle");
    cBuilder.add(createDummyComponent());
    cBuilder.add(createDummyComponent());
    setConfigProperty(WRAPPER_SPAN_CLASS, "container-wrapper");
    setConfigProperty(SEPERATOR_SPAN_CLASS, "separator-wrapper");
    DocumentFragment containerFragment = renderToFragment(cBuilder
      .getComponent());
    // The rendered container fragment is appended to the caller's fragment rather than returned.
    fragment.appendChild(containerFragment);
  }
  
  /**
   * Used to add components to the simple container.
   * 
   * @return component
   */
  private Component createDummyComponent() throws Exception {
    // A new builder per call makes each child a separate component object rather than one instance
    // added several times.
    ComponentBuilder<?> componentBuilder = ComponentBuilderFactory
      .createComponentBuilder();
    // The tests above expect each child built with the "dummy" style to appear as a span of class
    // "filler".
    componentBuilder.setStyle(getStyle("dummy"));
    
    return componentBuilder.getComponent();
  }
}
