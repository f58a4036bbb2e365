/*
 * Adds nothing to the fragment and uses none of its arguments, so a component bound to it renders
 * as empty output without error.
 */
package norvora.util.client.render;

import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

public class DummyEmptyComponentRenderer
  extends AbstractComponentRenderer {

  /**
   * The empty body leaves the fragment exactly as the caller passed it.
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException,
    PlugInException {

  }
}
