package norvora.util.client.domain.render.view;

import norvora.util.client.BidiUtils;
import norvora.util.client.model.Field;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;

import org.w3c.dom.DocumentFragment;

/**
 * Shows the value of a field's source path as text.
 */
public class TextViewRenderer extends AbstractComponentRenderer<Field> {

  /** The plug-in name of view renderers. */
  public static final String NAME = "view-renderer";

  /**
   * {@inheritDoc}
   */
  @Override
  public String getName() {
    return NAME;
  }

  /**
   * {@inheritDoc}
   */
  public void render(Field field, DocumentFragment fragment,
    RendererContext context, RendererContract contract) throws DataAccessException {

    String value = context.getDataAccessor().get(field.getBinding().getSourcePath());
    if (value != null) {
      BidiUtils.appendText(fragment, value);
    }
  }

}
