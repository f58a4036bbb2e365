package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.model.internal.DefaultField;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.render.AbstractComponentRendererTestCase;

import org.w3c.dom.DocumentFragment;

/**
 * Test case for the PageRenderer.
 *
 */
public class PageRendererTestCase extends AbstractComponentRendererTestCase {

  protected Class<?> getRendererClass() {

    return PageRenderer.class;
  }

  /**
   * Test a very basic use of the renderer.
   *
   * @throws Exception
   */
  public void testWithoutChildren() throws Exception {

    DocumentFragment fragment = renderToFragment(ComponentBuilderFactory
      .createContainerBuilder().getComponent());

    assertNotNull("Fragment was not rendered.", fragment);
    // An empty container still yields a fragment, just one with no nodes.
    assertElementCount("Unexpected content.", fragment, "node()", 0);
  }

  /**
   * Test a use of the page renderer with children.
   *
   * @throws Exception
   */
  public void testWithChildren() throws Exception {

    ContainerBuilder b = ComponentBuilderFactory.createContainerBuilder();

    // Add two components.
    ComponentBuilder<Component> c =
      ComponentBuilderFactory.createComponentBuilder();

    c.setStyle(getStyle("dummy"));
    b.add(c.getComponent());
    // The builder is reused, and getComponent is called once per child, so the container gets two
    // children.
    c.setStyle(getStyle("dummy"));
    b.add(c.getComponent());

    DocumentFragment fragment = renderToFragment(b.getComponent());

    assertNotNull("Fragment was not rendered.", fragment);
    assertElementCount("Wrong number of nodes.", fragment, "node()", 2);
    assertElementCount("Wrong number of text nodes.", fragment, "text()", 2);
    // Both children use the "dummy" style and so render the same text. The "1" in that text is not
    // the child's position.
    assertXPathEquals("First text node is wrong.", fragment, "text()[1]",
      "Hello from component renderer 1.");
    assertXPathEquals("First text node is wrong.", fragment, "text()[2]",
      "Hello from component renderer 1.");
  }

  /**
   * Test what happens if an attempt is made to render a component that is not
   * a container.
   *
   * @throws Exception
   */
  public void testForBadData() throws Exception {

    // The component is not a container, so this should fail.
    try {
      // A field is not a container, so rendering it must throw. The outer error code is -121530
      // and its cause's code is -121810.
      renderToFragment(ComponentBuilderFactory.createFieldBuilder()
        .getComponent());
      fail("Expected an exception when the component is not a container.");
    } catch (Exception e) {
      // Need to catch Exception as the error should be a ClientPlugInException
      // wrapping a ClientPlugInException.
      assertErrorEquals("Wrong error message.", ClientPlugInException.class,
        ClientPlugInException.class, -121530, e);
      // The outer error carries two arguments: the renderer class and the class of the data it was
      // given.
      assertErrorArgsEqual(
        "Bad args: plug-in class, data class",
        e,
        new String[] { PageRenderer.class.getName(),
            DefaultField.class.getName() });
      // Check the second exception.
      Exception e2 = (Exception) e.getCause();

      // The cause is itself a ClientPlugInException, expected to have no cause of its own and to
      // name only the renderer.
      assertErrorEquals("Wrong exception message.",
        ClientPlugInException.class, null, -121810, e2);
      assertErrorArgsEqual("Bad args: plug-in class", e2,
        new String[] { PageRenderer.class.getName() });
    }
  }

  /**
   * Create the documentation HTML file.
   *
   * @param fragment
   *          fragment in which to add the sample
   */
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

    // Do nothing here, as the basic components tested are pointless on their
    // own. The default renders nothing if there are no children.
  }
}
