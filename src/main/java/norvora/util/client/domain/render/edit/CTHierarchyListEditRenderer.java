package norvora.util.client.domain.render.edit;

import norvora.util.client.ClientException;
import norvora.util.client.domain.render.select.SelectOption;
import norvora.util.client.model.Field;
import norvora.util.client.model.Parameters;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.dom.html2.HTMLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Edits a field of a code table that ends a hierarchy of code tables, with a
 * list for each table of the hierarchy from the top: a page script fills a
 * list with the children of the item picked in the list above. The lists are
 * laid out in a row or, if the CONTROL parameter is CT_HIERARCHY_VERTICAL, in
 * a column. For a value being edited, every list shows the item on the
 * value's path; otherwise only the top list is filled.
 */
public class CTHierarchyListEditRenderer extends CTListEditRenderer {

  /** Message: the code table does not end a hierarchy of two tables or more. */
  private static final int ERR_NOT_A_HIERARCHY = -121820;

  private static final String VERTICAL = "CT_HIERARCHY_VERTICAL";

  private static final String MODULE = "norvora/codetable-hierarchy";

  /** The text of the blank option of the top list. */
  private static final String BLANK_TEXT = "";

  /** The text of the only option of a list not filled yet. */
  private static final String EMPTY_LIST_TEXT = "-- -- --";

  /**
   * The state of a list of the hierarchy, from its position and whether a
   * value is being edited or a new one created.
   */
  enum CodeTableState {

    /** The top list, for a new value: filled, and it takes the focus. */
    FIRST_AND_CREATE,

    /** The last list, for a new value: not filled yet. */
    LAST_AND_CREATE,

    /** The last list, for a value being edited: it takes the focus. */
    LAST_AND_EDIT,

    /** Another list. */
    OTHER;

    /**
     * Gives the state of a list.
     *
     * @param index the position of the list, from 0 at the top
     * @param count the number of lists
     * @param edit whether a value is being edited
     * @return the state
     */
    static CodeTableState getState(int index, int count, boolean edit) {

      // render rejects hierarchies of fewer than two tables, so index 0 is never the last. With
      // two tables and a new value, the states are FIRST_AND_CREATE, then LAST_AND_CREATE.
      if (index == count - 1) {
        return edit ? LAST_AND_EDIT : LAST_AND_CREATE;
      }
      return index == 0 && !edit ? FIRST_AND_CREATE : OTHER;
    }

    /** Tells whether the list is the last, which holds the field's value. */
    boolean isLast() {
      return this == LAST_AND_CREATE || this == LAST_AND_EDIT;
    }

    /** Tells whether the list takes the initial focus. */
    boolean takesFocus() {
      // A new value is entered from the top list; an edited value is changed from the last list.
      return this == FIRST_AND_CREATE || this == LAST_AND_EDIT;
    }

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void render(Field field, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException {

    DataAccessor dataAccessor = context.getDataAccessor();
    String tableName = getCodeTableName(field);
    List<String> tables = readValues(dataAccessor,
      CODE_TABLES_PATH.extendPath(tableName, "code-table-names[]"));
    // With fewer than two tables the top list and the last list would be the same one, which the
    // states and the script do not allow for.
    if (tables.size() < 2) {
      throw new ClientException(ERR_NOT_A_HIERARCHY, getClass().getName(), tableName);
    }
    List<String> displayNames = readValues(dataAccessor,
      CODE_TABLES_PATH.extendPath(tableName, "display-names[]"));
    // Only the last list takes this ID and a name, so only its value is submitted, under the
    // field's ID. The lists above get ID_0, ID_1 and so on, and have no name, so a form does not
    // submit them.
    String id = context.getPage().createID(getTargetPath(field));
    // edit is true only when a code was found for every table of the hierarchy.
    List<String> codes = getSelectedCodes(field, dataAccessor, tableName, tables.size());
    boolean edit = !codes.isEmpty();
    Parameters parameters = field.getParameters();
    boolean vertical = VERTICAL.equals(parameters.get("CONTROL"));
    String tooltip = getTooltip(field, dataAccessor);
    String width = getWidthStyle(parameters.get("WIDTH"), parameters.get("WIDTH_UNITS"));

    Element table = HTMLUtils.appendElement(fragment, "table", "codetable-hierarchy-container "
      + (vertical ? "vertical" : "horizontal") + "-codetable-hierarchy");
    table.setAttribute("id", id + "_hierarchy");
    table.setAttribute("role", "presentation");
    Element body = HTMLUtils.appendElement(table, "tbody", null);
    Element row = null;
    StringBuilder lists = new StringBuilder();
    for (int i = 0; i < tables.size(); i++) {
      CodeTableState state = CodeTableState.getState(i, tables.size(), edit);
      String listID = state.isLast() ? id : id + "_" + i;
      // A horizontal layout puts every list in one row; a vertical one opens a row per list.
      if (row == null || vertical) {
        row = HTMLUtils.appendElement(body, "tr", null);
      }
      Element cell = HTMLUtils.appendElement(row, "td", null);
      Element label = HTMLUtils.appendElement(cell, "label", null);
      label.setAttribute("for", listID);
      HTMLUtils.appendTextNode(label, displayNames.get(i));
      Element select = HTMLUtils.appendElement(cell, "select", "codetable");
      select.setAttribute("id", listID);
      if (state.isLast()) {
        select.setAttribute("name", id);
      }
      // With an empty tooltip the title is the table's display name alone; otherwise it is
      // "tooltip - display name".
      select.setAttribute("title", tooltip.length() == 0 ? displayNames.get(i)
        : tooltip + " - " + displayNames.get(i));
      select.setAttribute("size", "1");
      select.setAttribute("aria-required", String.valueOf(isMandatory(field)));
      if (width != null) {
        select.setAttribute("style", width);
      }
      // Only the list that takes the focus gets tabindex 1, and only when INITIAL_FOCUS is "true".
      if (state.takesFocus() && "true".equals(parameters.get("INITIAL_FOCUS"))) {
        select.setAttribute("tabindex", "1");
      }
      for (SelectOption option : getOptions(dataAccessor, tables, codes, i, state)) {
        option.appendTo(select, true, true);
      }
      // One entry per list, top to bottom, such as {id:'X_0',ctName:'T0'},{id:'X',ctName:'T1'}.
      // The script fills each list from the one above it.
      lists.append(i == 0 ? "" : ",").append("{id:'").append(listID).append("',ctName:'")
        .append(tables.get(i)).append("'}");
    }
    context.addFormItem(field, getLabel(field, dataAccessor), id, isMandatory(field));
    context.getPage().addRequire(MODULE);
    // The script is given the same blank and empty texts that the options use here.
    context.getPage().addScript("require(['" + MODULE + "']);CodeTableHierarchy.initLists('"
      + BLANK_TEXT + "','" + EMPTY_LIST_TEXT + "',[" + lists + "]);");
  }

  /**
   * Gives the options of a list: for a value being edited, the children of
   * the item selected above (the items of the top table for the top list);
   * for a new value, the items of the top table in the top list, and a
   * single "empty" option in the others. The top list starts with a blank
   * option.
   */
  private static List<SelectOption> getOptions(DataAccessor dataAccessor, List<String> tables,
    List<String> codes, int index, CodeTableState state) throws DataAccessException {

    boolean edit = !codes.isEmpty();
    // For a new value only the top list is filled. The others hold a single selected empty option
    // until the script fills them.
    if (!edit && state != CodeTableState.FIRST_AND_CREATE) {
      return Collections.singletonList(new SelectOption("", EMPTY_LIST_TEXT, true));
    }
    String selectedCode = edit ? codes.get(index) : "";
    // The top list reads the top table. List i reads the children of the code picked in list i-1:
    // with codes [A, B, C], list 2 reads the children of B in tables[1].
    Path listPath = index == 0 ? CODE_TABLES_PATH.extendPath(tables.get(0) + "[]")
      : CODE_TABLES_PATH.extendPath(tables.get(index - 1) + "[" + codes.get(index - 1) + "]",
        "children[]");
    List<SelectOption> options = readItems(dataAccessor, listPath, selectedCode);
    // The blank option is selected only for a new value, because in edit mode the top list's code
    // is never empty.
    if (index == 0) {
      options.add(0, new SelectOption("", BLANK_TEXT, "".equals(selectedCode)));
    }
    return options;
  }

  /**
   * Gives the codes that select the field's value in the lists, from the top:
   * none if the field has no value, or one that no data answers for, or a
   * code the hierarchy does not hold.
   */
  private static List<String> getSelectedCodes(Field field, DataAccessor dataAccessor,
    String tableName, int count) {

    Path sourcePath = field.getBinding().getSourcePath();
    List<String> codes = Collections.emptyList();
    try {
      String code = sourcePath == null ? null : getCode(dataAccessor.getRaw(sourcePath));
      if (!isEmpty(code)) {
        codes = readValues(dataAccessor,
          CODE_TABLES_PATH.extendPath(tableName + "[" + code + "]", "selected-codes[]"));
      }
    } catch (DataAccessException e) {
      return Collections.emptyList();
    }
    // A code path of any other length than the number of tables also counts as no value: three
    // tables with two codes give an empty list.
    return codes.size() == count ? codes : Collections.<String>emptyList();
  }

  /** Reads the values of a list. */
  private static List<String> readValues(DataAccessor dataAccessor, Path listPath)
    throws DataAccessException {

    List<String> values = new ArrayList<String>();
    int count = dataAccessor.count(listPath);
    // List indexes start at 1, so the loop runs from 1 to count.
    for (int i = 1; i <= count; i++) {
      values.add(dataAccessor.get(listPath.applyIndex(i)));
    }
    return values;
  }

}
