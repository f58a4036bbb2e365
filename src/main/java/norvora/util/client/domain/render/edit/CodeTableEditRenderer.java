package norvora.util.client.domain.render.edit;

import norvora.util.client.ClientException;
import norvora.util.client.model.Field;
import norvora.util.client.view.ComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

/**
 * Edits a code-table field with the local edit renderer for the purpose
 * <code>code-table-hierarchy</code> if the field's code table is in a
 * hierarchy, and with the one for <code>code-table-list</code> otherwise.
 */
public class CodeTableEditRenderer extends AbstractEditRenderer {

  /** The local purpose of the renderer of a code table in no hierarchy. */
  private static final String LIST = "code-table-list";

  /** The local purpose of the renderer of a code table in a hierarchy. */
  private static final String HIERARCHY = "code-table-hierarchy";

  /**
   * Requires an edit renderer for each local purpose.
   *
   * @return <code>true</code>
   * @throws PlugInException if one is missing or is not an edit renderer
   */
  @Override
  public boolean acceptConfiguration() throws PlugInException {

    // Both renderers are looked up at configuration, so a missing one fails there rather than when
    // a field is rendered.
    getRequiredLocalPlugIn(LIST, NAME);
    getRequiredLocalPlugIn(HIERARCHY, NAME);
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  public void render(Field field, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException, PlugInException {

    // Only a Boolean true selects the hierarchy renderer. A missing value, null, or the string
    // "true" all select the list renderer.
    Object inHierarchy = context.getDataAccessor().getRaw(CTListEditRenderer.CODE_TABLES_PATH
      .extendPath(CTListEditRenderer.getCodeTableName(field), "is-in-hierarchy"));
    ((ComponentRenderer<Field>) getLocalPlugIn(Boolean.TRUE.equals(inHierarchy) ? HIERARCHY
      : LIST)).render(field, fragment, context, contract);
  }

}
