/*
 * Tests how SetRequestAttributeRenderer writes a Boolean into a request-scoped attribute whose
 * name comes from the request-attribute-name config property. Each test builds a fresh component,
 * renders it through the inherited renderToFragment and then inspects the data accessor at
 * REQ_ATTR_PATH rather than the rendered markup. The property must be set before rendering, or
 * rendering fails with a three-level exception chain.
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

/**
 * The test case class for {@link SetRequestAttributeRenderer}
 */
public class SetRequestAttributeRendererTestCase extends
    AbstractComponentRendererTestCase {

  /**
   * The last path segment matches the value the tests give request-attribute-name, so the
   * attribute the renderer writes can be read back here.
   */
  private static final Path REQ_ATTR_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH
      .extendPath(new String[] {
        "request", "__o3InPageNavigation"
      });

  @Override
  protected Class<?> getRendererClass() {
    return SetRequestAttributeRenderer.class;
  }

  /**
   * Tests that an exception is thrown when no request-attribute-name property
   * is configured
   *
   * @throws Exception
   */
  public void testNoConfigProperty() throws Exception {
    // No config property is set on this path, which is the failure being provoked.
    ComponentBuilder<Component> builder = ComponentBuilderFactory
        .createComponentBuilder();
    try {
      renderToFragment(builder.getComponent());
      fail("Expected an exception when config property is not set.");
    } catch (Exception e) {
      // The outer ClientPlugInException -121900 wraps a PlugInException -121529, which in turn
      // wraps a ClientPlugInException -121526; each link is checked in order before the root
      // cause's arguments.
      assertErrorEquals(
          "Wrong message.",
          ClientPlugInException.class,
          PlugInException.class,
          -121900,
          e);
      Exception pluginCause = (Exception) e.getCause();
      assertErrorEquals("Wrong message.", PlugInException.class,
          ClientPlugInException.class,
          -121529,
          pluginCause);
      Exception rootCause = (Exception) pluginCause.getCause();
      assertErrorEquals("Wrong message.", ClientPlugInException.class, null,
          -121526, rootCause);
      // The root cause's arguments name the renderer class and the missing property key.
      assertErrorArgsEqual(
          "Wrong args: class, property.",
          rootCause,
          new String[] {
              SetRequestAttributeRenderer.class.getName(),
              "request-attribute-name"
          });
    }
  }

  /**
   * The attribute is cleared to null first, so the assertNotNull after each render shows that the
   * render itself wrote the value.
   */
  public void testBothParametersSet() throws Exception {
    // Component with no ENABLED parameter set
    ComponentBuilder<Component> builder = ComponentBuilderFactory
        .createComponentBuilder();
    // Clean up request attributes
    setPathRawValue(REQ_ATTR_PATH, null);
    // Test default value
    setConfigProperty("request-attribute-name", "__o3InPageNavigation");
    renderToFragment(builder.getComponent());
    assertNotNull("The value should not be null", getContext()
        .getDataAccessor().getRaw(REQ_ATTR_PATH));
    assertEquals("The value has not been set correctly", Boolean.valueOf(false),
        getContext().getDataAccessor().getRaw(REQ_ATTR_PATH));

    // Test setting the false value
    builder.setParameter("ENABLED", "false");
    // ENABLED "false" yields the same Boolean false as the unset case, so only the following
    // "true" render shows the parameter changes the outcome.
    renderToFragment(builder.getComponent());
    assertNotNull("The value should not be null", getContext()
        .getDataAccessor().getRaw(REQ_ATTR_PATH));
    assertEquals("The value has not been set correctly", Boolean.valueOf(false),
        getContext().getDataAccessor().getRaw(REQ_ATTR_PATH));

    // Test setting the true value
    builder.setParameter("ENABLED", "true");
    renderToFragment(builder.getComponent());
    assertNotNull("The value should not be null", getContext()
        .getDataAccessor().getRaw(REQ_ATTR_PATH));
    assertEquals("The value has not been set correctly", Boolean.valueOf(true),
        getContext().getDataAccessor().getRaw(REQ_ATTR_PATH));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {
    ComponentBuilder<Component> builder = ComponentBuilderFactory
        .createComponentBuilder();
    setConfigProperty("request-attribute-name", "__o3InPageNavigation");
    // The attribute is preset to true before rendering, and the rendered result is not appended to
    // the passed-in fragment.
    setPathRawValue(REQ_ATTR_PATH, Boolean.valueOf(true));
    renderToFragment(builder.getComponent());
  }
}
