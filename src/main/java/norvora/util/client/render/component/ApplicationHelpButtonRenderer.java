package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.model.Page;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the application's help button: a link that opens the application
 * help in a new window, drawn with its normal and hover images. A page script
 * makes it work.
 * <p>
 * Properties: <code>application-help-button-class</code>, its class, and
 * <code>application-help-button-title</code>, the key of the client text that
 * titles it (<code>application.help</code> by default).
 */
public class ApplicationHelpButtonRenderer extends AbstractApplicationComponentRenderer {

  /**
   * One image serves both states; the classes default-icon and hover-icon tell them apart.
   */
  private static final String IMAGE = "../Images/help--20-enabled.svg";

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws DataAccessException {

    String title = getClientText(context.getDataAccessor(),
      getProperty("application-help-button-title", "application.help"));
    Page page = context.getPage();
    // A fresh ID per render ties the page script to this link, even with several help buttons on
    // one page.
    String id = page.createUniqueID();
    Element button = appendElement(fragment, "a",
      getProperty("application-help-button-class", "help"));
    button.setAttribute("id", id);
    button.setAttribute("title", title);
    button.setAttribute("aria-label", title);
    // The click handler stops the event, so "#" and the new window target are never followed; the
    // script opens the help instead.
    button.setAttribute("href", "#");
    button.setAttribute("target", "_blank");
    appendImage(button, "default-icon");
    appendImage(button, "hover-icon");
    page.addScript("dojo.connect(dojo.byId('" + id + "'), 'onclick', function(e){"
      + "dojo.stopEvent(e);norvora.util.openApplicationHelp();});");
  }

  /**
   * Appends an image of the button.
   */
  private static void appendImage(Element button, String cssClass) {

    Element image = appendElement(button, "img", cssClass);
    image.setAttribute("src", IMAGE);
    image.setAttribute("alt", "");
    image.setAttribute("aria-hidden", "true");
  }

}
