package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.tab.ApplicationConfigUtils;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.util.StringUtils;

import org.w3c.dom.DocumentFragment;

/**
 * Renders the Watson Assistant of the user's application: a page script that
 * loads the assistant for the application. A user whose preferences name no
 * application gets none.
 */
public class WatsonAssistantRenderer extends AbstractApplicationComponentRenderer {

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment, RendererContext context,
    RendererContract contract) {

    String script = createChatbotJS(context);
    // An empty script means there is no application, so no script is added to the page.
    if (script.length() > 0) {
      context.getPage().addScript(script);
    }
  }

  /**
   * Creates the script that loads the assistant for the user's application.
   *
   * @param context the renderer context
   * @return the script, or an empty string if the user has no application
   */
  public String createChatbotJS(RendererContext context) {

    String applicationID;
    try {
      // A failure to read the user preferences means there is no assistant, not a rendering error.
      applicationID = ApplicationConfigUtils.readApplicationID(context.getDataAccessor());
    } catch (DataAccessException e) {
      // No user preferences, so no application to assist with.
      return "";
    }
    return StringUtils.isNullOrEmpty(applicationID) ? ""
      : "window.spm.loadWatsonAssistant('" + jsEscape(applicationID) + "');";
  }

}
