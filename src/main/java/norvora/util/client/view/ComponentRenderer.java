package norvora.util.client.view;

import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugIn;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

/**
 * A plug-in that renders a component of the page model as HTML.
 *
 * @param <C> the type of component rendered
 */
public interface ComponentRenderer<C extends Component> extends PlugIn {

  /**
   * Renders a component, appending its HTML to a fragment.
   *
   * @param component the component
   * @param fragment the fragment to append to
   * @param context the context: data, domains, styles and form
   * @param contract what the enclosing renderer provides to this one
   * @throws ClientException if the component cannot be rendered
   * @throws DataAccessException if its data cannot be read
   * @throws PlugInException if a plug-in fails
   */
  void render(C component, DocumentFragment fragment, RendererContext context,
    RendererContract contract)
    throws ClientException, DataAccessException, PlugInException;

}
