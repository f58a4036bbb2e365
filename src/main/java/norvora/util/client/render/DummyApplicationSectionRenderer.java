/*
 * Renders an application section by picking the first section reference from the component's
 * application configuration and passing it, with the fragment, to the inherited rendering helper.
 */
package norvora.util.client.render;

import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;

import java.util.List;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

public class DummyApplicationSectionRenderer

  extends DummyApplicationComponentRenderer {

  @Override
  public void render(Component component, DocumentFragment fragment,
      RendererContext context, RendererContract contract) 
      throws ClientException, DataAccessException, PlugInException {


      // Stays null when the configuration lists no section references, so the helper below is then
      // called with null.
      Element applicationComponentNode = null;

      List<Element> applicationComponentNodeList = 
          getApplicationConfig(component).getSectionRefList();

      // Only the first entry is used. With three references, the first is rendered and the other
      // two are not.
      if (applicationComponentNodeList.size() > 0) {
        applicationComponentNode = applicationComponentNodeList.get(0);
      }

      renderApplicationComponent(fragment, applicationComponentNode);
  }
}
