package norvora.util.client.view;

import norvora.util.client.view.internal.DefaultStyle;
import norvora.util.client.view.internal.StyleFactory;
import norvora.util.common.plugin.PlugIn;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.plugin.PlugInTarget;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The styles of the client, read from the styles configuration: the class
 * path resource <code>norvora/util/client/view/client-styles.properties</code>,
 * which maps each style name to the class of its component renderer.
 */
public final class ClientStyles {

  /** The styles configuration. */
  private static final String CONFIGURATION =
    "norvora/util/client/view/client-styles.properties";

  /** Message: the styles configuration cannot be read. */
  private static final int ERR_STYLES_NOT_LOADED = -121901;

  /**
   * This class only replaces the set whole, after every style is built, so a load that fails keeps
   * the styles read before.
   */
  private static Styles instance;

  private ClientStyles() {
  }

  /**
   * Reads the styles configuration, replacing the styles read before.
   *
   * @throws PlugInException if the configuration or a renderer cannot be
   *           loaded
   */
  public static synchronized void loadStyles() throws PlugInException {

    Properties configuration = new Properties();
    try {
      // A missing resource gives null rather than an exception, so it becomes an IOException and
      // reports the same message as a read failure.
      InputStream in = ClientStyles.class.getClassLoader().getResourceAsStream(CONFIGURATION);
      if (in == null) {
        throw new IOException(CONFIGURATION);
      }
      try {
        configuration.load(in);
      } finally {
        in.close();
      }
    } catch (IOException e) {
      throw new PlugInException(ERR_STYLES_NOT_LOADED, e, CONFIGURATION);
    }
    Styles styles = new Styles();
    StyleFactory factory = new StyleFactory();
    // Each property is one style, and its trimmed value is the class name of its renderer. A name
    // given twice in the file keeps only its last value.
    for (String name : configuration.stringPropertyNames()) {
      Style style = factory.createStyle(name);
      ((DefaultStyle) style).addPlugIn(
        newRenderer(configuration.getProperty(name).trim()), PlugInTarget.SELF);
      styles.addContainer(style);
    }
    instance = styles;
  }

  private static PlugIn newRenderer(String className) throws PlugInException {

    try {
      // The class needs a public no-argument constructor and must implement PlugIn. Any failure,
      // including the cast, is reported with the class name.
      return (PlugIn) Class.forName(className).newInstance();
    } catch (Exception e) {
      throw new PlugInException(ERR_STYLES_NOT_LOADED, e, className);
    }
  }

  /**
   * Gets the styles read by {@link #loadStyles}.
   *
   * @return the styles, or <code>null</code> before they are read
   */
  public static synchronized Styles getInstance() {
    return instance;
  }

}
