package norvora.util.client.domain.render.edit;

import norvora.util.client.model.Field;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Edits a field in a text input that shows the value of its source path.
 */
public class TextEditRenderer extends AbstractComponentRenderer<Field> {

  /** The plug-in name of edit renderers. */
  public static final String NAME = "edit-renderer";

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

    Element input = HTMLUtils.createElement(fragment, "input");
    input.setAttribute("type", "text");
    if (field.getBinding().getSourcePath() != null) {
      input.setAttribute("value",
        context.getDataAccessor().get(field.getBinding().getSourcePath()));
    }
    fragment.appendChild(input);
  }

}
