package norvora.util.client.domain.render.view;

import norvora.util.client.BidiUtils;
import norvora.util.client.ClientException;
import norvora.util.client.model.Field;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;

import org.w3c.dom.DocumentFragment;

/**
 * Shows the value of a field's source path as text or, when the
 * <code>resource</code> property names a resource file, as the text that the
 * file gives for the value.
 */
public class ResourceViewRenderer extends AbstractViewRenderer {

  /** The property that names the resource file. */
  private static final String RESOURCE_PROPERTY = "resource";

  /** Message: the renderer cannot render the component. */
  private static final int ERR_NOT_RENDERED = -132000;

  /**
   * {@inheritDoc}
   *
   * @throws ClientException if the field has no source path
   */
  public void render(Field field, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException {

    // A field with no source path fails before anything is read.
    if (field.getBinding().getSourcePath() == null) {
      throw new ClientException(ERR_NOT_RENDERED, getClass().getName());
    }
    String value = getSourceValue(field, context);
    // An empty or null value renders nothing, with no marker.
    if (value == null || value.length() == 0) {
      return;
    }
    String resource = getProperty(RESOURCE_PROPERTY);
    if (resource != null) {
      // The value is used as the key into the named resource file. When the user may not see the
      // value, the substituted text is looked up the same way.
      value = context.getDataAccessor().get(
        ClientPaths.GENERAL_RESOURCES_PATH.extendPath(resource, value));
    }
    BidiUtils.appendText(fragment, value);
  }

}
