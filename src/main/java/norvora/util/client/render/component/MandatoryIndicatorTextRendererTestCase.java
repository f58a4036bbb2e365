/*
 * Reruns the literal-renderer tests against MandatoryIndicatorTextRenderer, whose "value" config
 * property names a text resource looked up under ClientPaths.CDEJ_RESOURCES_PATH rather than being
 * output as is. The overrides check that a missing resource fails with a ClientException caused by
 * a DataAccessException, that an empty value is rejected during plug-in setup through a
 * three-level error chain, and that storing the resource first makes rendering output its text.
 * The inherited no-value test is emptied out.
 */
package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

/**
 * Unit test for {@link MandatoryIndicatorTextRenderer}. Tests {@link MandatoryIndicatorTextRenderer}
 */
public class MandatoryIndicatorTextRendererTestCase extends LiteralRendererTestCase {

  // ___________________________________________________________________________
  // Overridden methods

  @Override
  protected Class<?> getRendererClass() {

    // Returning this class makes the inherited fixture and the shared error checks use the
    // mandatory indicator renderer.
    return MandatoryIndicatorTextRenderer.class;
  }

  // ___________________________________________________________________________
  // Tests

  /**
   * Test a normal case when a property id is provided for value
   * but no property resource exists.
   */
  @Override
  public void testValueOutput()
    throws Exception {

    String mandatoryPropName = "mandatory.text";
    String mandatoryPropValue = "mand TEXT";
    // The value is a resource name to look up, not literal output text.
    setConfigProperty("value", mandatoryPropName);

    // try adding the xml path and test the property
    try {
      renderToFragment(ComponentBuilderFactory.createComponentBuilder()
        .getComponent());
      fail("error was expected");

    } catch (Exception e) {

      assertErrorEquals("Wrong error.", ClientException.class,
        DataAccessException.class, -121810, e);
      // The argument is the Class.toString form of RendererUtils, hence the "class " prefix.
      assertErrorArgsEqual("Bad args: plug-in class.", e,
        "class "+RendererUtils.class.getName());

      Exception cause = (Exception) e.getCause();

      assertErrorEquals("Wrong error.", DataAccessException.class,
        DataAccessException.class, -121615, cause);
      // The inner error names the full lookup path built from the resource name.
      assertErrorArgsEqual("Bad args: plug-in class.", cause,
        "/__o3fmt/text/cdej/" + mandatoryPropName);
    }

    // Storing the text under the resources path extended by the name lets the same render succeed
    // and output "mand TEXT".
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(mandatoryPropName), mandatoryPropValue);

    DocumentFragment fragment =
      renderToFragment(ComponentBuilderFactory.createComponentBuilder()
        .getComponent());

    assertElementCount("Wrong number of nodes.", fragment, "node()", 1);
    assertElementCount("No text content.", fragment, "text()", 1);
    assertXPathEquals("Value is wrong.", fragment, "text()", "mand TEXT");
  }

  /**
   * Test trivial case when the value is "".
   */
  @Override
  public void testEmptyValueOutput()
    throws Exception {

    setConfigProperty("value", "");
    try {
      renderToFragment(ComponentBuilderFactory.createComponentBuilder()
        .getComponent());

      fail("Expected an exception.");
    } catch (Exception e) {

      // An empty value is refused when the plug-in is configured: the outer error names the style
      // domain "test-style", the next the renderer class, and the innermost the renderer class and
      // the property name "value".
      assertErrorEquals("Wrong error message.", ClientPlugInException.class,
        PlugInException.class, -121900, e);
      assertErrorArgsEqual("Wrong args: domain.", e,
              "test-style");

      Exception e2 = (Exception) e.getCause();

      assertErrorEquals("Wrong error message.", PlugInException.class,
        PlugInException.class, -121529, e2);
      assertErrorArgsEqual("Wrong args: plug-in class.", e2, getRendererClass()
        .getName());

      Exception e3 = (Exception) e2.getCause();

      assertErrorEquals("Wrong error message.", PlugInException.class, null,
        -121526, e3);
      assertErrorArgsEqual("Wrong args: plug-in class, property name.", e3,
        getRendererClass().getName(), "value");
    }

  }

  /**
   * Overridden to skip the inherited no-value test.
   */
  @Override
  public void testNoValueOutput()
    throws Exception {

  }

  @Override
  public void createSampleHTML(DocumentFragment fragment)
    throws Exception {

    // The sample stores the resource value for "a.prop" before rendering so the lookup succeeds.
    setConfigProperty("value", "a.prop");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath("a.prop"), "prop value");
    fragment.appendChild(renderToFragment(ComponentBuilderFactory
      .createComponentBuilder().getComponent()));
  }
}
