package norvora.util.client.path.util;

import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;

/**
 * The root paths of the data that the client reads.
 */
public final class ClientPaths {

  /** The configuration resources, by resource name and key. */
  public static final Path CONFIG_RESOURCES_PATH = new DefaultPath("/text/config");

  /** The application's property resources, by file name and key. */
  public static final Path APP_PROP_RESOURCE_PATH = new DefaultPath("/app/prop-res");

  /** The code tables, by name: the description of a code is at <code>Table[code]</code>. */
  public static final Path CODE_TABLE_PATH = new DefaultPath("/app/ct");

  /** The data of the server interfaces, by interface name and field. */
  public static final Path BOPI_PATH = new DefaultPath("/data/si");

  /** The page parameters. */
  public static final Path PARAM_PATH = new DefaultPath("/data/param");

  /** The attributes of the page, request and session scopes. */
  public static final Path SCOPED_ATTRIBUTE_PATH = new DefaultPath("/data/scope");

  /** The parsed application definitions, by application ID. */
  public static final Path APPLICATION_PATH = new DefaultPath("/config/tab/app");

  /** The parsed section definitions, by section ID. */
  public static final Path SECTION_PATH = new DefaultPath("/config/tab/sec");

  /** The client's own text resources. */
  public static final Path CDEJ_RESOURCES_PATH = new DefaultPath("/text/cdej");

  /** The general text resources. */
  public static final Path GENERAL_RESOURCES_PATH = new DefaultPath("/text/gen");

  /**
   * The application's address format: its name, description key, elements
   * and their labels and code tables.
   */
  public static final Path ADDRESS_FORMAT_PATH = new DefaultPath("/app/address-format");

  /** The request's path information, such as the client URL. */
  public static final Path REQUEST_PATH_INFO_PATH = new DefaultPath("/request/path-info");

  /** The tab configurations, by kind ("tab", "nav"...) and ID. */
  public static final Path TAB_CONFIG_PATH = new DefaultPath("/config/tab");

  /** The menu bars of tabs, by menu ID. */
  public static final Path TAB_MENU_PATH = TAB_CONFIG_PATH.extendPath("mnu");

  /** The section shortcut panels, by panel ID. */
  public static final Path SECTION_SHORTCUT_PANEL_PATH = TAB_CONFIG_PATH.extendPath("ssp");

  /**
   * The layout of the tabs, by item and tab ID, such as
   * <code>menu[TAB]</code> or <code>parameters[TAB][]</code>.
   */
  public static final Path TAB_LAYOUT_PATH = new DefaultPath("/config/tab-layout");

  /**
   * Not instantiable; the class only holds path constants. TAB_MENU_PATH and
   * SECTION_SHORTCUT_PANEL_PATH are built from TAB_CONFIG_PATH during static initialization, which
   * runs in text order, so TAB_CONFIG_PATH must stay declared above them. TAB_LAYOUT_PATH is its
   * own root "/config/tab-layout" and is not built from TAB_CONFIG_PATH.
   */
  private ClientPaths() {
  }

}
