package norvora.util.client.domain.render.edit;

import norvora.util.client.model.Field;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;

import org.w3c.dom.DocumentFragment;

/**
 * Edits a code-table field with a drop-down list of the table's items.
 * <p>
 * The plug-in is in place for the code-table domains; its rendering comes
 * with the code-table edit renderers.
 */
public class CTListEditRenderer extends AbstractComponentRenderer<Field> {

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
   * Not rendered yet.
   *
   * @throws UnsupportedOperationException always
   */
  public void render(Field field, DocumentFragment fragment,
    RendererContext context, RendererContract contract) {
    throw new UnsupportedOperationException(getClass().getName());
  }

}
