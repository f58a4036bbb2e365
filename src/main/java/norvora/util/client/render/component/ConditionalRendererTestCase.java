package norvora.util.client.render.component;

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

import org.w3c.dom.DocumentFragment;

public class ConditionalRendererTestCase extends
  AbstractComponentRendererTestCase {
  
  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  @Override
  protected Class<? extends ComponentRenderer<Component>> getRendererClass() {
    // Casting through Class<?> lets the class literal be returned as the generic renderer type.
    // The cast is unchecked, which is why the warning is suppressed.
    return (Class<? extends ComponentRenderer<Component>>) (Class<?>) ConditionalRenderer.class;
  }
  
  /**
   * Tests conditionally rendering a component where the outcome of the
   * condition is true.
   */
  public void testConditionTrue() throws Exception {
    
    // Each child renders the same text and adds no wrapper element, so the fragment holds exactly
    // two sibling text nodes.
    DocumentFragment fragment = renderToFragment(createConditionalContainer(
      "IS_TRUE", "true"));
    assertNotNull("Fragment was not rendered.", fragment);
    assertElementCount("Wrong number of nodes.", fragment, "node()", 2);
    assertElementCount("Wrong number of text nodes.", fragment,
      "text()", 2);
    assertXPathEquals("First text node is wrong.", fragment,
      "text()[1]", "Hello from component renderer 1.");
    assertXPathEquals("First text node is wrong.", fragment,
      "text()[2]", "Hello from component renderer 1.");
    
    // IS_FALSE treats any value other than "true" as false, so "x" still lets both children
    // render.
    fragment = renderToFragment(createConditionalContainer("IS_FALSE", "x"));
    assertNotNull("Fragment was not rendered.", fragment);
    assertElementCount("Wrong number of nodes.", fragment, "node()", 2);
    assertElementCount("Wrong number of text nodes.", fragment,
      "text()", 2);
    assertXPathEquals("First text node is wrong.", fragment,
      "text()[1]", "Hello from component renderer 1.");
    assertXPathEquals("First text node is wrong.", fragment,
      "text()[2]", "Hello from component renderer 1.");
    
  }
  
  /**
   * Tests conditionally rendering a component where the outcome of the
   * condition is false.
   */
  public void testConditionFalse() throws Exception {
    
    // Renders nothing.
    DocumentFragment fragment = renderToFragment(createConditionalContainer(
      "IS_TRUE", "false"));
    assertNotNull("Fragment was not rendered.", fragment);
    // A false condition yields an empty fragment, not a null one.
    assertElementCount("Wrong number of nodes.", fragment, "node()", 0);
    
    // Renders nothing because the condition is false.
    fragment = renderToFragment(createConditionalContainer("IS_FALSE",
      "true"));
    assertNotNull("Fragment was not rendered.", fragment);
    assertElementCount("Wrong number of nodes.", fragment, "node()", 0);
    
  }
  
  /**
   * Tests rendering a conditional component when the component being processed
   * is an empty container or not a container.
   */
  public void testAcceptData() throws Exception {
    
    // Container with no children.
    try {
      renderToFragment(ComponentBuilderFactory.createContainerBuilder()
        .getComponent());
      fail("Expected exception when component is an empty container.");
    } catch (Exception e) {
      // An empty container and a plain component are rejected in the same way. The outer error
      // names the renderer and the concrete data class, and its cause names only the renderer.
      assertErrorEquals("Wrong error message.",
        ClientPlugInException.class,
        ClientPlugInException.class, -121530, e);
      assertErrorArgsEqual("Bad args: plug-in class, data class", e,
        new String[] { ConditionalRenderer.class.getName(),
          DefaultContainer.class.getName() });
      Exception e2 = (Exception) e.getCause();
      assertErrorEquals("Wrong exception message.",
        ClientPlugInException.class, null, -121802, e2);
      assertErrorArgsEqual("Bad args: plug-in class.", e2, new String[] {
        ConditionalRenderer.class.getName() });
    }
    
    // Component that is not a container.
    try {
      renderToFragment(ComponentBuilderFactory.createComponentBuilder()
        .getComponent());
      fail("Expected exception when component is not a container.");
    } catch (Exception e) {
      assertErrorEquals("Wrong error message.",
        ClientPlugInException.class,
        ClientPlugInException.class, -121530, e);
      assertErrorArgsEqual("Bad args: plug-in class, data class", e,
        new String[] { ConditionalRenderer.class.getName(),
          DefaultComponent.class.getName() });
      Exception e2 = (Exception) e.getCause();
      assertErrorEquals("Wrong exception message.",
        ClientPlugInException.class, null, -121802, e2);
      assertErrorArgsEqual("Bad args: plug-in class.", e2, new String[] {
        ConditionalRenderer.class.getName() });
    }
    
  }
  
  /**
   * Tests rendering a conditional component when the operator parameter is not
   * set or invalid.
   */
  public void testBadOperator() throws Exception {
    
    try {
      renderToFragment(createConditionalContainer(null, "true"));
      fail("Expected exception when operator is not set.");
    } catch (Exception e) {
      Exception e2 = (Exception) e.getCause();
      assertErrorEquals("Wrong exception message.",
        ClientPlugInException.class, null, -121810, e2);
      assertErrorArgsEqual("Bad args: plug-in class.", e2, new String[] {
        ConditionalRenderer.class.getName() });
    }
    
    try {
      // An unknown operator name fails with the same cause code as a missing operator.
      renderToFragment(createConditionalContainer("IS_GOOD", "good"));
      fail("Expected exception when operator is invalid.");
    } catch (Exception e) {
      Exception e2 = (Exception) e.getCause();
      assertErrorEquals("Wrong exception message.",
        ClientPlugInException.class, null, -121810, e2);
      assertErrorArgsEqual("Bad args: plug-in class.", e2, new String[] {
        ConditionalRenderer.class.getName() });
    }
    
  }
  
  /**
   * Tests rendering a conditional component when the connector is not set
   * appropriately.
   */
  public void testBadConnector() throws Exception {
    
    ContainerBuilder b = ComponentBuilderFactory.createContainerBuilder();
    b.add(ComponentBuilderFactory.createComponentBuilder().getComponent());
    try {
      // With one child and no connector, the cause matches the operator failures. Only the cause
      // is checked here, not the outer error.
      renderToFragment(b.getComponent());
      fail("Expected exception when component has no connector.");
    } catch (Exception e) {
      Exception e2 = (Exception) e.getCause();
      assertErrorEquals("Wrong exception message.",
        ClientPlugInException.class, null, -121810, e2);
      assertErrorArgsEqual("Bad args: plug-in class.", e2, new String[] {
        ConditionalRenderer.class.getName() });
    }
    
    b.add(ComponentBuilderFactory.createComponentBuilder().getComponent());
    // The builder keeps the child added above, so this container has two children and a connector
    // with a null path.
    b.setConnector(null, null);
    try {
      renderToFragment(b.getComponent());
      fail("Expected exception when component has connector with no path.");
    } catch (Exception e) {
      Exception e2 = (Exception) e.getCause();
      assertErrorEquals("Wrong exception message.",
        ClientPlugInException.class, null, -121810, e2);
      assertErrorArgsEqual("Bad args: plug-in class.", e2, new String[] {
        ConditionalRenderer.class.getName() });
    }
    
  }
  
  /**
   * Builds a conditional container with two children. The children are renderer
   * 1 components - the component that just renders text. The optional
   * "operator" parameter can be set to "IS_TRUE" or "IS_FALSE". The
   * container's connector is set to a path in the application data whose
   * value is set to the value specified as an argument.
   * 
   * @param operator
   *          one of the operators supported by the conditional renderer
   * @param value
   *          value of the $path for the container's connector.
   * @return a container
   */
  private Container createConditionalContainer(String operator, String value)
    throws Exception {
    
    ContainerBuilder b = ComponentBuilderFactory.createContainerBuilder();
    
    // Create a renderer 1 component.
    ComponentBuilder<Component> c = ComponentBuilderFactory
      .createComponentBuilder();
    
    // First child.
    c.setStyle(getStyle("dummy"));
    // The same builder is reused for the second child after its style is set again.
    b.add(c.getComponent());
    
    // Second child.
    c.setStyle(getStyle("dummy"));
    b.add(c.getComponent());
    
    // A null operator leaves the parameter unset, which is what testBadOperator relies on.
    if (operator != null) {
      b.setParameter("operator", operator);
    }
    
    // A null value leaves the container without a connector and does not set the path.
    if (value != null) {
      // The connector path matches the path whose value is set below, so the renderer evaluates
      // the given value.
      b.setConnector(new DefaultPath(new String[] { "/a/$path" }), null);
      setPathValue("/a/$path", value);
    }
    
    return (Container) b.getComponent();
    
  }
  
  /**
   * Adds a conditional container, whose condition is true, rendered using this
   * renderer.
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {
    
    // The sample uses the true case, so both text nodes appear in the output.
    fragment.appendChild(renderToFragment(createConditionalContainer(
      "IS_TRUE", "true")));
    
  }
  
}
