/*
 * Appends one fixed greeting as a text node directly to the fragment and ignores the component,
 * context and contract. getName reports the renderer as "dummy".
 */
package norvora.util.client.render;

import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;

public class DummyBadComponentRenderer extends AbstractComponentRenderer {

  public void render(Component component, DocumentFragment fragment,
      RendererContext context, RendererContract contract)
      throws ClientException, DataAccessException, PlugInException {

    HTMLUtils.appendTextNode(fragment, "Hello from the bad component renderer.");
  }

  /**
   * Returns a constant, so every instance reports the same name whichever component it renders.
   */
  public String getName() {

    return "dummy";
  }
}
