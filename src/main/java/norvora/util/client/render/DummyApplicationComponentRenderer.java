package norvora.util.client.render;

import norvora.util.client.ClientException;
import norvora.util.client.application.view.ApplicationConfig;
import norvora.util.client.model.Component;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A dummy application component renderer for tests. It writes a short
 * message naming the application node held in the component's
 * <code>ApplicationConfig</code>.
 *
 */
public class DummyApplicationComponentRenderer extends AbstractComponentRenderer {

  /**
   * Keeps no state, so one instance can render any number of components.
   */
  public DummyApplicationComponentRenderer() {

  }
  /**
   * The user object must be an ApplicationConfig; any other type is reported as a ClientException
   * before anything is written.
   */
  @Override
  public void render(Component component, DocumentFragment fragment, RendererContext context, RendererContract contract)
  throws ClientException, DataAccessException, PlugInException{
    // The config's node decides the output: a null node writes nothing to the fragment.
    ApplicationConfig appConfig = null;
    appConfig = getApplicationConfig(component);
    // Show that it is rendering at that point by writing a short message
    // to the DOM.
    Element applicationComponentNode = appConfig.getApplicationNode();
    // Delegates so subclasses can change the message without changing how the config is obtained.
    renderApplicationComponent(fragment, applicationComponentNode);
  }
  /**
   * Writes a short message naming the application node. Nothing is written
   * if the node is not present.
   *
   * @param fragment the fragment to write the message to
   * @param applicationComponentNode the application node - this value may be null.
   */
  protected void renderApplicationComponent(DocumentFragment fragment, Node applicationComponentNode) {
    // The empty default is never written, because output only happens when a node is present.
    String nodeName = "";
    if (applicationComponentNode != null) {
      // The local name, not the qualified name, so a namespace prefix does not affect the message;
      // for example, a node named "application" gives "Hello from the application banner
      // renderer."
      nodeName = applicationComponentNode.getLocalName();
      // Make the two types of application components one.
      if (nodeName.equals("application")) {
        nodeName = "banner";
      }
      Element divElement = fragment.getOwnerDocument().createElement("div");
      divElement.setTextContent("Hello from the application " + nodeName + " renderer.");
      fragment.appendChild(divElement);
    }
  }
  
  /**
   * Performs the rendering of the application component from a user object
   * string.
   * 
   * However here for test purposes we do nothing except write a short
   * message if the user object string is not empty.
   *
   * @param fragment
   * @param userObjectString
   * @param rendererName
   */
  protected void renderApplicationComponent(DocumentFragment fragment, String userObjectString, String rendererName) {
    
    // Null and empty strings both write nothing; rendererName is only used in the message text.
    if ( userObjectString != null && userObjectString.length() > 0){
      Element divElement = fragment.getOwnerDocument().createElement("div");
      divElement.setTextContent("Hello from the " + rendererName + " application renderer, which has it's user object to a string");
      fragment.appendChild(divElement);
    }
  }
  
  /**
   * This method is to get the ApplicationConfig on which this application
   * component will use to obtain its properties and node.
   *
   * @throws ClientException if the user object is not of type
   * ApplicationConfig.
   *
   * @return The ApplicationConfig stashed within the component.
   */
  protected ApplicationConfig getApplicationConfig(Component component) throws ClientException {
    ApplicationConfig appConfig = null;
    try{
      // A null user object passes the cast and is returned as null.
      appConfig = (ApplicationConfig)component.getUserObject();
    } catch (ClassCastException e) {
      // Only a wrong type is converted here; the error carries the name of the renderer class.
      throw new ClientException(-132000, this.getClass().getName());
    }
    return appConfig;
  }
}
