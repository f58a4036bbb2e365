package norvora.util.common.plugin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The base of plug-ins: holds the container, context and configuration the
 * plug-in was loaded with, and its local plug-ins.
 */
public abstract class AbstractPlugIn implements PlugIn {

  /** Message: a required configuration property is not set. */
  private static final int ERR_PROPERTY_NOT_SET = -121526;

  private PlugInContainer container;

  private PlugInContext context;

  private PlugInConfiguration configuration;

  /**
   * Keyed by local purpose; filled only by initLocalPlugIns.
   */
  private final Map<String, PlugIn> localPlugIns = new HashMap<String, PlugIn>();

  /**
   * Accepts any configuration.
   *
   * @return <code>true</code>
   * @throws PlugInException never here; subclasses throw it
   */
  public boolean acceptConfiguration() throws PlugInException {
    return true;
  }

  /**
   * Accepts any data.
   *
   * @param data the data
   * @return <code>true</code>
   * @throws PlugInException never here; subclasses throw it
   */
  public boolean acceptData(Object data) throws PlugInException {
    return true;
  }

  /**
   * Gets the container the plug-in belongs to.
   *
   * @return the container, or <code>null</code>
   */
  public PlugInContainer getContainer() {
    return container;
  }

  /**
   * Gets the context the plug-in was loaded in.
   *
   * @return the context, or <code>null</code>
   */
  protected PlugInContext getContext() {
    return context;
  }

  /**
   * Gets the configuration the plug-in was loaded with.
   *
   * @return the configuration, or <code>null</code>
   */
  protected PlugInConfiguration getConfiguration() {
    return configuration;
  }

  /**
   * Gets the locale of the plug-in's context.
   *
   * @return the locale, or <code>null</code> if there is no context
   */
  protected Locale getLocale() {
    return context == null ? null : context.getLocale();
  }

  /**
   * Gets a configuration property.
   *
   * @param name the property name
   * @return the value, or <code>null</code> if it is not set
   */
  protected String getProperty(String name) {
    return configuration == null ? null : configuration.getProperty(name);
  }

  /**
   * Gets a configuration property that must be set.
   *
   * @param name the property name
   * @return the value, not empty
   * @throws PlugInException if the property is not set or is empty
   */
  protected String getRequiredProperty(String name) throws PlugInException {

    String value = getProperty(name);
    // An empty value counts as not set here, unlike getProperty with a default, which returns an
    // empty value as is.
    if (value == null || value.length() == 0) {
      throw new PlugInException(ERR_PROPERTY_NOT_SET, getClass().getName(), name);
    }
    return value;
  }

  /**
   * Gets a configuration property, or a default value if it is not set.
   *
   * @param name the property name
   * @param defaultValue the default value
   * @return the value
   */
  protected String getProperty(String name, String defaultValue) {

    String value = getProperty(name);
    // Only a value that is not set gets the default; an empty value is returned as it is.
    return value == null ? defaultValue : value;
  }

  /**
   * Gets the local plug-in loaded for a purpose.
   *
   * @param localPurpose the local purpose
   * @return the local plug-in, or <code>null</code>
   */
  protected PlugIn getLocalPlugIn(String localPurpose) {
    return localPlugIns.get(localPurpose);
  }

  /**
   * These setters are package-private: only the loader and PlugInFriend set up a plug-in.
   */
  void setContainer(PlugInContainer newContainer) {
    container = newContainer;
  }

  void setContext(PlugInContext newContext) {
    context = newContext;
  }

  void setConfiguration(PlugInConfiguration newConfiguration) {
    configuration = newConfiguration;
  }

  /**
   * Loads the local plug-ins that the configuration names.
   *
   * @param loader the loader to use
   * @throws PlugInException if a local plug-in cannot be loaded
   */
  void initLocalPlugIns(PlugInLoader loader) throws PlugInException {

    // Cleared first, so a second call replaces rather than adds, and a plug-in with no
    // configuration ends with no local plug-ins.
    localPlugIns.clear();
    if (configuration == null) {
      return;
    }
    // Loaded in the order the configuration gives its purposes. If one load fails, those loaded
    // before it stay in the map.
    for (String localPurpose : configuration.getLocalPurposes()) {
      PlugInConfiguration local = configuration.getLocalConfiguration(localPurpose);
      // Local plug-ins share this plug-in's container and context, and are loaded by the same
      // loader, so their own local plug-ins load in turn.
      localPlugIns.put(localPurpose, loader.loadPlugIn(local.getClassName(),
        local.getName(), container, local, context));
    }
  }

}
