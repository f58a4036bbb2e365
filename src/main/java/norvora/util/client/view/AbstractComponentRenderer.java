package norvora.util.client.view;

import norvora.util.client.model.Component;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.plugin.AbstractPlugIn;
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

  /**
   * {@inheritDoc}
   */
  public String getName() {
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

    if (component.getTitleText() != null) {
      return component.getTitleText().getText(dataAccessor);
    }
    return component.getTitle();
  }

}
