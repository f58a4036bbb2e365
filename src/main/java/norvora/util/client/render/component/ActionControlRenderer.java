package norvora.util.client.render.component;

import norvora.omega3.request.RequestUtils;
import norvora.omega3.taglib.ScreenContext;
import norvora.util.client.BidiUtils;
import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.model.Container;
import norvora.util.client.model.Field;
import norvora.util.client.model.Parameters;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Renders an action control: a container whose link target, link parameters
 * and parameters say where it leads, titled by its title or by the one field
 * it may hold (a field with a source path and no target path).
 * <p>
 * The parameter <code>TYPE</code>, or the <code>TYPE_OVERRIDE</code> value
 * that the contract provides, chooses the markup: <code>ACTION</code> (a
 * link), <code>ACTION_BUTTON</code> (a link drawn as a button, or a button of
 * the modal dialog's footer when the page is in one), <code>SUBMIT</code> (a
 * submit button), <code>ACTION_MENU_ACTION</code> and
 * <code>ACTION_MENU_SUBMIT</code> (items of an action menu's drop-down, whose
 * single quotes are written escaped as the menu's template string holds
 * them) and <code>INLINE_BUTTON_ACTION</code> (a ghost button).
 * <p>
 * A link carries its link parameters' generic values and, unless it is
 * external (<code>external-uri</code>), the return page URL
 * (<code>__o3rpu</code>): the current page's, or the one the page was given
 * when the link is an in-page navigation link (<code>in-page-nav</code>), the
 * page is in a modal dialog or <code>SAVE_LINK</code> is "false". In a modal
 * dialog the link passes the modal context bit on (<code>o3ctx</code>). A
 * control without a link target returns to the page's return URL if it is
 * one of this server's. URLs that could run a script are refused; with the
 * Secure URLs solution on, URLs carry their hash.
 * <p>
 * Other parameters: <code>APPEND_ELLIPSIS</code>, <code>OPEN_NEW</code>,
 * <code>OPEN_MODAL</code> with <code>WINDOW_OPTIONS</code>,
 * <code>DISMISS_MODAL</code>, <code>STYLE</code> and
 * <code>extra-wrapper-div-class</code> (added to the class), and, in the
 * application's test mode, <code>DATA_TEST_ID_PREFIX</code> and
 * <code>DATA_TEST_ID_LABEL_PROP</code> (a test ID). The properties
 * <code>left-span-class</code>, <code>right-span-class</code> and
 * <code>middle-span-class</code> style an action button's spans.
 */
public class ActionControlRenderer extends AbstractComponentRenderer<Container> {

  /** The path of the user's preferences, kept in the session. */
  public static final Path PREFS_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath("session",
    "__o3uprefs");

  /** The path of the {@link ScreenContext} of the page, or null. */
  public static final Path SCREEN_CONTEXT_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(
    "page", "screenContext");

  /** The image of links and buttons: hidden, a style sheet may show it. */
  public static final String BLANK_IMAGE = "../themes/v6/images/meeting-view/blank.png";

  /** Message: the data is not an action control. */
  private static final int ERR_BAD_DATA = -121810;

  /** Message: the type of action control is not supported. */
  private static final int ERR_UNSUPPORTED = -132000;

  /** Message: a URL could run a script. */
  private static final int ERR_XSS = -132011;

  private static final Path RPU_PATH = ClientPaths.PARAM_PATH.extendPath("__o3rpu");

  private static final Path CURRENT_PAGE_PATH = ClientPaths.REQUEST_PATH_INFO_PATH.extendPath(
    "current-page-uri");

  private static final Path USER_NAME_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(
    "session", "secureURLsUsernameInfo");

  private static final Path TEST_MODE_PATH = ClientPaths.GENERAL_RESOURCES_PATH.extendPath(
    "norvora.omega3.ApplicationConfiguration", "norvora.application.test.mode");

  private static final String TRUE = "true";

  private static final String FALSE = "false";

  /**
   * This is the single ellipsis character, not three dots.
   */
  private static final String ELLIPSIS = "\u2026";

  private static final String MENU_ITEM = "norvora/widget/MenuItem";

  private static final String SUBMIT_CLASS = "submit replace";

  /**
   * The leading space lets this follow another statement directly. Returning false also stops the
   * link's own navigation, and arguments[0]||window.event covers handlers given the event as an
   * argument as well as those that read the global.
   */
  private static final String STOP_EVENT =
    " dojo.stopEvent(dojo.fixEvent(arguments[0]||window.event)); return false;";

  /**
   * Accepts a container holding nothing, or a field with a source path and no
   * target path.
   *
   * @param data the data
   * @return <code>false</code> for no data
   * @throws ClientPlugInException if the data is not such a container
   */
  @Override
  public boolean acceptData(Object data) throws ClientPlugInException {

    // Null is treated as no data and skipped, not refused.
    if (data == null) {
      return false;
    }
    if (!(data instanceof Container) || !isTitleField(((Container) data).getComponents())) {
      throw new ClientPlugInException(ERR_BAD_DATA, getClass().getName());
    }
    return true;
  }

  /**
   * Tells whether the components of an action control are nothing or a field
   * to show.
   */
  private static boolean isTitleField(List<Component> components) {

    if (components.isEmpty()) {
      return true;
    }
    Component field = components.get(0);
    // Exactly one child is allowed, and only a read-only field: one with a source path and no
    // target path.
    return components.size() == 1 && field instanceof Field
      && ((Field) field).getBinding().getSourcePath() != null
      && ((Field) field).getBinding().getTargetPath() == null;
  }

  /**
   * {@inheritDoc}
   */
  public void render(Container component, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException, PlugInException {

    // A TYPE_OVERRIDE in the contract wins over the component's own TYPE. If neither gives a known
    // type, the control is refused.
    String type = (String) contract.get("TYPE_OVERRIDE");
    if (type == null) {
      type = component.getParameters().get("TYPE");
    }
    // The control is built before the type is checked, so the title is read even when an
    // unsupported type then throws.
    Control control = new Control(component, fragment, context, contract);
    if ("ACTION".equals(type)) {
      control.renderLink(false);
    } else if ("ACTION_BUTTON".equals(type)) {
      control.renderButton();
    } else if ("SUBMIT".equals(type)) {
      control.renderSubmit();
    } else if ("ACTION_MENU_ACTION".equals(type)) {
      control.renderMenuAction();
    } else if ("ACTION_MENU_SUBMIT".equals(type)) {
      control.renderMenuSubmit();
    } else if ("INLINE_BUTTON_ACTION".equals(type)) {
      control.renderInlineButton();
    } else {
      throw new ClientPlugInException(ERR_UNSUPPORTED, getClass().getName());
    }
  }

  /**
   * Escapes a text for a single-quoted script string.
   */
  private static String jsEscape(String text) {
    return text.replace("\\", "\\\\").replace("'", "\\'");
  }

  /**
   * Escapes a text for a double-quoted JSON string.
   */
  private static String jsonEscape(String text) {
    // Only backslashes and double quotes are escaped, backslashes first.
    return text.replace("\\", "\\\\").replace("\"", "\\\"");
  }

  /**
   * Escapes the single quotes of a text that goes into an action menu's
   * template string.
   */
  private static String templateEscape(String text) {
    // Backslashes are left as they are; only single quotes are escaped.
    return text.replace("'", "\\'");
  }

  /**
   * One action control being rendered.
   */
  private final class Control {

    private final Container component;

    private final Parameters parameters;

    private final DocumentFragment fragment;

    private final RendererContext context;

    private final RendererContract contract;

    private final DataAccessor data;

    private final String shownLabel;

    Control(Container component, DocumentFragment fragment, RendererContext context,
      RendererContract contract) throws DataAccessException {

      this.component = component;
      this.parameters = component.getParameters();
      this.fragment = fragment;
      this.context = context;
      this.contract = contract;
      this.data = context.getDataAccessor();
      String title = getTitle(component, data);
      title = title == null ? "" : title;
      // The ellipsis is added before the bidi marks, so it falls inside the embedding. An empty
      // label gets no marks.
      String label = isSet("APPEND_ELLIPSIS") ? title + ELLIPSIS : title;
      shownLabel = BidiUtils.isBidi() && label.length() > 0 ? BidiUtils.addEmbedingUCC(label)
        : label;
    }

    /**
     * Renders a link, or a link drawn as a button.
     */
    Element renderLink(boolean button) throws ClientException, DataAccessException,
      PlugInException {

      // The unhashed URL is kept for the mailto check and handler; only the href carries the hash.
      String url = url(isModal());
      String href = secure(url);
      Element anchor = element("a", cssClass("ac"));
      anchor.setAttribute("href", href);
      if (isSet("OPEN_NEW")) {
        // Each render gets a unique window name, so this link does not share a window with other
        // links.
        anchor.setAttribute("target", context.getPage().createUniqueID());
      }
      if (isMailto(url)) {
        // secure leaves mailto URLs unchanged, so the handler receives the plain URL.
        anchor.setAttribute("onclick", "norvora.util.clickHandlerForMailtoLinks(arguments[0], '"
          + jsEscape(url) + "')");
      } else if (isSet("OPEN_MODAL")) {
        // The hashed href goes to the dialog, and "return false" stops the link from also
        // navigating.
        anchor.setAttribute("onclick", modalDialogCall(href) + " return false;");
      }
      setKeepModal(anchor);
      fragment.appendChild(anchor);
      // A button's label is added by renderButton, inside its nested spans.
      if (!button) {
        appendContent(anchor, shownLabel);
      }
      return anchor;
    }

    /**
     * Renders a link drawn as a button, or, in a modal dialog, asks the
     * dialog to add the button to its footer.
     */
    void renderButton() throws ClientException, DataAccessException, PlugInException {

      // In a modal dialog no element is written. The JSON is escaped for its double quotes first,
      // and the whole JSON is then escaped for the single-quoted JSON.parse argument; reversing
      // the order would break the nesting.
      if (isModal()) {
        String testID = testID();
        String json = "{" + (testID == null ? "" : "\"dataTestId\":\"" + jsonEscape(testID)
          + "\",") + "\"href\":\"" + jsonEscape(secure(url(true))) + "\"}";
        context.getPage().addRequireStatement("require([\"norvora/util\"], function(){"
          + "var jsonObj = JSON.parse('" + jsEscape(json) + "');"
          + "norvora.util.addCarbonModalButton(jsonObj, '" + jsEscape(shownLabel) + "');});");
        return;
      }
      Element anchor = renderLink(true);
      // A unique class is added after the existing classes, so every button rendered has a class
      // of its own.
      anchor.setAttribute("class", anchor.getAttribute("class")
        + " initially-hidden-widget btn-id-" + context.getPage().createUniqueID());
      // The spans nest left, then right, then middle, and the middle span holds the label.
      Element left = span(anchor, getProperty("left-span-class", "left-corner"));
      Element right = span(left, getProperty("right-span-class", "right-corner"));
      appendContent(span(right, getProperty("middle-span-class", "middle")), shownLabel);
    }

    /**
     * Renders a submit button.
     */
    void renderSubmit() throws DataAccessException {

      Element input = element("input", cssClass(SUBMIT_CLASS));
      setSubmitAttributes(input, shownLabel);
      String testID = testID();
      if (testID != null) {
        input.setAttribute("data-testid", testID);
      }
      setKeepModal(input);
      fragment.appendChild(input);
    }

    /**
     * Renders an action menu item that follows a link.
     */
    void renderMenuAction() throws ClientException, DataAccessException, PlugInException {

      // The URL is escaped for a single-quoted string, and the attribute then uses \' quotes
      // because the menu's template string holds it in single quotes.
      String url = jsEscape(url(isModal()));
      String onclick;
      if (isSet("OPEN_MODAL")) {
        // The hash covers the URL with the backslash that escapes its closing
        // quote in the template.
        String quoted = url + "\\";
        // An empty URL gets no hash parameter, only the trailing backslash.
        String href = url.length() == 0 || !RequestUtils.isSecureURLsEnabled() ? quoted
          : RequestUtils.addParameter(url, RequestUtils.HASH_PARAMETER,
            RequestUtils.getHashOfURL(quoted, userName())) + "\\";
        onclick = "norvora.util.openModalDialog({event:this, href:\\'" + href + "'},\\'"
          + jsEscape(windowOptions()) + "\\');" + STOP_EVENT;
      } else {
        // Here secure hashes the URL after it has been escaped.
        onclick = "norvora.util.clickHandlerForListActionMenu(\\'" + secure(url) + "\\', "
          + isSet("OPEN_NEW") + ")";
      }
      Element anchor = element("a", cssClass("ac"));
      anchor.setAttribute("data-dojo-type", MENU_ITEM);
      anchor.setAttribute("onclick", onclick);
      anchor.setAttribute("label", templateEscape(shownLabel));
      setKeepModal(anchor);
      fragment.appendChild(anchor);
      appendContent(anchor, templateEscape(shownLabel));
    }

    /**
     * Renders an action menu item that submits the form.
     */
    void renderMenuSubmit() throws ClientException, DataAccessException, PlugInException {

      String escaped = templateEscape(shownLabel);
      Element anchor = element("a", cssClass(SUBMIT_CLASS));
      // The returned ID is the one named in onClick, so the button and its click handler always
      // agree.
      String id = setSubmitAttributes(anchor, escaped);
      anchor.setAttribute("onClick", "curam.util.clickButton(\\'" + id + "\\')");
      anchor.setAttribute("data-dojo-type", MENU_ITEM);
      anchor.setAttribute("label", escaped);
      setKeepModal(anchor);
      fragment.appendChild(anchor);
      appendContent(anchor, escaped);
    }

    /**
     * Renders a ghost button that follows a link.
     */
    void renderInlineButton() throws ClientException, DataAccessException {

      String href = secure(url(isModal()));
      Element button = element("button", cssClass("bx--btn bx--btn--sm bx--btn--ghost"));
      button.setAttribute("type", "button");
      button.setAttribute("tabindex", "0");
      button.setAttribute("aria-label", shownLabel);
      String testID = testID();
      if (testID != null) {
        button.setAttribute("data-testid", testID);
      }
      button.setAttribute("onclick", isSet("OPEN_MODAL") ? modalDialogCall(href)
        + " return false;" : "norvora.util.clickHandlerForListActionMenu('" + jsEscape(href)
        + "', " + isSet("OPEN_NEW") + "); return false;");
      setKeepModal(button);
      if (shownLabel.length() > 0) {
        HTMLUtils.appendTextNode(button, shownLabel);
      }
      fragment.appendChild(button);
    }

    /**
     * Gives the call that opens the link in a modal dialog.
     */
    private String modalDialogCall(String href) {
      return "norvora.util.openModalDialog({event:this, href:'" + jsEscape(href) + "'},'"
        + jsEscape(windowOptions()) + "');";
    }

    /**
     * Sets the attributes of a submit button: class, ID, name, title, type
     * and value.
     *
     * @return the button ID
     */
    private String setSubmitAttributes(Element element, String title) {

      // A component without an ID gives "__o3btn."; the id and the name are always the same.
      String id = "__o3btn." + (component.getID() == null ? "" : component.getID());
      element.setAttribute("id", id);
      element.setAttribute("name", id);
      element.setAttribute("title", title);
      element.setAttribute("type", "submit");
      // The title and the value both show the label.
      element.setAttribute("value", title);
      return id;
    }

    /**
     * Appends the content of a link: the field, followed by an ellipsis if
     * asked for, or the image and the label.
     */
    private void appendContent(Element parent, String text)
      throws ClientException, DataAccessException, PlugInException {

      // A field child takes the place of the image and the label, and the text argument is not
      // used then.
      if (!component.getComponents().isEmpty()) {
        DocumentFragment field = parent.getOwnerDocument().createDocumentFragment();
        context.render(component.getComponents().get(0), field, contract.createSubcontract());
        parent.appendChild(field);
        if (isSet("APPEND_ELLIPSIS")) {
          HTMLUtils.appendTextNode(parent, ELLIPSIS);
          // Merges the ellipsis into the field's trailing text node when the two are adjacent.
          parent.normalize();
        }
        return;
      }
      Element image = HTMLUtils.createElement(parent, "img");
      // The image is hidden but carries the label as its alt text.
      image.setAttribute("style", "display:none");
      image.setAttribute("src", BLANK_IMAGE);
      image.setAttribute("alt", text);
      parent.appendChild(image);
      if (text.length() > 0) {
        HTMLUtils.appendTextNode(parent, text);
      }
    }

    /**
     * Gives the URL the control leads to, without its hash.
     */
    private String url(boolean modal) throws ClientException, DataAccessException {

      String url;
      if (component.getLinkTarget() == null) {
        String rpu = data.get(RPU_PATH);
        // The return URL is used only when it is a path on this server. "//" is refused because it
        // would name another host, and anything else gives "".
        url = rpu != null && rpu.startsWith("/") && !rpu.startsWith("//") ? rpu : "";
      } else {
        url = data.get(component.getLinkTarget());
        for (Map.Entry<String, Path> parameter : component.getLinkParameters().entrySet()) {
          String value = data.getGeneric(parameter.getValue());
          // Names and values are escaped separately. A null value still adds the parameter, with
          // an empty value.
          url = RequestUtils.addParameter(url, RequestUtils.escapeURL(parameter.getKey()),
            value == null ? "" : RequestUtils.escapeURL(value));
        }
        // External links carry neither the return page nor the modal bit.
        if (!isSet("external-uri")) {
          url = addReturnPage(url, modal);
        }
      }
      // The check runs on the finished URL, return page included, and English lowercasing keeps
      // locale-specific case rules from changing the match.
      String lower = url.trim().toLowerCase(Locale.ENGLISH);
      // "contains" matches anywhere, so a URL that names a script scheme in a parameter is also
      // refused.
      if (lower.contains("javascript") || lower.contains("vbscript") || lower.startsWith("data:")) {
        throw new ClientException(ERR_XSS);
      }
      return url;
    }

    /**
     * Adds the return page URL and, in a modal dialog, the modal context bit
     * to a URL.
     */
    private String addReturnPage(String url, boolean modal) throws DataAccessException {

      String rpu;
      if (modal || isSet("in-page-nav") || FALSE.equals(parameters.get("SAVE_LINK"))) {
        rpu = data.get(RPU_PATH);
        // The given return URL is escaped before it is added, and an empty one adds no __o3rpu at
        // all. The current page URI is added as read.
        rpu = rpu == null || rpu.length() == 0 ? null : RequestUtils.escapeURL(rpu);
      } else {
        rpu = data.get(CURRENT_PAGE_PATH);
      }
      String withRPU = rpu == null ? url : RequestUtils.addParameter(url, "__o3rpu", rpu);
      // The modal bit is added after __o3rpu.
      return modal ? RequestUtils.addParameter(withRPU, "o3ctx",
        String.valueOf(ScreenContext.MODAL)) : withRPU;
    }

    /**
     * Adds its hash to a URL, if the Secure URLs solution is on.
     */
    private String secure(String url) throws DataAccessException {

      // An empty URL, a mailto URL, or Secure URLs turned off leaves the URL unchanged.
      if (url.length() == 0 || isMailto(url) || !RequestUtils.isSecureURLsEnabled()) {
        return url;
      }
      return RequestUtils.addHashToURL(url, userName());
    }

    /**
     * Gets the name of the user that URL hashes are for.
     */
    private String userName() throws DataAccessException {
      return (String) data.getRaw(USER_NAME_PATH);
    }

    /**
     * Tells whether the page is in a modal dialog.
     */
    private boolean isModal() throws DataAccessException {

      // With no screen context, the page is not modal.
      ScreenContext screenContext = (ScreenContext) data.getRaw(SCREEN_CONTEXT_PATH);
      return screenContext != null && screenContext.hasContextBits(ScreenContext.MODAL);
    }

    /**
     * Gives the test ID of the control, in the application's test mode.
     */
    private String testID() throws DataAccessException {

      String prefix = parameters.get("DATA_TEST_ID_PREFIX");
      String labelProperty = parameters.get("DATA_TEST_ID_LABEL_PROP");
      // Test mode must be exactly the text "true".
      if (prefix == null || labelProperty == null || !TRUE.equals(data.get(TEST_MODE_PATH))) {
        return null;
      }
      // The parameter's own text is used, not a resource it might name: "SAVE" and "label.ok" give
      // "SAVE_label.ok".
      return prefix + "_" + labelProperty;
    }

    /**
     * Marks an element that must not close the modal dialog it is in.
     */
    private void setKeepModal(Element element) {

      // Only an exact "false" keeps the dialog open; an absent parameter adds nothing.
      if (FALSE.equals(parameters.get("DISMISS_MODAL"))) {
        element.setAttribute("keepModal", TRUE);
      }
    }

    /**
     * Creates an element with a class.
     */
    private Element element(String name, String cssClass) {

      Element element = HTMLUtils.createElement(fragment, name);
      element.setAttribute("class", cssClass);
      return element;
    }

    /**
     * Appends a span with a class to a parent.
     */
    private Element span(Node parent, String cssClass) {

      Element span = element("span", cssClass);
      parent.appendChild(span);
      return span;
    }

    /**
     * Gives a base class followed by the extra class and style parameters.
     */
    private String cssClass(String base) {

      StringBuilder cssClass = new StringBuilder(base);
      // extra-wrapper-div-class comes before STYLE: "ac" with STYLE "big" gives "ac big".
      for (String name : new String[] {"extra-wrapper-div-class", "STYLE"}) {
        String value = parameters.get(name);
        if (value != null && value.length() > 0) {
          cssClass.append(' ').append(value);
        }
      }
      return cssClass.toString();
    }

    private String windowOptions() {

      String options = parameters.get("WINDOW_OPTIONS");
      // A missing option becomes "", so the script call always gets a string.
      return options == null ? "" : options;
    }

    private boolean isSet(String name) {
      return TRUE.equals(parameters.get(name));
    }

    private boolean isMailto(String url) {
      // The check ignores case, so "MAILTO:" counts, but it does not trim, so a leading space
      // defeats it.
      return url.toLowerCase(Locale.ENGLISH).startsWith("mailto:");
    }

  }

}
