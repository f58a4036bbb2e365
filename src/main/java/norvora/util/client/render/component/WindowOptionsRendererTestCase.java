/*
 * Tests WindowOptionsRenderer by rendering an empty component under three setups: no config
 * property, config without a usable WINDOW_OPTIONS parameter, and both set. Each test sets the
 * config property, the component parameter and any seed value on the shared base-class context
 * before calling renderToFragment, because the renderer reads them during that call. Failure cases
 * walk the exception cause chain. At each level assertErrorEquals is given the expected class, the
 * expected cause class (null for the innermost) and the error code. The success case reads back
 * the request-scoped attribute the renderer writes.
 */
package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

public class WindowOptionsRendererTestCase extends
  AbstractComponentRendererTestCase {

  /** The path value to the request attribute. */
  private static final Path REQ_ATTR_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH
      .extendPath(new String[] { "request", "__o3WindowOptions" });

  /**
   * Gets the renderer class associated with this test.
   *
   * @return the renderer class
   */
  @Override
  protected Class<?> getRendererClass() {

    return WindowOptionsRenderer.class;
  }

  /**
   * Test when config property has not been set.
   *
   * @throws Exception
   *           if an exception occurs
   */
  public void testNoConfigProperty() throws Exception {

    // The builder has no parameters and no config property has been set yet, so rendering must
    // fail before any parameter is read.
    final ComponentBuilder<Component> builder = ComponentBuilderFactory
        .createComponentBuilder();

    try {
      renderToFragment(builder.getComponent());
      fail("Expected an exception when config property is not set.");
    } catch (final Exception e) {
      assertErrorEquals("Wrong message.", ClientPlugInException.class,
          PlugInException.class, -121900, e);

      // The cast assumes every cause in the chain is an Exception. Anything else throws
      // ClassCastException out of the catch and fails the test.
      final Exception cause1 = (Exception) e.getCause();

      assertErrorEquals("Wrong message.", PlugInException.class,
          ClientPlugInException.class, -121529, cause1);

      final Exception cause2 = (Exception) cause1.getCause();

      assertErrorEquals("Wrong message.", ClientPlugInException.class, null,
          -121526, cause2);

      // The innermost error names both the renderer class and the missing property key, in that
      // order.
      assertErrorArgsEqual("Wrong args: class, property.", cause2,
          new String[] { WindowOptionsRenderer.class.getName(),
              "request-attribute-name" });
    }
  }

  /**
   * Test when any parameter has not been set.
   *
   * @throws Exception
   *           if an exception occurs
   */
  public void testNoWindowOptionsParam() throws Exception {

    final ComponentBuilder<Component> builder = ComponentBuilderFactory
        .createComponentBuilder();

    // With the config property now present, the failure moves to the parameter check, which raises
    // codes -121530 and -132000.
    setConfigProperty("request-attribute-name", "__o3WindowOptions");

    try {
      renderToFragment(builder.getComponent());
      fail("Expected an exception when parameter is not set.");
    } catch (final Exception e) {
      assertErrorEquals("Wrong message.", ClientPlugInException.class,
          ClientPlugInException.class, -121530, e);

      final Exception cause = (Exception) e.getCause();

      assertErrorEquals("Wrong message.", ClientPlugInException.class, null,
          -132000, cause);

      assertErrorArgsEqual("Wrong args: class.", cause,
          new String[] { WindowOptionsRenderer.class.getName() });
    }

    // An empty string must be rejected the same way as an absent parameter: the same two codes and
    // the same single argument.
    builder.setParameter("WINDOW_OPTIONS", "");

    try {
      renderToFragment(builder.getComponent());
      fail("Expected an exception when parameter is empty.");
    } catch (final Exception e) {
      assertErrorEquals("Wrong message.", ClientPlugInException.class,
          ClientPlugInException.class, -121530, e);

      final Exception cause = (Exception) e.getCause();

      assertErrorEquals("Wrong message.", ClientPlugInException.class, null,
          -132000, cause);

      assertErrorArgsEqual("Wrong args: class.", cause,
          new String[] { WindowOptionsRenderer.class.getName() });
    }
  }

  /**
   * Test when both parameters have been set.
   *
   * @throws Exception
   *           if an exception occurs
   */
  public void testBothParametersSet() throws Exception {

    final ComponentBuilder<Component> builder = ComponentBuilderFactory
        .createComponentBuilder();

    setConfigProperty("request-attribute-name", "__o3WindowOptions");

    builder.setParameter("WINDOW_OPTIONS", "25");

    // Seeding the attribute with "10" shows that rendering overwrites an existing value rather
    // than only filling an empty slot.
    setPathValue(REQ_ATTR_PATH, "10");

    renderToFragment(builder.getComponent());

    assertNotNull("The value should not be null",
        getContext().getDataAccessor().get(REQ_ATTR_PATH));

    // Expects "25", the parameter value, to have replaced the seeded "10".
    assertEquals("The value has not been set correctly", "25",
        getContext().getDataAccessor().get(REQ_ATTR_PATH));

  }

  /**
   * Simple method to create the HTML.
   *
   * @param fragment
   *          The fragment within the document being build
   * @throws Exception
   *           if an error occurs.
   */
  @Override
  public void createSampleHTML(final DocumentFragment fragment)
    throws Exception {

    // Uses the same setup as testBothParametersSet, but with the parameter "45", so a successful
    // render runs.
    final ComponentBuilder<Component> builder = ComponentBuilderFactory
        .createComponentBuilder();

    setConfigProperty("request-attribute-name", "__o3WindowOptions");
    builder.setParameter("WINDOW_OPTIONS", "45");
    setPathValue(REQ_ATTR_PATH, "10");

    renderToFragment(builder.getComponent());
  }
}
