package norvora.util.client.domain.render.view;

import norvora.util.client.model.Field;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessSecurityException;
import norvora.util.common.path.DataAccessor;

/**
 * The base of the renderers that show the value of a field's domain.
 */
public abstract class AbstractViewRenderer extends AbstractComponentRenderer<Field> {

  /** The plug-in name of view renderers. */
  public static final String NAME = "view-renderer";

  /** The key of the text shown in place of a value the user may not see. */
  private static final String NOT_VIEWABLE = "Field.Not.Viewable";

  /**
   * {@inheritDoc}
   */
  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Gets the formatted value of a field's source path or, if the user may not
   * see it, the text shown in its place.
   *
   * @param field the field
   * @param context the renderer context
   * @return the value, or <code>null</code>
   * @throws DataAccessException if the value cannot be read
   */
  protected String getSourceValue(Field field, RendererContext context)
    throws DataAccessException {

    DataAccessor dataAccessor = context.getDataAccessor();
    try {
      // Only a security refusal is replaced. Any other DataAccessException propagates.
      return dataAccessor.get(field.getBinding().getSourcePath());
    } catch (DataAccessSecurityException e) {
      // The user sees this text in place of the value, and reading it can itself throw.
      return dataAccessor.get(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(NOT_VIEWABLE));
    }
  }

}
