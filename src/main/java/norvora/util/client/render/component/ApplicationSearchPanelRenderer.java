package norvora.util.client.render.component;

import norvora.util.client.BidiUtils;
import norvora.util.client.ClientException;
import norvora.util.client.application.view.ApplicationConfig;
import norvora.util.client.model.Component;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.tab.XmlHelper;
import norvora.util.common.useragent.UserAgent;
import norvora.util.dom.html2.HTMLUtils;

import java.util.List;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the application search of the definition's
 * <code>application-search</code> element: a region of role "search"
 * (labelled with the client text <code>landmark.search</code>, and marked
 * "mobile" for a mobile browser) holding the search controls and, if the
 * definition has one, the link to further search options.
 * <p>
 * The controls are a search box, showing the definition's initial text, and
 * a search button. Without search categories the box is a
 * <code>norvora/widget/SearchTextBox</code> that searches with the search
 * element's page; with categories (<code>search-type</code>, each with its
 * description, initial text and page) it is a
 * <code>norvora/widget/SearchMultipleTextBox</code> beside a list to refine
 * the search by category. The client texts
 * <code>application.search.text.label</code>,
 * <code>application.search.type.label</code> and
 * <code>global.search.button</code> label the box, the list and the button,
 * whose wrapper is a <code>DIV</code> element.
 */
public class ApplicationSearchPanelRenderer extends AbstractApplicationComponentRenderer
  implements AppDefinitionXMLTags {

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException {

    ApplicationConfig config = getApplicationConfig(component);
    Element search = config.getApplicationSearchNode();
    if (search == null) {
      return;
    }
    DataAccessor data = context.getDataAccessor();
    // With no user agent in the session, the region is not marked mobile.
    UserAgent userAgent = (UserAgent) data.getRaw(ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(
      "session", UserAgent.SESSION_KEY));
    // For a non-mobile browser, the class is "application-search " with a trailing space.
    Element region = appendElement(fragment, "div", "application-search "
      + (userAgent != null && userAgent.isMobile() ? "mobile" : ""));
    region.setAttribute("role", "search");
    region.setAttribute("aria-label", getClientText(data, "landmark.search"));

    Element controls = appendElement(region, "div", "application-search-controls");
    // The categories decide the widget. None gives the single-page box; any give the
    // multi-category box and the type list.
    List<Element> types = XmlHelper.getChildElements(search, SEARCH_TYPE);
    // The box label's for attribute and the button's script both use this ID, so it is made before
    // either.
    String boxID = context.getPage().createUniqueID();
    String boxLabel = getClientText(data, "application.search.text.label");
    appendLabel(controls, boxID, boxLabel);
    Element box = appendElement(controls, "div", "application-search-text");
    String initialText = getDefinitionText(data, config, search, INITIAL_TEXT);
    box.setAttribute("data-dojo-type", types.isEmpty() ? "norvora/widget/SearchTextBox"
      : "norvora/widget/SearchMultipleTextBox");
    // Example with no categories: searchPage:'<escaped page URL>'. With categories, searchTypes
    // builds the props.
    box.setAttribute("data-dojo-props", types.isEmpty() ? "searchPage:'"
      + jsEscape(getPageURL(search.getAttribute(PAGE_ID))) + "'" : searchTypes(data, config,
      types));
    box.setAttribute("id", boxID);
    box.setAttribute("name", "searchText");
    // A missing initial text gives an empty placeholder rather than the text "null".
    box.setAttribute("placeHolder", initialText == null ? "" : initialText);
    box.setAttribute("title", boxLabel);
    box.setAttribute("autocomplete", "off");
    box.setAttribute("role", "searchbox");
    if (BidiUtils.isBidi()) {
      box.setAttribute("dir", BidiUtils.calculateBTDForContextual(initialText));
    }
    if (!types.isEmpty()) {
      // The list gets an ID of its own, which its hidden label points to.
      appendTypeList(controls, data, config, types, context.getPage().createUniqueID());
    }

    // Appended last, so the controls are, in order: box, list (if any), button.
    appendButton(controls, getClientText(data, "global.search.button"), boxID);

    List<Element> furtherOptions = XmlHelper.getChildElements(search, FURTHER_OPTIONS);
    // Only the first further-options element is used; any later ones are left out.
    if (!furtherOptions.isEmpty()) {
      Element options = furtherOptions.get(0);
      Element link = appendElement(appendElement(region, "div",
        "application-search-further-options"), "a", null);
      link.setAttribute("href", getPageURL(options.getAttribute(PAGE_ID)));
      HTMLUtils.appendTextNode(link, getDefinitionText(data, config, options, DESCRIPTION));
    }
  }

  /**
   * Appends the search button, which searches for the text of a search box.
   */
  private static void appendButton(Element controls, String text, String boxID) {

    Element wrapper = appendElement(controls, "DIV", "application-search-anchor-div");
    Element button = appendElement(wrapper, "a", "application-search-button");
    button.setAttribute("href", "#");
    button.setAttribute("title", text);
    // The box ID is escaped for the single-quoted script string. Returning false keeps the browser
    // from following "#".
    button.setAttribute("onclick", "norvora.util.search.submit('" + jsEscape(boxID)
      + "'); return false;");
    HTMLUtils.appendTextNode(appendElement(button, "span", null), text);
  }

  /**
   * Gives the search categories for the search box widget.
   */
  private static String searchTypes(DataAccessor data, ApplicationConfig config,
    List<Element> types) throws DataAccessException {

    StringBuilder props = new StringBuilder();
    for (Element type : types) {
      String initialText = getDefinitionText(data, config, type, INITIAL_TEXT);
      // The first category opens the array, and each later one is preceded by a comma. For
      // example, categories a and b give searchTypes:[{id:'a',...},{id:'b',...}].
      props.append(props.length() == 0 ? "searchTypes:[" : ",").append("{id:'")
        .append(jsEscape(type.getAttribute(ID))).append("',initialText:'")
        .append(jsEscape(initialText == null ? "" : initialText)).append("',searchPage:'")
        .append(jsEscape(getPageURL(type.getAttribute(PAGE_ID)))).append("'}");
    }
    // Only called with at least one category, so the opening bracket is always there before this
    // closing one.
    return props.append(']').toString();
  }

  /**
   * Appends the list to refine the search by category.
   */
  private static void appendTypeList(Element controls, DataAccessor data,
    ApplicationConfig config, List<Element> types, String listID) throws DataAccessException {

    appendLabel(controls, listID, getClientText(data, "application.search.type.label"));
    Element list = appendElement(controls, "select", "application-search-type");
    list.setAttribute("id", listID);
    list.setAttribute("name", "searchType");
    for (Element type : types) {
      Element option = appendElement(list, "option", null);
      // The option values are the category IDs, the same ids the widget gets in searchTypes.
      option.setAttribute("value", type.getAttribute(ID));
      HTMLUtils.appendTextNode(option, getDefinitionText(data, config, type, DESCRIPTION));
    }
  }

  /**
   * Appends a hidden label of a control.
   */
  private static void appendLabel(Element parent, String controlID, String text) {

    // The label is hidden from view but still names the control through its for attribute.
    Element label = appendElement(parent, "label", "hidden");
    label.setAttribute("for", controlID);
    if (BidiUtils.isBidi()) {
      label.setAttribute("dir", BidiUtils.calculateBTDForContextual(text));
    }
    HTMLUtils.appendTextNode(label, text);
  }

}
