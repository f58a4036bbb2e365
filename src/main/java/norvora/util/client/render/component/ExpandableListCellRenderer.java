package norvora.util.client.render.component;

import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Component;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the link, in the cell of a list row, that expands or collapses the
 * row's details row. Its class is the property
 * <code>expandable-cell-class</code>, <code>list-details-row-toggle</code>
 * by default.
 */
public class ExpandableListCellRenderer extends AbstractComponentRenderer<Component> {

  /** The default class of the link. */
  private static final String DEFAULT_CLASS = "list-details-row-toggle";

  /** The default title of the link. */
  private static final String DEFAULT_TITLE = "Toggle";

  /** The image in the link, which its class styles. */
  private static final String IMAGE = "CDEJ/themes/norvora/images/Blank_20px.png";

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract) {

    String cssClass = getProperty("expandable-cell-class");
    String title = RendererUtils.getCDEJResource(context.getDataAccessor(),
      "norvora.cluster.toggle.arrow", DEFAULT_TITLE);
    Element link = HTMLUtils.createElement(fragment, "a");
    // Only a null property falls back to the default class; an empty one gives an empty class.
    link.setAttribute("class", cssClass == null ? DEFAULT_CLASS : cssClass);
    // The "#" href keeps the link focusable; the click handler receives the event.
    link.setAttribute("href", "#");
    link.setAttribute("onclick", "norvora.util.ExpandableLists.toggleListDetailsRow(event);");
    link.setAttribute("title", title);
    // The link starts as collapsed, like the details row that ExpandableListRowRenderer renders.
    link.setAttribute("aria-expanded", "false");
    Element image = HTMLUtils.createElement(fragment, "img");
    image.setAttribute("src", IMAGE);
    // The image's alt repeats the title, so the link has a text name.
    image.setAttribute("alt", title);
    link.appendChild(image);
    fragment.appendChild(link);
  }

}
