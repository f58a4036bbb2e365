package norvora.util.client.domain.render.edit;

import norvora.util.client.ClientException;
import norvora.util.client.domain.render.AddressFormat;
import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

/**
 * Edits an address field through the application's address format: a field
 * for each element of the format, in an inner cluster (see
 * {@link AddressFormat}).
 */
public class AddressEditRenderer extends AbstractEditRenderer {

  /**
   * {@inheritDoc}
   */
  public void render(Field field, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException, PlugInException {

    // Called only for its check: a field with no target path fails here, before the address format
    // is read.
    getTargetPath(field);
    AddressFormat.read(context.getDataAccessor()).render(field, true, fragment, context,
      contract);
  }

}
