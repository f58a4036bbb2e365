/*
 * Reads the field's value as text and turns it into one checkbox input, checked only when that
 * text parses as true, then appends the input to the fragment.
 */
package norvora.util.client.domain.render.edit;

import norvora.util.client.ClientException;
import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Edits a boolean field with a check box, checked when the field's value is
 * true.
 */
public class CheckboxEditRenderer extends AbstractEditRenderer {

  /**
   * {@inheritDoc}
   */
  public void render(Field field, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException {

    getTargetPath(field);
    String value = getValue(field, context.getDataAccessor());
    Element checkbox = createControl(fragment, "input", field, context);
    checkbox.setAttribute("type", "checkbox");
    // A checked box submits "true" and an unchecked one submits nothing, so the server never sees
    // "false" from this control.
    checkbox.setAttribute("value", "true");
    // parseBoolean ignores case and gives false for null or any other text: "TRUE" checks the box,
    // "yes" or a missing value leaves it unchecked.
    if (Boolean.parseBoolean(value)) {
      checkbox.setAttribute("checked", "checked");
    }
    fragment.appendChild(checkbox);
  }

}
