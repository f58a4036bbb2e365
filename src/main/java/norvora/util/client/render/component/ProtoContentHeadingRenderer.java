package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.ComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import javax.xml.transform.Result;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Renders a component with its heading: an h2 of its title and a p of its
 * description (markup, written unescaped), followed by the component's body,
 * rendered by the local component renderer for the purpose
 * <code>render-body</code>. All of it is wrapped in a div of the class
 * <code>wrapper-div-class</code>, unless <code>omit-wrapper-div</code> is
 * "true"; <code>omit-description</code> "true" leaves the description out.
 */
public class ProtoContentHeadingRenderer extends AbstractComponentRenderer<Component> {

  /** The local purpose of the renderer of the body. */
  private static final String RENDER_BODY = "render-body";

  private static final String TRUE = "true";

  /**
   * Requires a component renderer for the purpose <code>render-body</code>.
   *
   * @return <code>true</code>
   * @throws PlugInException if there is none
   */
  @Override
  public boolean acceptConfiguration() throws PlugInException {

    // Checked at configuration time, so render can fetch the body renderer and cast it without
    // testing for its absence.
    getRequiredLocalPlugIn(RENDER_BODY, NAME);
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    Document document = fragment.getOwnerDocument();
    Node target = fragment;
    // Any value other than "true" keeps the wrapper. Without it, the heading, description and body
    // go straight into the fragment.
    if (!TRUE.equals(getProperty("omit-wrapper-div"))) {
      target = HTMLUtils.appendElement(fragment, "div", getProperty("wrapper-div-class"));
    }
    String title = getTitle(component, context.getDataAccessor());
    if (title != null) {
      HTMLUtils.appendTextNode(HTMLUtils.appendElement(target, "h2", null), title);
    }
    String description = getDescription(component, context.getDataAccessor());
    // The description is read even when omit-description is set, so a data access failure still
    // surfaces.
    if (description != null && !TRUE.equals(getProperty("omit-description"))) {
      Element p = HTMLUtils.appendElement(target, "p", null);
      // These processing instructions bracket the text so the serializer writes the description
      // unescaped and its markup survives. The enable instruction must follow, so later output is
      // escaped again.
      p.appendChild(document.createProcessingInstruction(Result.PI_DISABLE_OUTPUT_ESCAPING, ""));
      HTMLUtils.appendTextNode(p, description);
      p.appendChild(document.createProcessingInstruction(Result.PI_ENABLE_OUTPUT_ESCAPING, ""));
    }
    // The body renders into its own fragment and is appended last, so it always follows the
    // heading and description.
    DocumentFragment body = document.createDocumentFragment();
    ((ComponentRenderer<Component>) getLocalPlugIn(RENDER_BODY)).render(component, body,
      context, contract);
    target.appendChild(body);
  }

}
