/*
 * Renders a fixed header block whatever the component is. It builds a div styled full width and
 * 100px high that wraps a bold label, and appends it to the fragment.
 */
package norvora.util.client.render;

import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.render.component.AbstractApplicationComponentRenderer;
import norvora.util.client.render.component.AppDefinitionXMLTags;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

public class DummyDynamicHeaderRenderer

  extends AbstractApplicationComponentRenderer 
  implements AppDefinitionXMLTags {

  public void render(Component component, DocumentFragment fragment,
      RendererContext context, RendererContract contract) 
      throws ClientException, DataAccessException, PlugInException {

    Element headerContents =
        fragment.getOwnerDocument().createElement("div");
    Element boldTag =
        fragment.getOwnerDocument().createElement("b");

    // setTextContent gives the new b element a single text node holding the label.
    boldTag.setTextContent("Dynamic Header lives here");

    // The size is set inline, so it does not depend on any stylesheet.
    headerContents.setAttribute("style", "width:100%; height:100px");
    headerContents.appendChild(boldTag);

    // Only the outer div is appended, and the bold element reaches the fragment as its child.
    fragment.appendChild(headerContents);
  }
}
