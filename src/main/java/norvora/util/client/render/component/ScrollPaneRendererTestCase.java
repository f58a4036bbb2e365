/*
 * Tests a renderer that turns a container with a "SCROLL_HEIGHT" parameter into a scrollable div,
 * using the configured "height-attribute-name" as the CSS property in the style attribute. Most
 * tests nest one child container styled "dummy", whose output is the text "Hello from component
 * renderer 1.". When the height parameter is absent or not an integer, that text appears alone
 * with no div. An empty container and a missing configuration property both raise chained
 * ClientPlugInExceptions. Rendering a height also yields a script that passes the div id and
 * height.
 */
package norvora.util.client.render.component;

import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.model.internal.DefaultContainer;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * Tests aspects of the {@link ScrollPaneRenderer} class.
 */
public class ScrollPaneRendererTestCase
  extends AbstractComponentRendererTestCase {

  /**
   * Tells the base test case which renderer class to build and to name in expected error
   * arguments.
   */
  @Override
  protected Class<?> getRendererClass() {
    return ScrollPaneRenderer.class;
  }

  /**
   * Renders a container with no children and expects a two-level error. The outer error names the
   * renderer and DefaultContainer as the rejected data class. Its cause names only the renderer.
   */
  public void testAcceptDataEmptyScrollPaneContainer()
    throws Exception {

    // configuration
    setConfigProperty("height-attribute-name", "value");

    try {

      renderToFragment(ComponentBuilderFactory.createContainerBuilder()
          .getComponent());

      fail("Expected exception for empty container.");

    } catch (Exception e) {
      assertErrorEquals("Wrong error message.", ClientPlugInException.class,
          ClientPlugInException.class,
          -121530, e);
      assertErrorArgsEqual("Bad args: plug-in class, data class", e,
          new String[] { ScrollPaneRenderer.class.getName(),
              DefaultContainer.class.getName() });

      Exception cause = (Exception) e.getCause();
      assertErrorEquals("Wrong error.", ClientPlugInException.class, null,
          -121802, cause);
      assertErrorArgsEqual("Bad args: plug-in class.", cause,
          new String[] { ScrollPaneRenderer.class.getName() });
    }
  }

  /**
   * Never sets "height-attribute-name", so rendering must fail with a three-level chain whose
   * innermost error names the renderer class and that property.
   */
  public void testNoConfigProperty()
    throws Exception {

    ComponentBuilder<Component> builder =
      ComponentBuilderFactory.createComponentBuilder();
    try {
      renderToFragment(builder.getComponent());
      fail("Expected an exception when config property is not set.");
    } catch (Exception e) {
      assertErrorEquals("Wrong message.", ClientPlugInException.class,
          PlugInException.class,
          -121900, e);

      Exception e2 = (Exception) e.getCause();

      assertErrorEquals("Wrong message.", PlugInException.class,
          ClientPlugInException.class,
          -121529, e2);

      Exception e3 = (Exception) e2.getCause();

      assertErrorEquals("Wrong message.", ClientPlugInException.class, null,
          -121526, e3);
      assertErrorArgsEqual("Wrong args: class, property.", e3, new String[] {
          ScrollPaneRenderer.class.getName(), "height-attribute-name" });
    }
  }

  /**
   * "SCROLL_HEIGHT" is not a number here, so no scroll div is produced even though an ID is set.
   * The fragment holds just the child's text and no elements.
   */
  public void testScrollHeightNotInteger()
    throws Exception {

    ContainerBuilder scrollPaneBuilder =
      ComponentBuilderFactory.createContainerBuilder();
    ContainerBuilder containerBuilder =
      ComponentBuilderFactory.createContainerBuilder();
    // configuration
    setConfigProperty("height-attribute-name", "value");
    containerBuilder.setStyle(getStyle("dummy"));
    scrollPaneBuilder.setID("456");
    scrollPaneBuilder.setParameter("SCROLL_HEIGHT", "notIntegare");
    scrollPaneBuilder.add(containerBuilder.getComponent());

    DocumentFragment fragment =
      renderToFragment(scrollPaneBuilder.getComponent());

    assertNotNull("Fragment should not be null", fragment);
    assertXPathFalse("No child components expected", fragment, "*");
    assertXPathEquals("Wring text node for the fragment", fragment, "text()",
        "Hello from component renderer 1.");
  }

  /**
   * Neither ID nor "SCROLL_HEIGHT" is set, so the output is only the child's text with no wrapping
   * element.
   */
  public void testNoParametersSet()
    throws Exception {

    ContainerBuilder scrollPaneBuilder =
      ComponentBuilderFactory.createContainerBuilder();
    ContainerBuilder containerBuilder =
      ComponentBuilderFactory.createContainerBuilder();

    // configuration
    setConfigProperty("height-attribute-name", "value");
    containerBuilder.setStyle(getStyle("dummy"));
    scrollPaneBuilder.add(containerBuilder.getComponent());

    DocumentFragment fragment =
      renderToFragment(scrollPaneBuilder.getComponent());

    assertNotNull("Fragment should not be null", fragment);
    assertXPathFalse("No child components expected", fragment, "*");
    assertXPathEquals("Wring text node for the fragment", fragment, "text()",
        "Hello from component renderer 1.");
  }

  /**
   * An ID alone is not enough to produce the div; without "SCROLL_HEIGHT" the output is still just
   * the child's text.
   */
  public void testIDParameterSet()
    throws Exception {

    ContainerBuilder scrollPaneBuilder =
      ComponentBuilderFactory.createContainerBuilder();
    ContainerBuilder containerBuilder =
      ComponentBuilderFactory.createContainerBuilder();

    // configuration
    setConfigProperty("height-attribute-name", "value");
    containerBuilder.setStyle(getStyle("dummy"));
    scrollPaneBuilder.setID("123");
    scrollPaneBuilder.add(containerBuilder.getComponent());

    DocumentFragment fragment =
      renderToFragment(scrollPaneBuilder.getComponent());

    assertNotNull("Fragment should not be null", fragment);
    assertXPathFalse("No child components expected", fragment, "*");
    assertXPathEquals("Wring text node for the fragment", fragment, "text()",
        "Hello from component renderer 1.");
  }

  /**
   * Traces a full render: ID "456" gives id "scrollable456". Property name "height-spec" with
   * height "37" gives style "height-spec: 37px;". With no class configured, the class defaults to
   * "scrollable".
   */
  public void testIDAndScrollHeightParameterSet()
    throws Exception {

    ContainerBuilder scrollPaneBuilder =
      ComponentBuilderFactory.createContainerBuilder();
    ContainerBuilder containerBuilder =
      ComponentBuilderFactory.createContainerBuilder();

    // configuration
    setConfigProperty("height-attribute-name", "height-spec");
    containerBuilder.setStyle(getStyle("dummy"));
    scrollPaneBuilder.setID("456");
    scrollPaneBuilder.setParameter("SCROLL_HEIGHT", "37");
    scrollPaneBuilder.add(containerBuilder.getComponent());

    DocumentFragment fragment =
      renderToFragment(scrollPaneBuilder.getComponent());
    assertElementCount("Wrong node count", fragment, "node()", 1);
    assertElementCount("Wrong div count", fragment, "div", 1);
    assertElementCount("Wrong attribute count on div", fragment, "div/@*", 3);
    assertXPathEquals("Wrong class attribute on div", fragment, "div/@class",
        "scrollable");
    assertXPathEquals("Wrong id attribute on div", fragment, "div/@id",
        "scrollable456");
    assertXPathEquals("Wrong style attribute on div", fragment, "div/@style",
        "height-spec: 37px;");
    assertXPathEquals("Wring text node on div", fragment, "div/text()",
        "Hello from component renderer 1.");
    assertXPathFalse("No children expected on div", fragment, "div/*");

  }

  /**
   * A configured "wrapper-div-class" replaces the default class. Because no ID is set, the
   * expected id is "scrollablenull", and height "21" gives style "height-spec: 21px;".
   */
  public void testCSSClassConfiguration()
    throws Exception {

    ContainerBuilder scrollPaneBuilder =
      ComponentBuilderFactory.createContainerBuilder();
    ContainerBuilder containerBuilder =
      ComponentBuilderFactory.createContainerBuilder();

    // configuration
    setConfigProperty("height-attribute-name", "height-spec");
    containerBuilder.setStyle(getStyle("dummy"));
    setConfigProperty(
      "wrapper-div-class",
      "scroll-config");
    scrollPaneBuilder.setParameter("SCROLL_HEIGHT", "21");
    scrollPaneBuilder.add(containerBuilder.getComponent());

    DocumentFragment fragment =
      renderToFragment(scrollPaneBuilder.getComponent());
    assertElementCount("Wrong node count", fragment, "node()", 1);
    assertElementCount("Wrong div count", fragment, "div", 1);
    assertElementCount("Wrong attribute count on div", fragment, "div/@*", 3);
    assertXPathEquals("Wrong class attribute on div", fragment, "div/@class",
        "scroll-config");
    assertXPathEquals("Wrong id attribute on div", fragment, "div/@id",
        "scrollablenull");
    assertXPathEquals("Wrong style attribute on div", fragment, "div/@style",
        "height-spec: 21px;");
    assertXPathEquals("Wring text node for the div element on fragmnet",
        fragment, "div/text()", "Hello from component renderer 1.");
    assertXPathFalse("No children expected on div", fragment, "div/*");

  }
  /**
   * Renders the same pane as the class test, then collects the page's scripts into a separate
   * fragment. Rendering has to come first so that the fragment includes this render's script.
   */
  public void testScripts()
    throws Exception {

    DocumentFragment scripts = createFragment();

    ContainerBuilder scrollPaneBuilder =
      ComponentBuilderFactory.createContainerBuilder();
    ContainerBuilder containerBuilder =
      ComponentBuilderFactory.createContainerBuilder();

    // configuration
    setConfigProperty("height-attribute-name", "height-spec");
    containerBuilder.setStyle(getStyle("dummy"));
    setConfigProperty(
      "wrapper-div-class",
      "scroll-config");
    scrollPaneBuilder.setParameter("SCROLL_HEIGHT", "21");
    scrollPaneBuilder.add(containerBuilder.getComponent());

    renderToFragment(scrollPaneBuilder.getComponent());
    getPage().generateScripts(scripts);

    // Two scripts are expected; the second belongs to this renderer. It passes the div id
    // "scrollablenull" and the height 21 to the bottom-border helper.
    assertElementCount("Wrong number of scripts.", scripts, "script", 2);

    Node script = XPathTestUtils.selectSingle("script[2]", scripts);
    assertElementCount("Wrong number of attributes.", script, "@*", 1);
    assertXPathEquals("Type attribute is wrong.", script, "@type",
			      "text/javascript");
    assertXPathEquals("Wrong text node on script", script, "text()",
        "norvora.util.alterScrollableListBottomBorder(\"scrollablenull\",21);");
  }
  /** {@inheritDoc} */
  @Override
  public void createSampleHTML(DocumentFragment fragment)
    throws Exception {
    // Builds a pane with ID "456", height "37" and the property name "value", then renders it. The
    // passed-in fragment is left untouched and the rendered result is not returned.
    ContainerBuilder scrollPaneBuilder =
      ComponentBuilderFactory.createContainerBuilder();
    ContainerBuilder containerBuilder =
      ComponentBuilderFactory.createContainerBuilder();

    // configuration
    setConfigProperty("height-attribute-name", "value");
    containerBuilder.setStyle(getStyle("dummy"));
    scrollPaneBuilder.setID("456");
    scrollPaneBuilder.setParameter("SCROLL_HEIGHT", "37");
    scrollPaneBuilder.add(containerBuilder.getComponent());
    renderToFragment(scrollPaneBuilder.getComponent());
  }

}
