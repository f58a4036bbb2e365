package norvora.util.client.domain.render.edit;

import norvora.util.client.ClientException;
import norvora.util.client.domain.util.DateFormatStrings;
import norvora.util.client.domain.util.DateTimeUtils;
import norvora.util.client.model.Field;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.dom.html2.HTMLUtils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Edits a date, such as a birth date, in three select lists, one for each
 * field of the application's date format ({@link DateFormatStrings}), in its
 * order: the day (1 to 31), the month (1 to 12) and the year (the 130 years
 * up to this one), each written as the format writes it; a month the format
 * spells is named by its text resource. Each list starts with a prompt naming
 * its field, selected while the field has no value. The value is the one the
 * user last submitted or else the field's data, whose parts are at its source
 * path extended with "dd", "mm" and "yy". The lists sit in a presentation
 * table of the "wrapperCssClass" class, have the "selectCssClass" class and,
 * except on a mobile device, the "dojoType" dojo type.
 */
public class BirthdateEditRenderer extends AbstractEditRenderer {

  /** The letters of the day, month and year fields of a date format. */
  private static final String LETTERS = "dMy";

  /** The names of the day, month and year fields, which key their prompts. */
  private static final String[] NAMES = {"Day", "Month", "Year"};

  /** The segments of the paths of the day, month and year in the data. */
  private static final String[] DATA_PARTS = {"dd", "mm", "yy"};

  /** The numbers of days, months and years to choose from. */
  private static final int[] COUNTS = {31, 12, 130};

  /** The table's CSS class when the configuration names none. */
  private static final String DEFAULT_WRAPPER_CLASS = "date-fields";

  /** The lists' CSS class when the configuration names none. */
  private static final String DEFAULT_SELECT_CLASS = "date-field";

  private static final Path MANDATORY_TEXT_PATH = ClientPaths.CDEJ_RESOURCES_PATH.extendPath(
    "Text.MandatoryField");

  /**
   * {@inheritDoc}
   */
  public void render(Field field, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException {

    getTargetPath(field);
    DataAccessor dataAccessor = context.getDataAccessor();
    Element table = HTMLUtils.createElement(fragment, "table");
    table.setAttribute("class", getCssClass("wrapperCssClass", DEFAULT_WRAPPER_CLASS));
    table.setAttribute("role", "presentation");
    Element row = HTMLUtils.appendElement(HTMLUtils.appendElement(table, "tbody", null), "tr",
      null);
    String label = getLabel(field, dataAccessor);
    // The mandatory text is read only for a mandatory field. Otherwise it stays null and the
    // titles leave it out.
    String mandatoryText = isMandatory(field) ? dataAccessor.get(MANDATORY_TEXT_PATH) : null;
    // The form item points at the first list in the format's order, whichever date field that is.
    String firstID = null;
    for (String dateField : DateTimeUtils.getDateFields(DateFormatStrings.getFormat())) {
      // Each list's ID is also its request parameter name, which is where a submitted value is
      // read back.
      String id = context.getPage().createID();
      firstID = firstID == null ? id : firstID;
      appendSelect(HTMLUtils.appendElement(row, "td", null), field, dateField, id, label,
        mandatoryText, dataAccessor);
    }
    fragment.appendChild(table);
    context.addFormItem(field, label, firstID, isMandatory(field));
  }

  /**
   * Appends the select list of one field of the date format to a cell.
   */
  private void appendSelect(Element cell, Field field, String dateField, String id, String label,
    String mandatoryText, DataAccessor dataAccessor) throws DataAccessException {

    // Each date field must begin with d, M or y, which gives the index 0, 1 or 2 into NAMES,
    // DATA_PARTS and COUNTS.
    int kind = LETTERS.indexOf(dateField.charAt(0));
    String prompt = dataAccessor.get(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(
      "Birthdate.Tooltip." + NAMES[kind]));
    // A submitted value is found only when the page gives this list the same ID it had when the
    // value was submitted. The data is read only when no value was submitted and there is a source
    // path.
    String value = readOptional(dataAccessor, ClientPaths.PARAM_PATH.extendPath(id));
    Path sourcePath = field.getBinding().getSourcePath();
    if (isEmpty(value) && sourcePath != null) {
      value = dataAccessor.get(sourcePath.extendPath(DATA_PARTS[kind]));
    }

    Element select = HTMLUtils.appendElement(cell, "select", null);
    select.setAttribute("id", id);
    select.setAttribute("name", id);
    // trim drops the leading space that an empty label leaves, so "" + " Day" becomes "Day".
    select.setAttribute("title", (label + " " + prompt
      + (mandatoryText == null ? "" : " " + mandatoryText)).trim());
    select.setAttribute("class", getCssClass("selectCssClass", DEFAULT_SELECT_CLASS));
    String dojoType = getProperty("dojoType");
    // The dojo type is set only when it is configured and the device is not mobile.
    if (!isEmpty(dojoType) && !isMobile(dataAccessor)) {
      select.setAttribute("dojoType", dojoType);
    }
    Element promptOption = appendOption(select, prompt);
    String selected = null;
    int thisYear = LocalDate.now().getYear();
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern(dateField, getLocale());
    for (int i = 0; i < COUNTS[kind]; i++) {
      // Years count down from this year: with this year Y, the options run Y, Y-1, ..., Y-129.
      // Days and months count up from 1.
      int number = kind == 2 ? thisYear - i : i + 1;
      String text;
      // A month pattern longer than two letters (MMM, MMMM) takes its text from a resource, such
      // as Text.month3 for the third month, and not from the formatter.
      if (kind == 1 && dateField.length() > 2) {
        text = dataAccessor.get(ClientPaths.CDEJ_RESOURCES_PATH.extendPath("Text.month" + number));
      } else {
        // Days are formatted in January, so all of 1 to 31 exist. Months use day 1 and years use 1
        // January.
        text = formatter.format(kind == 0 ? LocalDate.of(thisYear, 1, number)
          : kind == 1 ? LocalDate.of(thisYear, number, 1) : LocalDate.of(number, 1, 1));
      }
      Element option = appendOption(select, text);
      // Either the shown text or the plain number matches. A stored "3" therefore selects "03"
      // under an "MM" format. Only the first match is selected.
      if (selected == null && (text.equals(value) || String.valueOf(number).equals(value))) {
        option.setAttribute("selected", "selected");
        selected = text;
      }
    }
    // With no value, or one that matches no option, the prompt is selected.
    if (selected == null) {
      promptOption.setAttribute("selected", "selected");
      selected = prompt;
    }
    select.setAttribute("value", selected);
  }

  /**
   * Appends an option whose value is its text.
   */
  private static Element appendOption(Element select, String text) {

    Element option = HTMLUtils.appendElement(select, "option", null);
    // The submitted value is the shown text, such as "03" or a month's name. That text then
    // matches text.equals(value) when the page is shown again.
    option.setAttribute("value", text);
    HTMLUtils.appendTextNode(option, text);
    return option;
  }

  /**
   * Gives the CSS class that a property names, or a default one if it names
   * none.
   */
  private String getCssClass(String property, String defaultClass) {

    String cssClass = getProperty(property);
    return isEmpty(cssClass) ? defaultClass : cssClass;
  }

}
