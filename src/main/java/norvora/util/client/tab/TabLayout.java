package norvora.util.client.tab;

import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads what the renderers of a tab share: the page parameters, and the
 * layout of the tab (its menu, details, navigation and the names of the
 * page parameters that its pages take).
 */
public final class TabLayout {

  private TabLayout() {
  }

  /**
   * Reads a page parameter.
   *
   * @param dataAccessor the data accessor
   * @param name the parameter name
   * @return the value
   * @throws DataAccessException if it cannot be read
   */
  public static String getParameter(DataAccessor dataAccessor, String name)
    throws DataAccessException {
    return dataAccessor.get(ClientPaths.PARAM_PATH.extendPath(name));
  }

  /**
   * Gets the path of an item of a tab's layout.
   *
   * @param item the item, such as "menu" or "details"
   * @param tabID the tab ID
   * @return the path
   */
  public static Path getItemPath(String item, String tabID) {
    // Item "menu" and tab "t1" give "menu[t1]" under the tab layout path.
    return ClientPaths.TAB_LAYOUT_PATH.extendPath(item + "[" + tabID + "]");
  }

  /**
   * Gets the names of the page parameters of a tab.
   *
   * @param dataAccessor the data accessor
   * @param tabID the tab ID
   * @return the names, in order
   * @throws DataAccessException if they cannot be read
   */
  public static List<String> getParameterNames(DataAccessor dataAccessor, String tabID)
    throws DataAccessException {

    // The empty index "[]" addresses the whole list; it is used only to count the names.
    Path names = ClientPaths.TAB_LAYOUT_PATH.extendPath("parameters[" + tabID + "][]");
    List<String> result = new ArrayList<String>();
    int count = dataAccessor.count(names);
    // Indexes start at 1: a count of 3 reads [1], [2] and [3]. A count of 0 gives an empty list.
    for (int i = 1; i <= count; i++) {
      result.add(dataAccessor.get(ClientPaths.TAB_LAYOUT_PATH
        .extendPath("parameters[" + tabID + "][" + i + "]")));
    }
    return result;
  }

  /**
   * Gives the page parameters of a tab as a URL query, such as
   * "id=1&amp;type=2".
   *
   * @param dataAccessor the data accessor
   * @param tabID the tab ID
   * @return the query, empty if the tab has no parameters
   * @throws DataAccessException if they cannot be read
   */
  public static String getParameterQuery(DataAccessor dataAccessor, String tabID)
    throws DataAccessException {

    StringBuilder query = new StringBuilder();
    for (String name : getParameterNames(dataAccessor, tabID)) {
      // Names come from the tab layout, but values come from the page parameters. The order of the
      // names is kept.
      appendParameter(query, name, getParameter(dataAccessor, name));
    }
    return query.toString();
  }

  /**
   * Appends a parameter to a URL or query, URL-encoded, after a "&amp;" if
   * the text does not end with "?" and is not empty.
   *
   * @param url the URL or query
   * @param name the parameter name
   * @param value the value
   */
  public static void appendParameter(StringBuilder url, String name, String value) {

    // No "&" at the start or right after "?": "" gives "a=1", "x?" gives "x?a=1", and "a=1" gives
    // "a=1&b=2".
    if (url.length() > 0 && url.charAt(url.length() - 1) != '?') {
      url.append('&');
    }
    // Name and value are both encoded, so a space becomes "+" and an "&" inside a value becomes
    // "%26" and cannot split the query.
    url.append(encode(name)).append('=').append(encode(value));
  }

  /**
   * URL-encodes a text in UTF-8.
   *
   * @param text the text
   * @return the encoded text
   */
  public static String encode(String text) {

    try {
      return URLEncoder.encode(text, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // Every Java platform must support UTF-8, so this cannot happen in practice. It is rethrown
      // unchecked so callers need not catch it.
      throw new IllegalStateException(e);
    }
  }

}
