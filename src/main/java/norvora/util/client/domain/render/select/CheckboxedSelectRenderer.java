/*
 * Renders a field's options as a list of Carbon-styled check boxes in a fieldset, each with its
 * own label. A hidden input first in the fieldset carries the field's form ID and starts with the
 * codes of the options selected at render time. Each check box runs the ON_CHANGE page script when
 * it changes, and ON_FOCUS scrolls its wrapper into view. The outer "checkboxed-list" div is added
 * to the fragment only after every option has been appended.
 */
package norvora.util.client.domain.render.select;

import norvora.util.client.BidiUtils;
import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Lets the user select any of a field's options with a list of check boxes.
 * A hidden input holds the selected codes, separated by tabs.
 */
public class CheckboxedSelectRenderer extends AbstractSelectRenderer {

  /** The script run when a check box changes. */
  private static final String ON_CHANGE =
    "norvora.util.toggleCheckboxedSelectStyle(this, this.parentNode) ";

  /** The script run when a check box gets the focus. */
  private static final String ON_FOCUS =
    "this.parentNode.scrollIntoView({block:\"nearest\",inline:\"nearest\"});";

  /**
   * {@inheritDoc}
   */
  public void render(Field field, DocumentFragment fragment,
    RendererContext context, RendererContract contract) throws DataAccessException {

    // The form item ID names the hidden input, so the hidden input, not the check boxes, is what
    // the form submits under this ID; the check box IDs are built from it.
    String id = addFormItem(field, context);
    Element list = HTMLUtils.createElement(fragment, "div");
    list.setAttribute("class", "checkboxed-list");
    Element fieldset = HTMLUtils.createElement(fragment, "fieldset");
    Element hidden = HTMLUtils.createElement(fragment, "input");
    hidden.setAttribute("type", "hidden");
    hidden.setAttribute("id", id);
    hidden.setAttribute("name", id);
    // The hidden input goes in before the loop, so it always comes before the option items in the
    // fieldset.
    fieldset.appendChild(hidden);
    StringBuilder selected = new StringBuilder();
    int index = 0;
    for (SelectOption option : getOptions(field, context, true)) {
      // The suffix is the option's position, so with ID "f" the check boxes are "f_0", "f_1" and
      // so on; each label's for attribute points at one of these, so they stay unique even when
      // two options share a code.
      String checkboxID = id + "_" + index++;
      Element wrapper = HTMLUtils.createElement(fragment, "div");
      wrapper.setAttribute("class", "bx--checkbox-wrapper bx--form-item");
      Element checkbox = HTMLUtils.createElement(fragment, "input");
      checkbox.setAttribute("type", "checkbox");
      checkbox.setAttribute("class", "bx--checkbox");
      checkbox.setAttribute("id", checkboxID);
      checkbox.setAttribute("value", option.getCode());
      checkbox.setAttribute("title", option.getText());
      checkbox.setAttribute("onchange", ON_CHANGE);
      checkbox.setAttribute("onfocus", ON_FOCUS);
      if (option.isSelected()) {
        checkbox.setAttribute("checked", "checked");
        // Tabs go only between codes: selected codes "A" and "C" give "A\tC", one code gives just
        // that code, and none gives "".
        selected.append(selected.length() == 0 ? "" : "\t").append(option.getCode());
      }
      Element label = HTMLUtils.createElement(fragment, "label");
      label.setAttribute("for", checkboxID);
      label.setAttribute("class", "bx--checkbox-label");
      BidiUtils.appendText(label, option.getText());
      wrapper.appendChild(checkbox);
      wrapper.appendChild(label);
      Element item = HTMLUtils.createElement(fragment, "div");
      item.appendChild(wrapper);
      fieldset.appendChild(item);
    }
    // The value is set only after the loop, because it depends on the selection state of every
    // option.
    hidden.setAttribute("value", selected.toString());
    list.appendChild(fieldset);
    fragment.appendChild(list);
  }

}
