/*
 * Builds a section shortcut panel from an XML document that the component's user object selects.
 * The Dojo markup nests an expando pane around an accordion container, and each category element
 * of that document becomes an accordion pane holding a list. render reads the panel document and
 * the session's user agent, then builds the pane, the accordion and the category panes in that
 * order. createList turns a category's child elements into list items, and getResource fetches the
 * client texts used for labels. The pane is appended to the fragment only after everything inside
 * it is built.
 */
package norvora.util.client.render.component;

import norvora.util.client.BidiUtils;
import norvora.util.client.ClientException;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Component;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.tab.XmlHelper;
import norvora.util.common.useragent.UserAgent;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Renders the section shortcut panel that a component's user object names
 * (a document of {@link ClientPaths#SECTION_SHORTCUT_PANEL_PATH}): an
 * expandable pane holding an accordion with a pane for each category of
 * shortcuts, listing its shortcuts and separators. The pane has a splitter,
 * except on a mobile browser.
 */
public class SectionShortcutPanelRenderer extends AbstractComponentRenderer<Component> {

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    DataAccessor dataAccessor = context.getDataAccessor();
    // String.valueOf turns a null user object into "null". The resulting string both keys the
    // panel lookup and prefixes every element ID; for example, "Home" gives "Home-shortcut-panel"
    // and "Home-accordion".
    String panelID = String.valueOf(component.getUserObject());
    // The raw value at this path is cast to a DOM Document. Its root element supplies the title
    // attribute and the category children.
    Element panel = ((Document) dataAccessor.getRaw(
      ClientPaths.SECTION_SHORTCUT_PANEL_PATH.extendPath(panelID))).getDocumentElement();
    Object userAgent = dataAccessor.getRaw(
      ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath("session", UserAgent.SESSION_KEY));
    // The instanceof test makes a missing or differently typed session value count as not mobile,
    // so the splitter is then shown.
    boolean mobile = userAgent instanceof UserAgent && ((UserAgent) userAgent).isMobile();

    Element pane = HTMLUtils.createElement(fragment, "div");
    pane.setAttribute("data-dojo-type", "norvora/layout/ExpandoPane");
    pane.setAttribute("id", panelID + "-shortcut-panel");
    pane.setAttribute("class", "section-shortcut-panel");
    pane.setAttribute("role", "region");
    pane.setAttribute("splitter", String.valueOf(!mobile));
    // DOM getAttribute returns an empty string for an absent title, so the label would then start
    // with the space.
    pane.setAttribute("splitterAriaLabel", panel.getAttribute("title") + " "
      + getResource(dataAccessor, "shortcut.panel.splitter.aria.label.postfix"));
    pane.setAttribute("toggleAlt", getResource(dataAccessor, "shortcut.panel.toggle.alt"));

    Element accordion = HTMLUtils.createElement(fragment, "div");
    accordion.setAttribute("data-dojo-type", "norvora/layout/AccordionContainer");
    accordion.setAttribute("id", panelID + "-accordion");
    accordion.setAttribute("class", "shortcut-panel-accordion");
    accordion.setAttribute("doLayout", "false");

    // number is pre-incremented when the ID is built, so categories are numbered from 1. For panel
    // "Home" with three categories the IDs are Home-category-1 to Home-category-3. Only the first
    // is marked selected, and with no categories the accordion stays empty.
    int number = 0;
    for (Element category : XmlHelper.getChildElements(panel, "category")) {
      Element categoryPane = HTMLUtils.createElement(fragment, "div");
      categoryPane.setAttribute("data-dojo-type", "dijit/layout/AccordionPane");
      categoryPane.setAttribute("id", panelID + "-category-" + ++number);
      categoryPane.setAttribute("class", "shortcut-panel-category");
      categoryPane.setAttribute("title", category.getAttribute("title"));
      if (number == 1) {
        categoryPane.setAttribute("selected", "true");
      }
      // The fragment is passed only so createList can create elements in the same owner document.
      categoryPane.appendChild(createList(fragment, category, dataAccessor));
      accordion.appendChild(categoryPane);
    }
    pane.appendChild(accordion);
    fragment.appendChild(pane);
  }

  /**
   * Creates the list of the shortcuts and separators of a category.
   */
  private static Element createList(DocumentFragment fragment, Element category,
    DataAccessor dataAccessor) throws DataAccessException {

    Element list = HTMLUtils.createElement(fragment, "ul");
    // Walking every child node in order keeps shortcuts and separators in document order. The
    // instanceof test skips text and comment nodes between them.
    for (Node node = category.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (!(node instanceof Element)) {
        continue;
      }
      Element entry = (Element) node;
      Element item = HTMLUtils.createElement(fragment, "li");
      // Any element not named separator, whatever its name, becomes a shortcut link.
      if ("separator".equals(entry.getLocalName())) {
        item.setAttribute("class", "shortcut-panel-separator");
        item.setAttribute("role", "presentation");
      } else {
        Element link = HTMLUtils.createElement(fragment, "a");
        // The href is the page-id plus "Page.do" passed through RendererUtils.secureURL; for
        // example, page-id "Person_home" starts as "Person_homePage.do".
        link.setAttribute("href",
          RendererUtils.secureURL(entry.getAttribute("page-id") + "Page.do", dataAccessor));
        link.setAttribute("class", "shortcut-panel-link");
        link.setAttribute("data-page-id", entry.getAttribute("page-id"));
        link.setAttribute("title", entry.getAttribute("title"));
        // The entry's title serves as both the tooltip and the visible link text, which is added
        // through BidiUtils.
        BidiUtils.appendText(link, entry.getAttribute("title"));
        item.appendChild(link);
      }
      list.appendChild(item);
    }
    return list;
  }

  /**
   * Reads a client text by extending the CDEJ resources path with the key.
   */
  private static String getResource(DataAccessor dataAccessor, String key)
    throws DataAccessException {
    return dataAccessor.get(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(key));
  }

}
