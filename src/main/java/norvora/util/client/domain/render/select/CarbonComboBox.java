package norvora.util.client.domain.render.select;

import static norvora.util.client.domain.render.RendererUtils.scriptString;

import norvora.util.client.model.Page;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.path.DataAccessException;
import norvora.util.dom.html2.HTMLUtils;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The Carbon combo box in which the user picks one option of a list: a
 * hidden input in a wrapper, and a page script that builds the combo box
 * around it. The renderers of select and code-table fields share it.
 */
public final class CarbonComboBox {

  /** The keys and names of the combo box's labels, in pairs. */
  private static final String[] LABELS = {
    "carbon.comboxbox.close.menu", "closeMenu",
    "carbon.comboxbox.open.menu", "openMenu",
    "carbon.comboxbox.clear.selection", "clearSelection",
    "carbon.comboxbox.chose.an.item", "selectAnItem"
  };

  private CarbonComboBox() {
  }

  /**
   * Appends the hidden input of a combo box, in its wrapper, and adds the
   * script that builds the combo box to the page. An option with an empty
   * code is the blank option.
   *
   * @param parent the node to append to
   * @param page the page
   * @param id the ID and name of the input
   * @param options the options, with their texts as the script shows them
   * @param size the number of rows shown
   * @param title the title of the combo box, or <code>null</code> or empty
   *          for none
   * @param selectFirst whether the first option is selected, no other
   *          being selected
   * @throws DataAccessException if the labels cannot be read
   */
  public static void append(Node parent, Page page, String id, List<SelectOption> options,
    int size, String title, boolean selectFirst) throws DataAccessException {

    // With selectFirst set, the list must not be empty, and the first option is used even if
    // another is marked selected.
    SelectOption selected = selectFirst ? options.get(0) : SelectOption.getSelected(options);
    Element wrapper = HTMLUtils.appendElement(parent, "div", null);
    wrapper.setAttribute("id", id + "_wrapper");
    Element input = HTMLUtils.appendElement(HTMLUtils.appendElement(wrapper, "div", null),
      "input", null);
    input.setAttribute("type", "hidden");
    input.setAttribute("id", id);
    input.setAttribute("name", id);
    // With no option selected, the input holds "", the same value as the blank option.
    input.setAttribute("value", selected == null ? "" : selected.getCode());

    StringBuilder labels = new StringBuilder();
    // LABELS holds key and name pairs, so it steps by two and must have even length. Each pair
    // gives name:'text', such as closeMenu:'...', with the text read from the resources under the
    // key.
    for (int i = 0; i < LABELS.length; i += 2) {
      labels.append(i == 0 ? "" : ",").append(LABELS[i + 1]).append(':')
        .append(scriptString(ClientDataAccessor.getInstance().get(
          ClientPaths.CDEJ_RESOURCES_PATH.extendPath(LABELS[i]))));
    }
    StringBuilder items = new StringBuilder();
    for (int i = 0; i < options.size(); i++) {
      SelectOption option = options.get(i);
      String code = option.getCode();
      // The blank option's ID is id_blank. The others add code and index, so repeated codes still
      // give distinct IDs: id "f", code "A" at index 2 gives "f_A_2". Codes must not be null.
      items.append(i == 0 ? "" : ", ").append('{')
        .append(selectFirst && i == 0 ? "selected: true," : "")
        .append(" id: ")
        .append(scriptString(id + (code.length() == 0 ? "_blank" : "_" + code + "_" + i)))
        .append(", text: ").append(scriptString(option.getText()))
        .append(", value: ").append(scriptString(code))
        .append(option.isSelected() ? ", selected: true" : "").append('}');
    }
    // The script finds the wrapper and input by the IDs set above, so these must match. The size
    // goes in quoted, as a string.
    page.addScript("window.spm.requireCarbonAddons().then(function(){"
      + "window.spm.renderComboBox({wrapperId: " + scriptString(id + "_wrapper")
      + ", inputId: " + scriptString(id) + ", size: '" + size + "'"
      + (title == null || title.length() == 0 ? "" : ", title: " + scriptString(title))
      + ", validate: 'return true;', labels: {" + labels + "}, options: [" + items + " ]});});");
  }

}
