package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

/**
 * Renders nothing: sets the request attribute named by the property
 * <code>request-attribute-name</code> to the boolean of the parameter
 * <code>ENABLED</code> (false when it is not set).
 */
public class SetRequestAttributeRenderer extends AbstractComponentRenderer<Component> {

  /** The property naming the request attribute. */
  private static final String ATTRIBUTE_NAME_PROPERTY = "request-attribute-name";

  /**
   * Requires the property <code>request-attribute-name</code>.
   *
   * @return <code>true</code>
   * @throws PlugInException if it is not set
   */
  @Override
  public boolean acceptConfiguration() throws PlugInException {
    // Checked at configuration time, so render never builds a path from an unset name.
    getRequiredClientProperty(ATTRIBUTE_NAME_PROPERTY);
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract) throws DataAccessException {

    // Boolean.valueOf gives true only for "true", ignoring case. Null or any other value gives
    // false. The attribute is set even when false.
    context.getDataAccessor().setRaw(
      ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath("request", getProperty(ATTRIBUTE_NAME_PROPERTY)),
      Boolean.valueOf(component.getParameters().get("ENABLED")));
  }

}
