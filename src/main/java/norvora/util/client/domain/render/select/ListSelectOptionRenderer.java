/*
 * Renders a field's options as option elements in one select element named by the form item ID.
 * Multiple selection and the number of rows come from the field's parameters.
 */
package norvora.util.client.domain.render.select;

import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Lets the user select among a field's options in a plain select element,
 * each option giving its value.
 */
public class ListSelectOptionRenderer extends AbstractSelectRenderer {

  /**
   * {@inheritDoc}
   */
  public void render(Field field, DocumentFragment fragment,
    RendererContext context, RendererContract contract) throws DataAccessException {

    // A missing value, or any value other than "true" in any case, gives single selection, because
    // parseBoolean returns false for it.
    boolean multiple = Boolean.parseBoolean(field.getParameters().get(MULTIPLE_SELECT));
    String id = addFormItem(field, context);
    Element select = HTMLUtils.createElement(fragment, "select");
    select.setAttribute("id", id);
    select.setAttribute("name", id);
    // HEIGHT is copied as given; without it no size attribute is set.
    if (field.getParameters().get("HEIGHT") != null) {
      select.setAttribute("size", field.getParameters().get("HEIGHT"));
    }
    if (multiple) {
      select.setAttribute("multiple", "multiple");
    }
    appendOptions(select, getOptions(field, context, multiple), true);
    fragment.appendChild(select);
  }

}
