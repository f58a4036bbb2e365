package norvora.util.client.render.component;

import norvora.util.client.BidiUtils;
import norvora.util.client.model.Component;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Renders the heading of a cluster: an h3 of its title, a p of its
 * description and a button that toggles the cluster open and closed. The h3
 * takes the class of the parameter <code>extra-wrapper-div-class</code>, the
 * p that of the property <code>description-class</code>. With the property
 * <code>use-wrapper-div</code> "true", a div of the class
 * <code>wrapper-div-class</code> holds them.
 * <p>
 * A component named "cluster-heading" gets the accordion heading instead of
 * the h3 and toggle button: a button holding an arrow and the h3. With the
 * parameter <code>BEHAVIOR</code> "NONE" a cluster cannot be toggled: there
 * is no toggle button, and the accordion heading is a div without an arrow.
 */
public class ContentHeadingRenderer extends AbstractComponentRenderer<Component> {

  /** The name of the components that get the accordion heading. */
  private static final String CLUSTER_HEADING = "cluster-heading";

  private static final String ACCORDION_HEADING_CLASS = "bx--accordion__heading";

  private static final String TOGGLE = "toggleCluster(this,arguments[0]);";

  private static final String TOGGLE_IMAGE = "../themes/norvora/images/chevron--down20-enabled.svg";

  /** The client text of the toggle button's tool tip, and its default. */
  private static final String TOGGLE_TITLE_KEY = "norvora.cluster.toggle.arrow";

  private static final String DEFAULT_TOGGLE_TITLE = "Toggle";

  /** The client text of the toggle button's hidden label, and its default. */
  private static final String TOGGLE_TEXT_KEY = "norvora.cluster.toggle.span.text";

  private static final String DEFAULT_TOGGLE_TEXT = "Toggle Button";

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract) throws DataAccessException {

    DataAccessor dataAccessor = context.getDataAccessor();
    String title = getTitle(component, dataAccessor);
    // An empty title counts as none. Only a null description is skipped, so an empty description
    // still gets a p.
    boolean hasTitle = title != null && title.length() > 0;
    String description = getDescription(component, dataAccessor);
    // With neither, nothing is rendered, not even the wrapper div.
    if (!hasTitle && description == null) {
      return;
    }
    Node target = fragment;
    // Only the exact "true" adds the wrapper div, which then holds the heading, the description
    // and the toggle button.
    if ("true".equals(getProperty("use-wrapper-div"))) {
      target = HTMLUtils.appendElement(fragment, "div", getProperty("wrapper-div-class"));
    }
    // Any BEHAVIOR other than "NONE", including none at all, leaves the cluster collapsible.
    boolean collapsible = !"NONE".equals(component.getParameters().get("BEHAVIOR"));
    boolean accordion = CLUSTER_HEADING.equals(component.getName());
    // The accordion heading needs a title; a "cluster-heading" component without one renders only
    // its description.
    if (hasTitle && accordion) {
      appendAccordionHeading(target, title, collapsible);
    } else if (hasTitle) {
      Element heading = HTMLUtils.appendElement(target, "h3",
        component.getParameters().get("extra-wrapper-div-class"));
      heading.setAttribute("title", title);
      // The title goes both into the h3's title attribute and into the span's text.
      BidiUtils.appendText(HTMLUtils.appendElement(heading, "span", "collapse-title"), title);
    }
    if (description != null) {
      BidiUtils.appendText(HTMLUtils.appendElement(target, "p", getProperty("description-class")),
        description);
    }
    // The accordion heading carries its own button, so it gets no toggle button. The toggle button
    // follows the description.
    if (hasTitle && !accordion && collapsible) {
      appendToggleButton(target, dataAccessor);
    }
  }

  /**
   * Appends the accordion heading: a button, or a div when the cluster
   * cannot be toggled, holding the arrow and the h3 of the title.
   */
  private static void appendAccordionHeading(Node target, String title, boolean collapsible) {

    // A div, unlike a button, cannot be activated. It gets no type, no aria-expanded and no arrow.
    Element heading = HTMLUtils.appendElement(target, collapsible ? "button" : "div",
      ACCORDION_HEADING_CLASS);
    if (collapsible) {
      heading.setAttribute("type", "button");
      // The heading starts out expanded.
      heading.setAttribute("aria-expanded", "true");
      Element arrow = HTMLUtils.appendElement(heading, "svg", "bx--accordion__arrow");
      arrow.setAttribute("viewBox", "0 0 16 16");
      // The arrow is hidden from assistive technology; the h3 gives the heading its name.
      arrow.setAttribute("aria-hidden", "true");
      HTMLUtils.appendElement(arrow, "path", null).setAttribute("d", "M11 8L6 13 5.3 12.3 9.6 8 5.3 3.7 6 3z");
    }
    BidiUtils.appendText(HTMLUtils.appendElement(heading, "h3", "bx--accordion__title"), title);
  }

  /**
   * Appends the button that toggles the cluster, its texts read from the
   * client's text resources.
   */
  private static void appendToggleButton(Node target, DataAccessor dataAccessor) {

    Element button = HTMLUtils.appendElement(target, "button", "grouptoggleArrow");
    button.setAttribute("type", "button");
    button.setAttribute("title", clientText(dataAccessor, TOGGLE_TITLE_KEY, DEFAULT_TOGGLE_TITLE));
    button.setAttribute("aria-expanded", "true");
    // tabIndex 0 puts the button in the normal tab order.
    button.setAttribute("tabIndex", "0");
    button.setAttribute("onclick", TOGGLE);
    // A key press runs the same handler as a click, but only when norvora.util.enterKeyPress
    // accepts the event. TOGGLE ends in ";", so it can go inside the braces as it stands.
    button.setAttribute("onKeyPress", "if(norvora.util.enterKeyPress(event)){" + TOGGLE + "}");
    HTMLUtils.appendElement(button, "img", "defaultIcon").setAttribute("src", TOGGLE_IMAGE);
    // Both icons use the same image and differ only in class.
    HTMLUtils.appendElement(button, "img", "hoverIcon").setAttribute("src", TOGGLE_IMAGE);
    BidiUtils.appendText(HTMLUtils.appendElement(button, "span", "hidden"),
      clientText(dataAccessor, TOGGLE_TEXT_KEY, DEFAULT_TOGGLE_TEXT));
    // A trailing no-break space follows the hidden label.
    HTMLUtils.appendTextNode(button, "\u00a0");
  }

  /**
   * Reads a client text resource, giving the default when it is not set.
   */
  private static String clientText(DataAccessor dataAccessor, String key, String fallback) {

    // Only a DataAccessException falls back to the default; any other exception propagates.
    try {
      return dataAccessor.get(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(key));
    } catch (DataAccessException e) {
      return fallback;
    }
  }

}
