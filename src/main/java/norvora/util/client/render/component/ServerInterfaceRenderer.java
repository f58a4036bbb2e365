package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.model.Connector;
import norvora.util.client.model.Parameters;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

/**
 * Renders nothing: declares the server interface that a dynamic UIM page's
 * "server-interface" component describes and, in the DISPLAY phase, copies
 * the values of its connectors from source to target and calls it. In the
 * ACTION phase it is only declared; the page's form calls it on submission.
 * <p>
 * The parameters <code>norvora-util-duim::si-name</code>,
 * <code>::si-class</code> and <code>::si-operation</code> name the instance,
 * the class (in the application's project package) and the operation, and
 * <code>::si-phase</code> the phase.
 */
public class ServerInterfaceRenderer extends AbstractComponentRenderer<Component> {

  /** The name of the components this renderer renders. */
  private static final String SERVER_INTERFACE = "server-interface";

  private static final String PREFIX = "norvora-util-duim::";

  private static final String PHASE = PREFIX + "si-phase";

  private static final String DISPLAY_PHASE = "DISPLAY";

  private static final String ACTION_PHASE = "ACTION";

  private static final String[] REQUIRED = new String[] {
    PREFIX + "si-name", PREFIX + "si-class", PREFIX + "si-operation" };

  /** The actions that declare server interfaces. */
  private static final Path DECLARE_PATH = new DefaultPath("/control/si/declare");

  /** The actions that call server interfaces. */
  private static final Path CALL_PATH = new DefaultPath("/control/si/call");

  /** The application's project package. */
  private static final Path PROJECT_PACKAGE_PATH = ClientPaths.CONFIG_RESOURCES_PATH
    .extendPath("norvora.omega3.ApplicationConfiguration", "projectPackage");

  /** Message: the renderer cannot render the component. */
  private static final int ERR_BAD_COMPONENT = -121810;

  /**
   * Accepts "server-interface" components with a known phase and a name,
   * class and operation.
   *
   * @param data the data
   * @return whether the data is a component
   * @throws ClientPlugInException if the component does not describe a
   *           server interface
   */
  @Override
  public boolean acceptData(Object data) throws PlugInException {

    // A false answer from the superclass is passed on. After it the data is taken to be a
    // component.
    if (!super.acceptData(data)) {
      return false;
    }
    Component component = (Component) data;
    Parameters parameters = component.getParameters();
    String phase = parameters.get(PHASE);
    // All checks are combined before a single throw. A wrong name, an unknown phase or a missing
    // required parameter all give the same error.
    boolean valid = SERVER_INTERFACE.equals(component.getName())
      && (DISPLAY_PHASE.equals(phase) || ACTION_PHASE.equals(phase));
    for (String name : REQUIRED) {
      String value = parameters.get(name);
      // Whitespace-only values count as missing.
      valid &= value != null && value.trim().length() > 0;
    }
    if (!valid) {
      throw new ClientPlugInException(ERR_BAD_COMPONENT, getClass().getName());
    }
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract) throws DataAccessException {

    DataAccessor dataAccessor = context.getDataAccessor();
    Parameters parameters = component.getParameters();
    String name = parameters.get(REQUIRED[0]);
    // The declare path extends with name, project package, class and operation, in that order. The
    // same name is used for the call below.
    dataAccessor.executeAction(DECLARE_PATH.extendPath(name,
      dataAccessor.get(PROJECT_PACKAGE_PATH), parameters.get(REQUIRED[1]),
      parameters.get(REQUIRED[2])));
    // The ACTION phase stops after declaring. acceptData has allowed only DISPLAY and ACTION.
    if (!DISPLAY_PHASE.equals(parameters.get(PHASE))) {
      return;
    }
    // Connector values are copied in connector order, all before the call, so the call sees every
    // target set.
    for (Connector connector : component.getConnectors()) {
      dataAccessor.setRaw(connector.getTargetPath(),
        dataAccessor.getRaw(connector.getSourcePath()));
    }
    dataAccessor.executeAction(CALL_PATH.extendPath(name));
  }

}
