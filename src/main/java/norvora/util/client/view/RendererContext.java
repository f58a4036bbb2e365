package norvora.util.client.view;

import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.model.DomainsContext;
import norvora.util.client.model.Field;
import norvora.util.client.model.FormItem;
import norvora.util.client.model.Page;
import norvora.util.client.model.StylesContext;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

/**
 * What renderers work with: the data, the domains and styles, and the form
 * of the page being rendered.
 */
public interface RendererContext extends DomainsContext, StylesContext {

  /**
   * Gets the data accessor.
   *
   * @return the data accessor
   */
  DataAccessor getDataAccessor();

  /**
   * Gets the page being rendered, which takes the scripts and unique IDs of
   * its renderers.
   *
   * @return the page
   */
  Page getPage();

  /**
   * Renders a component with the renderer of its style or, for a field, of
   * its domain.
   *
   * @param component the component
   * @param fragment the fragment to append to
   * @param contract the contract for the component
   * @throws ClientException if the component cannot be rendered
   * @throws DataAccessException if its data cannot be read
   * @throws PlugInException if a plug-in fails
   */
  void render(Component component, DocumentFragment fragment, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException;

  /**
   * Adds an edited field to the page's form.
   *
   * @param field the field
   * @param label the label shown for it
   * @param id the ID of its HTML control, or <code>null</code>
   * @param mandatory whether a value is required
   */
  void addFormItem(Field field, String label, String id, boolean mandatory);

  /**
   * Gets the item of the page's form that a target path is written by. The
   * controls of one target, such as the selection controls of the rows of a
   * list, share its ID and label. The first time, the path is added to the
   * form with a new ID and the label given.
   *
   * @param targetPath the target path
   * @param label the label shown for the target
   * @return the form item
   */
  FormItem getTargetFormItem(Path targetPath, String label);

  /**
   * Generates an ID for an HTML element of the page, unique among those this
   * context generates.
   *
   * @return the ID
   */
  String generateUniqueID();

}
