package norvora.util.client.domain.render.view;

import norvora.util.client.ClientException;
import norvora.util.client.domain.render.AddressFormat;
import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

/**
 * Shows an address field through the application's address format: the text
 * of each element of the format, in an inner cluster (see
 * {@link AddressFormat}).
 */
public class AddressViewRenderer extends AbstractViewRenderer {

  /**
   * {@inheritDoc}
   */
  public void render(Field field, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException, PlugInException {

    // The address format is read afresh through the context's data accessor on every render.
    AddressFormat.read(context.getDataAccessor()).render(field, false, fragment, context,
      contract);
  }

}
