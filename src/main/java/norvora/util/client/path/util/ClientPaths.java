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

  /** The request's path information, such as the client URL. */
  public static final Path REQUEST_PATH_INFO_PATH = new DefaultPath("/request/path-info");

  private ClientPaths() {
  }

}
