package norvora.util.client.view;

import norvora.util.client.model.Component;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.plugin.AbstractPlugIn;
import norvora.util.common.plugin.PlugIn;
import norvora.util.common.plugin.PlugInException;

/**
 * The base of component renderers.
 *
 * @param <C> the type of component rendered
 */
public abstract class AbstractComponentRenderer<C extends Component> extends AbstractPlugIn
  implements ComponentRenderer<C> {

  /** The plug-in name of component renderers. */
  public static final String NAME = "component-renderer";

  /** Message: a required configuration property is not set. */
  private static final int ERR_PROPERTY_NOT_SET = -121526;

  /** Message: no local plug-in is configured for a purpose. */
  private static final int ERR_NO_LOCAL_PLUGIN = -121527;

  /** Message: the local plug-in for a purpose has the wrong name. */
  private static final int ERR_BAD_LOCAL_PLUGIN = -121528;

  /**
   * {@inheritDoc}
   */
  public String getName() {
    // Every renderer shares this name, so asking for a local plug-in named NAME accepts any
    // renderer.
    return NAME;
  }

  /**
   * Accepts components.
   *
   * @param data the data
   * @return <code>true</code> if the data is a component
   * @throws PlugInException never here; subclasses throw it
   */
  @Override
  public boolean acceptData(Object data) throws PlugInException {
    // Checks only for Component, not for the type C.
    return data instanceof Component;
  }

  /**
   * Gets the title of a component: its title text if it has one, otherwise
   * its plain title.
   *
   * @param component the component
   * @param dataAccessor the data accessor to read a title text with
   * @return the title, or <code>null</code>
   * @throws DataAccessException if the title text cannot be read
   */
  protected String getTitle(Component component, DataAccessor dataAccessor)
    throws DataAccessException {

    // A title text wins over the plain title, even when that text comes back null.
    if (component.getTitleText() != null) {
      return component.getTitleText().getText(dataAccessor);
    }
    return component.getTitle();
  }

  /**
   * Gets the description of a component: its description text if it has one,
   * otherwise its plain description.
   *
   * @param component the component
   * @param dataAccessor the data accessor to read a description text with
   * @return the description, or <code>null</code>
   * @throws DataAccessException if the description text cannot be read
   */
  protected String getDescription(Component component, DataAccessor dataAccessor)
    throws DataAccessException {

    if (component.getDescriptionText() != null) {
      return component.getDescriptionText().getText(dataAccessor);
    }
    return component.getDescription();
  }

  /**
   * Gets a configuration property that must be set.
   *
   * @param name the property name
   * @return the value
   * @throws ClientPlugInException if the property is not set
   */
  protected String getRequiredClientProperty(String name) throws ClientPlugInException {

    String value = getProperty(name);
    // Only null counts as unset. An empty value is returned as it is.
    if (value == null) {
      // The message takes the renderer class name, then the property name.
      throw new ClientPlugInException(ERR_PROPERTY_NOT_SET, getClass().getName(), name);
    }
    return value;
  }

  /**
   * Gets the local plug-in for a purpose, which must be configured and have
   * the given name.
   *
   * @param localPurpose the local purpose
   * @param name the name the plug-in must have, such as
   *          {@link #NAME}
   * @return the local plug-in
   * @throws PlugInException if there is none, or a
   *           {@link ClientPlugInException} if it has another name
   */
  protected PlugIn getRequiredLocalPlugIn(String localPurpose, String name)
    throws PlugInException {

    PlugIn plugIn = getLocalPlugIn(localPurpose);
    if (plugIn == null) {
      // No plug-in at all and a plug-in with the wrong name throw different exception classes, so
      // callers can tell the two cases apart.
      throw new PlugInException(ERR_NO_LOCAL_PLUGIN, getClass().getName(), localPurpose);
    }
    // The name must match exactly, case included.
    if (!name.equals(plugIn.getName())) {
      throw new ClientPlugInException(ERR_BAD_LOCAL_PLUGIN, getClass().getName(), name,
        localPurpose);
    }
    return plugIn;
  }

}
