package norvora.util.client.render.component;

import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.Connector;
import norvora.util.client.model.Container;
import norvora.util.client.model.FormItem;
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
 * The base of the renderers of the controls that select rows of a list. The
 * widget is a container of widget parameters, components told apart by their
 * IDs, the widget's prefix followed by:
 * <ul>
 * <li><code>_SOURCE</code>: the source paths of its connectors hold the values
 * that make up the row's value, joined by "|";</li>
 * <li><code>_TARGET</code>: the target path of its connector is written with
 * the selection;</li>
 * <li><code>_INITIAL</code>, which may be left out: the source path of its
 * connector holds the value selected at first.</li>
 * </ul>
 * The controls of a list's rows share the form item of the target path.
 */
public abstract class AbstractListSelectWidgetRenderer
  extends AbstractComponentRenderer<Component> {

  /** Message: a widget parameter is missing or has no path. */
  private static final int ERR_BAD_WIDGET_PARAMETER = -121810;

  private static final String SOURCE = "_SOURCE";

  private static final String TARGET = "_TARGET";

  private static final String INITIAL = "_INITIAL";

  /**
   * Gets the prefix of the IDs of the widget parameters.
   *
   * @return the prefix
   */
  protected abstract String getParameterPrefix();

  /**
   * Renders the control of a widget.
   *
   * @param widget the widget
   * @param fragment the fragment to append to
   * @param context the renderer context
   * @throws DataAccessException if the widget's data cannot be read
   */
  protected abstract void renderWidget(Container widget, DocumentFragment fragment,
    RendererContext context) throws DataAccessException;

  /**
   * Renders the control of a widget, a container.
   *
   * @param widget the widget
   * @param fragment the fragment to append to
   * @param context the renderer context
   * @param contract the contract
   * @throws DataAccessException if the widget's data cannot be read
   */
  public void render(Component widget, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws DataAccessException {
    // acceptData has already required a container; any other type fails here with a
    // ClassCastException.
    renderWidget((Container) widget, fragment, context);
  }

  /**
   * Accepts a container that holds a source and a target widget parameter,
   * and whose widget parameters all have the paths they need.
   *
   * @param data the data
   * @return <code>false</code> for no data, otherwise <code>true</code>
   * @throws PlugInException if the data is not such a container
   */
  @Override
  public boolean acceptData(Object data) throws PlugInException {

    if (!RendererUtils.acceptContainer(data, this)) {
      return false;
    }
    Container widget = (Container) data;
    // The source and target parameters are required; an initial parameter is checked only when it
    // is present.
    boolean valid = getParameter(widget, SOURCE) != null
      && getParameter(widget, TARGET) != null;
    for (Component child : widget) {
      // Every child with a matching ID is checked, duplicates included, although getParameter
      // later uses only the first one.
      for (String suffix : new String[] {SOURCE, TARGET, INITIAL}) {
        if ((getParameterPrefix() + suffix).equals(child.getID())) {
          // Source and initial need a source path on every connector, and target needs a target
          // path. Because of &=, the scan goes on, but any single failure makes the whole widget
          // invalid.
          valid &= hasPaths(child, !TARGET.equals(suffix));
        }
      }
    }
    // Bad data throws instead of returning false; false is kept for the case of no data at all.
    if (!valid) {
      throw new ClientPlugInException(ERR_BAD_WIDGET_PARAMETER, getClass().getName());
    }
    return true;
  }

  /**
   * Gets the value of the row: the values of the source paths, joined by "|".
   *
   * @param widget the widget
   * @param dataAccessor the data accessor
   * @return the value
   * @throws DataAccessException if a value cannot be read
   */
  protected String getValue(Container widget, DataAccessor dataAccessor)
    throws DataAccessException {

    StringBuilder value = new StringBuilder();
    boolean first = true;
    // Values are joined in connector order: the values "12" and "A" give "12|A".
    for (Connector connector : getParameter(widget, SOURCE).getConnectors()) {
      value.append(first ? "" : "|")
        .append(dataAccessor.get(connector.getSourcePath()));
      first = false;
    }
    return value.toString();
  }

  /**
   * Tells whether the row is selected at first: whether the initial value is
   * the row's value.
   *
   * @param widget the widget
   * @param value the row's value
   * @param dataAccessor the data accessor
   * @return <code>true</code> if it is selected
   * @throws DataAccessException if the initial value cannot be read
   */
  protected boolean isInitiallySelected(Container widget, String value,
    DataAccessor dataAccessor) throws DataAccessException {

    Component initial = getParameter(widget, INITIAL);
    // Only the first connector of the initial parameter is read. The comparison is exact against
    // the joined value, and with no initial parameter no row starts selected.
    return initial != null && value.equals(dataAccessor.get(getPath(initial, true)));
  }

  /**
   * Gets the item of the page's form that the target path is written by. The
   * widget that adds it to the form gives it its label: the title of the list,
   * from the path that the parameter <code>listTitle</code> names, or else the
   * widget's title.
   *
   * @param widget the widget
   * @param context the renderer context
   * @return the form item
   * @throws DataAccessException if the title cannot be read
   */
  protected FormItem getTargetFormItem(Container widget, RendererContext context)
    throws DataAccessException {

    DataAccessor dataAccessor = context.getDataAccessor();
    String listTitle = widget.getParameters().get("listTitle");
    // listTitle holds a path, not a text, so it is read through the data accessor. Only the first
    // target connector's path selects the form item.
    return context.getTargetFormItem(getPath(getParameter(widget, TARGET), false),
      listTitle == null ? getTitle(widget, dataAccessor)
        : dataAccessor.get(new DefaultPath(listTitle)));
  }

  private Component getParameter(Container widget, String suffix) {

    // The first child with the ID wins. For source and target, acceptData rules out a null result.
    for (Component child : widget) {
      if ((getParameterPrefix() + suffix).equals(child.getID())) {
        return child;
      }
    }
    return null;
  }

  /**
   * Tells whether a widget parameter has connectors, each with a source or a
   * target path.
   */
  private static boolean hasPaths(Component parameter, boolean source) {

    for (Connector connector : parameter.getConnectors()) {
      if ((source ? connector.getSourcePath() : connector.getTargetPath()) == null) {
        return false;
      }
    }
    // A parameter with no connectors counts as lacking paths, even though the loop found none
    // missing.
    return !parameter.getConnectors().isEmpty();
  }

  /**
   * Gets the source or target path of the first connector of a widget
   * parameter.
   */
  private static Path getPath(Component parameter, boolean source) {

    // acceptData requires at least one connector on every matching parameter, so get(0) does not
    // fail for accepted widgets.
    Connector connector = parameter.getConnectors().get(0);
    return source ? connector.getSourcePath() : connector.getTargetPath();
  }

}
