/*
 * Renders a section shortcut from the component's user object, which must be a String. That text
 * goes with the fixed label "section shortcut" to the inherited rendering helper.
 */
package norvora.util.client.render;

import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

public class DummyApplicationSectionShortcutRenderer

  extends DummyApplicationComponentRenderer {

  @Override
  public void render(Component component, DocumentFragment fragment,
      RendererContext context, RendererContract contract) 
      throws ClientException, DataAccessException, PlugInException {

      String userObjectString = getUserObjectString(component);

      renderApplicationComponent(fragment, userObjectString, "section shortcut");
  }  
  
  /**
   * Casts the user object to String and turns a ClassCastException into a ClientException carrying
   * code -132000 and this class's name. A null user object passes the cast and is returned as
   * null.
   */
  private String getUserObjectString(Component component)
    throws ClientException {
    
    String userObjectString = null;
    
    try {
      userObjectString = (String) component.getUserObject();
      
    } catch (ClassCastException e) {
      throw new ClientException(
        -132000,
        this.getClass().getName());
      
    }
    
    return userObjectString;
  }
}
