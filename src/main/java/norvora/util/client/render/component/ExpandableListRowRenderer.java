package norvora.util.client.render.component;

import norvora.omega3.taglib.ScreenContext;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Component;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;
import norvora.util.common.util.CodeItem;
import norvora.util.dom.html2.HTMLUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the details row of a list row, collapsed: a row whose one cell
 * spans <code>col-span</code> columns and holds the panel that the page's
 * script fills with the details page in a frame when the row is expanded.
 * <p>
 * The details page is the page <code>PAGE_ID</code>, or the page whose URL
 * the path <code>uri-source-path</code> holds. Its parameters are the
 * component's link parameters and its parameters named
 * <code>__o3inpageparam.</code> followed by the page parameter's name, whose
 * values are the paths of the parameters' values (the code of a code item).
 * The page's screen context keeps the external application bit of the list's
 * page, marks a details row page and, for a row of parity
 * (<code>list-row-parity</code>) "even", an even row.
 */
public class ExpandableListRowRenderer extends AbstractComponentRenderer<Component> {

  /** Message: a required parameter is not set. */
  private static final int ERR_PARAMETER_NOT_SET = -135035;

  /** The screen context bits of a page shown in a list's details row. */
  private static final int DETAILS_ROW_CONTEXT = 4096 | 8192;

  /** The screen context bit of a details row page of an even row. */
  private static final int EVEN_ROW_CONTEXT = 16384;

  /** The prefix of the parameters that name page parameters. */
  private static final String PAGE_PARAMETER = "__o3inpageparam.";

  /** The prefix of a URL of the application. */
  private static final String APPLICATION_URL = "norvora:";

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientPlugInException, DataAccessException {

    // col-span is checked first, so a missing col-span throws even when the URL later turns out to
    // be null.
    String colSpan = getRequiredParameter(component, "col-span");
    String uriSourcePath = component.getParameters().get("uri-source-path");
    // uri-source-path wins over PAGE_ID, which is required only when uri-source-path is absent.
    String pageID = uriSourcePath == null ? getRequiredParameter(component, "PAGE_ID") : null;
    DataAccessor dataAccessor = context.getDataAccessor();
    // PAGE_ID "Person_details" gives "Person_detailsPage.do".
    String url = pageID != null ? pageID + "Page.do"
      : dataAccessor.get(new DefaultPath(uriSourcePath));
    // A null URL renders nothing and registers no script. An empty URL still goes on.
    if (url == null) {
      return;
    }
    // "norvora:Person_homePage.do" becomes "Person_homePage.do".
    if (url.startsWith(APPLICATION_URL)) {
      url = url.substring(APPLICATION_URL.length());
    }
    StringBuilder query = new StringBuilder();
    for (Map.Entry<String, Path> parameter : getPageParameters(component).entrySet()) {
      // Names and values are URL-encoded. Every pair ends in '&', so the o3ctx pair can always
      // follow last.
      query.append(encode(parameter.getKey())).append('=')
        .append(encode(getParameterValue(parameter.getValue(), dataAccessor))).append('&');
    }
    query.append("o3ctx=").append(getScreenContext(component, dataAccessor).getValue());
    // The query joins with '?' unless the URL already has one: "APage.do?x=1" becomes
    // "APage.do?x=1&id=7&o3ctx=...".
    url = RendererUtils.secureURL(url + (url.indexOf('?') < 0 ? "?" : "&") + query,
      dataAccessor);

    // One ID ties together the panel's uid, the frame's ID, the row's class and the registered
    // script.
    String id = context.generateUniqueID();
    String extraClass = component.getParameters().get("extra-wrapper-div-class");
    Element panel = HTMLUtils.createElement(fragment, "div");
    panel.setAttribute("class", "inline-row-panel" + (extraClass == null ? "" : " " + extraClass));
    panel.setAttribute("uid", id);
    panel.setAttribute("iframeId", id + "_iframe");
    panel.setAttribute("iframeClassList", "inline-row-panel-frame");
    panel.setAttribute("iframeTitle", dataAccessor.get(
      ClientPaths.CDEJ_RESOURCES_PATH.extendPath("inline.row.panel.frame.title")));
    panel.setAttribute("url", url);
    Element cell = HTMLUtils.createElement(fragment, "td");
    cell.setAttribute("colspan", colSpan);
    cell.appendChild(panel);
    Element row = HTMLUtils.createElement(fragment, "tr");
    // The row starts collapsed; its "row-id-" class carries the same ID the script is registered
    // with.
    row.setAttribute("class", "list-details-row collapsed row-id-" + id);
    row.appendChild(cell);
    fragment.appendChild(row);
    context.getPage().addScript("norvora.util.ExpandableLists.registerDetailsRow('" + id + "');");
  }

  /**
   * Gets a parameter that must be set. Only null fails; an empty value passes.
   */
  private String getRequiredParameter(Component component, String name)
    throws ClientPlugInException {

    String value = component.getParameters().get(name);
    if (value == null) {
      throw new ClientPlugInException(ERR_PARAMETER_NOT_SET, getClass().getName(), name);
    }
    return value;
  }

  /**
   * Gets the page parameters: their names and the paths of their values.
   */
  private static Map<String, Path> getPageParameters(Component component) {

    // Link parameters come first. A page parameter with the same name replaces the value but keeps
    // the position, since a LinkedHashMap keeps the order of first insertion.
    Map<String, Path> parameters = new LinkedHashMap<String, Path>(component.getLinkParameters());
    for (Map.Entry<String, String> parameter : component.getParameters().entrySet()) {
      if (parameter.getKey().startsWith(PAGE_PARAMETER)) {
        // "__o3inpageparam.id" with the value "/data/x/id" gives the name "id" and the path
        // "/data/x/id".
        parameters.put(parameter.getKey().substring(PAGE_PARAMETER.length()),
          new DefaultPath(parameter.getValue()));
      }
    }
    return parameters;
  }

  /**
   * Gets a parameter's value: a code item gives its code, and any other value gives its generic
   * form.
   */
  private static String getParameterValue(Path path, DataAccessor dataAccessor)
    throws DataAccessException {

    Object raw = dataAccessor.getRaw(path);
    return raw instanceof CodeItem ? ((CodeItem) raw).getCode() : dataAccessor.getGeneric(path);
  }

  /**
   * Gets the screen context of the details page.
   */
  private static ScreenContext getScreenContext(Component component,
    DataAccessor dataAccessor) throws DataAccessException {

    ScreenContext screenContext = new ScreenContext();
    ScreenContext pageContext = RendererUtils.getScreenContext(dataAccessor);
    // Of the list page's context bits, only the external application bit carries over.
    if (pageContext != null && pageContext.hasContextBits(ScreenContext.EXTERNAL_APPLICATION)) {
      screenContext.addContextBits(ScreenContext.EXTERNAL_APPLICATION);
    }
    screenContext.addContextBits(DETAILS_ROW_CONTEXT);
    // Only the exact "even" adds the bit; any other value, or none, leaves it off.
    if ("even".equals(component.getParameters().get("list-row-parity"))) {
      screenContext.addContextBits(EVEN_ROW_CONTEXT);
    }
    return screenContext;
  }

  /**
   * URL-encodes text as UTF-8, so a space becomes "+".
   */
  private static String encode(String text) {

    try {
      return URLEncoder.encode(text, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // Every Java platform must support UTF-8, so this is not expected.
      throw new IllegalStateException(e);
    }
  }

}
