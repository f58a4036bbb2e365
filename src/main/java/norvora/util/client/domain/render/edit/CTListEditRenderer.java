package norvora.util.client.domain.render.edit;

import norvora.omega3.taglib.ScreenContext;
import norvora.util.client.ClientException;
import norvora.util.client.domain.render.select.CarbonComboBox;
import norvora.util.client.domain.render.select.SelectOption;
import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;
import norvora.util.common.util.CodeItem;
import norvora.util.common.util.xml.XMLEscaper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Edits a code-table field with a list of the table's items: a Carbon combo
 * box or, in an external application, a select widget. The item selected is
 * the field's value or, if the field has no source path and its USE_DEFAULT
 * parameter is on, the table's default; USE_BLANK puts a blank option first.
 * A single-row list of the default CONTROL loads the filtering select widget.
 */
public class CTListEditRenderer extends AbstractEditRenderer {

  /** The path of the code tables' data: items, defaults and hierarchies. */
  protected static final Path CODE_TABLES_PATH = new DefaultPath("/app/ct");

  /** The value of the CONTROL parameter that asks for the default control. */
  private static final String DEFAULT_CONTROL = "DEFAULT";

  private static final String FILTERING_SELECT_MODULE = "norvora/widget/FilteringSelect";

  /**
   * {@inheritDoc}
   */
  public void render(Field field, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException {

    DataAccessor dataAccessor = context.getDataAccessor();
    Path targetPath = getTargetPath(field);
    // This one ID serves the control, the form item and the forms API registration.
    String id = context.getPage().createID(targetPath);
    int rows = getRows(field);
    String control = field.getParameters().get("CONTROL");
    requireFormsAPI(context);
    // The filtering select module is required only for a single-row list whose CONTROL is absent,
    // empty or "DEFAULT". Any other CONTROL value, or more than one row, leaves it out.
    if (rows == 1 && (isEmpty(control) || DEFAULT_CONTROL.equals(control))) {
      context.getPage().addRequire(FILTERING_SELECT_MODULE);
    }
    String tableName = getCodeTableName(field);
    String selectedCode = getSelectedCode(field, dataAccessor, tableName);
    List<SelectOption> options = readItems(dataAccessor,
      CODE_TABLES_PATH.extendPath(tableName + "[]"), selectedCode);
    if (useBlank(field)) {
      // The blank option is selected only when the code read is the empty string. A null code,
      // meaning no value and no default, leaves every option unselected.
      options.add(0, new SelectOption("", "", "".equals(selectedCode)));
    }
    if (isInScreenContext(dataAccessor, ScreenContext.EXTERNAL_APPLICATION)) {
      Element select = createControl(fragment, "select", field, context, id);
      select.setAttribute("class", "codetable");
      select.setAttribute("size", String.valueOf(rows));
      if (rows == 1) {
        select.setAttribute("dojoType", "norvora.widget.IDXSelect");
        select.setAttribute("invalidMessage", "");
        select.setAttribute("missingMessage", "");
      }
      SelectOption selected = SelectOption.getSelected(options);
      // The direction follows the text of the selected option. It is null when no option is
      // selected.
      setDirection(select, selected == null ? null : selected.getText());
      for (SelectOption option : options) {
        option.appendTo(select, true, false);
      }
      fragment.appendChild(select);
    } else {
      context.addFormItem(field, getLabel(field, dataAccessor), id, isMandatory(field));
      // The options are copied with escaped text, so the escaping reaches only the combo box and
      // not the external select.
      List<SelectOption> shown = new ArrayList<SelectOption>();
      for (SelectOption option : options) {
        shown.add(new SelectOption(option.getCode(), escapeHtmlChars(option.getText()),
          option.isSelected()));
      }
      CarbonComboBox.append(fragment, context.getPage(), id, shown, rows,
        rows == 1 ? getTooltip(field, dataAccessor) : null, false);
    }
    // Registration happens in both branches, with the same ID and target path.
    registerWithFormsAPI(context, "CTListEditRendererFormEventsAdapter", id, targetPath);
  }

  /**
   * Escapes the characters of a text that are special in HTML, as the text of
   * an option that the combo box script shows.
   *
   * @param text the text
   * @return the escaped text
   */
  public String escapeHtmlChars(String text) {
    return XMLEscaper.escapeXML(text, true);
  }

  /**
   * Tells whether the list starts with a blank option.
   *
   * @param field the field
   * @return <code>true</code> if the field's USE_BLANK parameter is on
   */
  protected boolean useBlank(Field field) {
    // Only the exact string "true" turns the option on. "TRUE", "yes" or an absent value with no
    // default leave it off.
    return "true".equals(field.getParameters().getWithDefault("USE_BLANK"));
  }

  /**
   * Gets the name of the code table of a field's domain.
   *
   * @param field the field
   * @return the code table name
   */
  protected static String getCodeTableName(Field field) {
    return field.getDomain().getClientOptions().getCodeTableName();
  }

  /**
   * Reads the items of a list of a code table's data, such as
   * <code>/app/ct/PersonTitle[]</code>: their codes are the raw values and
   * their descriptions the values.
   *
   * @param dataAccessor the data accessor
   * @param listPath the path of the list
   * @param selectedCode the code of the item selected, or <code>null</code>
   * @return the items, as options
   * @throws DataAccessException if the list cannot be read
   */
  protected static List<SelectOption> readItems(DataAccessor dataAccessor, Path listPath,
    String selectedCode) throws DataAccessException {

    List<SelectOption> items = new ArrayList<SelectOption>();
    int count = dataAccessor.count(listPath);
    // Items are indexed from 1 to the count inclusive. A count of 0 gives an empty list.
    for (int i = 1; i <= count; i++) {
      Path itemPath = listPath.applyIndex(i);
      // The raw value gives the code and the plain value gives the description shown.
      String code = getCode(dataAccessor.getRaw(itemPath));
      items.add(new SelectOption(code, dataAccessor.get(itemPath), code.equals(selectedCode)));
    }
    return items;
  }

  /**
   * Gives the code of a raw code-table value: a code item or its code.
   *
   * @param raw the raw value
   * @return the code, or <code>null</code> if there is no value
   */
  protected static String getCode(Object raw) {

    if (raw instanceof CodeItem) {
      return ((CodeItem) raw).getCode();
    }
    // Any other value gives its string form, so a null raw value gives a null code.
    return raw == null ? null : raw.toString();
  }

  /**
   * Gives the code selected: that of the field's source path or, if it has
   * none and USE_DEFAULT is on, the code table's default, if it has one.
   */
  private static String getSelectedCode(Field field, DataAccessor dataAccessor,
    String tableName) throws DataAccessException {

    Path sourcePath = field.getBinding().getSourcePath();
    // A source path always wins, even when its value is null and USE_DEFAULT is on.
    if (sourcePath != null) {
      return getCode(dataAccessor.getRaw(sourcePath));
    }
    if (!"true".equals(field.getParameters().getWithDefault("USE_DEFAULT"))) {
      return null;
    }
    String code = readOptional(dataAccessor, CODE_TABLES_PATH.extendPath(tableName, "default"));
    // An empty default counts as no default.
    return isEmpty(code) ? null : code;
  }

}
