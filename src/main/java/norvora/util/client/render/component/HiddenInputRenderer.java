package norvora.util.client.render.component;

import norvora.util.client.model.Field;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders a field with a target path as a hidden input holding the value of
 * its source path, if it has one. The input's name and ID are those the form
 * gives the target path or, when the property
 * <code>resolve-target-path-to-id</code> is "true", the value of the target
 * path. The parameter <code>exclude-id-attribute</code> "true" leaves out the
 * ID, and <code>set-dcl-not-blankable</code> "true" marks the input as one
 * that may not be blanked (<code>dcl-blankable="false"</code>).
 */
public class HiddenInputRenderer extends AbstractComponentRenderer<Field> {

  private static final String TRUE = "true";

  /** Message: the renderer cannot render the component. */
  private static final int ERR_BAD_COMPONENT = -121810;

  /**
   * Accepts fields with a target path.
   *
   * @param data the data
   * @return <code>false</code> if there is no data
   * @throws PlugInException if the data is not a field with a target path
   */
  @Override
  public boolean acceptData(Object data) throws PlugInException {

    // Null data is declined without an error. Any other data that is not a field bound to a target
    // path fails with an error.
    if (data == null) {
      return false;
    }
    if (!(data instanceof Field) || ((Field) data).getBinding().getTargetPath() == null) {
      throw new ClientPlugInException(ERR_BAD_COMPONENT, getClass().getName());
    }
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void render(Field field, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws DataAccessException {

    DataAccessor dataAccessor = context.getDataAccessor();
    // One string serves as both name and ID, so the submitted name matches the ID unless the ID is
    // left out. With the property set, the ID is the value stored at the target path, not the path
    // itself.
    String id = TRUE.equals(getProperty("resolve-target-path-to-id"))
      ? dataAccessor.get(field.getBinding().getTargetPath())
      : context.getPage().createID(field.getBinding().getTargetPath());
    Element input = HTMLUtils.createElement(fragment, "input");
    input.setAttribute("type", "hidden");
    input.setAttribute("name", id);
    if (!TRUE.equals(field.getParameters().get("exclude-id-attribute"))) {
      input.setAttribute("id", id);
    }
    // With no source path, or a source with no value, the input has no value attribute at all
    // rather than an empty one.
    if (field.getBinding().getSourcePath() != null) {
      String value = dataAccessor.get(field.getBinding().getSourcePath());
      if (value != null) {
        input.setAttribute("value", value);
      }
    }
    // Only the exact string "true" adds the marker; any other value leaves the input blankable.
    if (TRUE.equals(field.getParameters().get("set-dcl-not-blankable"))) {
      input.setAttribute("dcl-blankable", "false");
    }
    fragment.appendChild(input);
  }

}
