/*
 * Appends the component's "custom-message" parameter as a text node when it is set and appends
 * nothing otherwise.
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

/**
 * Dummy component for testing.
 */
public class DummyComponentRendererCustomMessage
  extends AbstractComponentRenderer {

  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException,
      DataAccessException,
      PlugInException {

    // Uses the plain get rather than getWithDefault and casts the result to String, so a parameter
    // value that is not a String throws ClassCastException.
    String customMessage = (String) component.getParameters().get(
      "custom-message");

    // A missing parameter leaves the fragment unchanged instead of raising an error.
    if (customMessage != null) {
      HTMLUtils.appendTextNode(fragment, customMessage);
    }

  }

  private static final String PARAM_CUSTOM_MESSAGE = "custom-message";

}
