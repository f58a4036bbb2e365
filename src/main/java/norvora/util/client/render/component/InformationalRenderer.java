package norvora.util.client.render.component;

import norvora.omega3.taglib.message.Omega3Messages;
import norvora.util.client.model.Component;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

/**
 * Keeps informational messages for the page to show. The component, named
 * "informational", may have a connector whose source path holds the
 * messages, as the server sends them; they are added, in the plug-in's
 * locale, to the messages kept in the session, which are created if there
 * are none. Nothing is rendered.
 */
public class InformationalRenderer extends AbstractComponentRenderer<Component> {

  /** The name of the components rendered. */
  private static final String INFORMATIONAL = "informational";

  /** Message: the renderer cannot render the component. */
  private static final int ERR_BAD_COMPONENT = -121810;

  /** The path of the messages kept in the session. */
  private static final Path SESSION_MESSAGES_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH
    .extendPath("session", Omega3Messages.SESSION_ATTRIBUTE);

  /**
   * Accepts informational components.
   *
   * @param data the data
   * @return <code>true</code> if it is a component
   * @throws PlugInException if the component is not named "informational"
   */
  @Override
  public boolean acceptData(Object data) throws PlugInException {

    // The name is checked only for data the superclass accepts; data it declines returns false
    // without an error.
    if (!super.acceptData(data)) {
      return false;
    }
    if (!INFORMATIONAL.equals(((Component) data).getName())) {
      throw new ClientPlugInException(ERR_BAD_COMPONENT, getClass().getName());
    }
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract) throws DataAccessException {

    // Only the first connector is read. A component without connectors, or whose first connector
    // has no source path, adds nothing.
    Path source = component.getConnectors().isEmpty() ? null
      : component.getConnectors().get(0).getSourcePath();
    if (source == null) {
      return;
    }
    DataAccessor dataAccessor = context.getDataAccessor();
    int count = dataAccessor.count(source);
    // Returning before the session lookup means no empty message holder is put in the session when
    // there is nothing to add.
    if (count == 0) {
      return;
    }
    Omega3Messages messages = (Omega3Messages) dataAccessor.getRaw(SESSION_MESSAGES_PATH);
    // The holder is stored only when it is newly created; an existing one is added to in place.
    if (messages == null) {
      messages = new Omega3Messages();
      dataAccessor.setRaw(SESSION_MESSAGES_PATH, messages);
    }
    // Indexes run from 1 to count inclusive, so a count of 2 reads source entries 1 and 2.
    for (int i = 1; i <= count; i++) {
      messages.addMessage(dataAccessor.get(source.applyIndex(i)), getLocale());
    }
  }

}
