/*
 * Renders a list cell as a div holding a fixed greeting, appended to the fragment. The component,
 * context and contract are left unused.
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
import org.w3c.dom.Element;

public class DummyListCellComponentRenderer extends AbstractComponentRenderer {

  public void render(Component component, DocumentFragment fragment,
      RendererContext context, RendererContract contract)
      throws ClientException, DataAccessException, PlugInException {
    
    // Creating the div from the fragment's owner document keeps both nodes in one document, so the
    // appendChild call below does not fail with a wrong-document DOM error.
    Element div = fragment.getOwnerDocument().createElement("div");
    
    HTMLUtils.appendTextNode(div, "Hello from the list cell component renderer.");
        
    fragment.appendChild(div);
  }
  
}
