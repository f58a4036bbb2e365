package norvora.util.client.domain.render.select;

import norvora.util.client.model.Binding;
import norvora.util.client.model.Field;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.common.util.CodeItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * The base of the renderers that let the user select among the options of a
 * field. The options are the values of the field's options path, shown as
 * the values of its options alias path if it has one, or as the descriptions
 * of code items; the selected ones are those of its source path.
 */
public abstract class AbstractSelectRenderer extends AbstractComponentRenderer<Field> {

  /** The plug-in name of select renderers. */
  public static final String NAME = "select-renderer";

  /** The parameter that allows several options to be selected. */
  protected static final String MULTIPLE_SELECT = "MULTIPLE_SELECT";

  /** The list, below a multiple selection's source path, of the selected codes. */
  private static final String MULTIPLE_VALUES = "x[]";

  /** The key of the text added to the title of a mandatory field. */
  private static final String MANDATORY_TEXT = "Text.MandatoryField";

  /**
   * {@inheritDoc}
   */
  @Override
  public String getName() {
    // This has the same value as LegacySourcedListSelectRenderer.NAME.
    return NAME;
  }

  /**
   * Gets the options of a field.
   *
   * @param field the field
   * @param context the renderer context
   * @param multiple whether several options may be selected
   * @return the options, in order
   * @throws DataAccessException if the options or selection cannot be read
   */
  protected List<SelectOption> getOptions(Field field, RendererContext context,
    boolean multiple) throws DataAccessException {

    DataAccessor dataAccessor = context.getDataAccessor();
    Binding binding = field.getBinding();
    // The selection is read once before the loop, so each option's check is a set lookup.
    Set<String> selected = getSelectedCodes(binding.getSourcePath(), dataAccessor, multiple);
    List<SelectOption> options = new ArrayList<SelectOption>();
    int count = dataAccessor.count(binding.getOptionsPath());
    // Options are indexed from 1 to count inclusive. A count of 0 gives an empty list.
    for (int i = 1; i <= count; i++) {
      Path optionPath = binding.getOptionsPath().applyIndex(i);
      Object raw = dataAccessor.getRaw(optionPath);
      String code;
      String text;
      // A CodeItem gives its code and description. Any other value gives its generic form as the
      // code and its displayed form as the text.
      if (raw instanceof CodeItem) {
        code = ((CodeItem) raw).getCode();
        text = ((CodeItem) raw).getDescription();
      } else {
        code = dataAccessor.getGeneric(optionPath);
        text = dataAccessor.get(optionPath);
      }
      // The alias text replaces the text from above and is read at the same index, so the alias
      // path must have at least count entries.
      if (binding.getOptionsAliasPath() != null) {
        text = dataAccessor.get(binding.getOptionsAliasPath().applyIndex(i));
      }
      // Options are matched to the selection by exact code, so every option with a selected code
      // is marked, duplicates included.
      options.add(new SelectOption(code, text, selected.contains(code)));
    }
    return options;
  }

  private static Set<String> getSelectedCodes(Path sourcePath, DataAccessor dataAccessor,
    boolean multiple) throws DataAccessException {

    Set<String> codes = new HashSet<String>();
    // A field without a source path has nothing selected.
    if (sourcePath == null) {
      return codes;
    }
    if (multiple) {
      // A multiple selection keeps its codes in the x[] list below the source path, not at the
      // source path itself.
      Path values = sourcePath.extendPath(MULTIPLE_VALUES);
      // Entries are indexed from 1, and the count is read again on each pass.
      for (int i = 1; i <= dataAccessor.count(values); i++) {
        codes.add(dataAccessor.getGeneric(values.applyIndex(i)));
      }
    } else {
      // A single selection holds at most one code, the generic value of the source path.
      codes.add(dataAccessor.getGeneric(sourcePath));
    }
    return codes;
  }

  /**
   * Generates the ID of a field's control and, if the field has a target
   * path, adds it to the page's form.
   *
   * @param field the field
   * @param context the renderer context
   * @return the ID
   */
  protected String addFormItem(Field field, RendererContext context) {

    // Every control gets an ID. Only a field with a target path is also added to the form, with
    // its label and whether it is mandatory.
    String id = context.getPage().createID();
    if (field.getBinding().getTargetPath() != null) {
      context.addFormItem(field, field.getParameters().get("LABEL"), id, isMandatory(field));
    }
    return id;
  }

  /**
   * Tells whether a field must be given a value.
   *
   * @param field the field
   * @return <code>true</code> if it must
   */
  protected boolean isMandatory(Field field) {
    // Boolean.parseBoolean returns false for null and for anything other than "true" in any letter
    // case.
    return Boolean.parseBoolean(field.getParameters().getWithDefault("MANDATORY"));
  }

  /**
   * Gets the title of a field's control: its label, followed for a mandatory
   * field by the text that says so.
   *
   * @param field the field
   * @param context the renderer context
   * @return the title, empty if the field has no label
   * @throws DataAccessException if the text cannot be read
   */
  protected String getControlTitle(Field field, RendererContext context) throws DataAccessException {

    String label = field.getParameters().get("LABEL");
    // For example, a mandatory field labelled " Name " gives "Name" plus a space plus the
    // mandatory text. With no label, the final trim drops the leading space and leaves just the
    // text.
    String title = label == null ? "" : label.trim();
    if (isMandatory(field)) {
      title += " " + context.getDataAccessor().get(
        ClientPaths.CDEJ_RESOURCES_PATH.extendPath(MANDATORY_TEXT));
    }
    return title.trim();
  }

  /**
   * Appends an option element for each option to a select element.
   *
   * @param select the select element
   * @param options the options
   * @param valueAlways whether to give the value of an option whose text is
   *          its code (HTML takes its text then)
   */
  protected void appendOptions(Element select, List<SelectOption> options,
    boolean valueAlways) {

    for (SelectOption option : options) {
      // HTML uses an option's text as its value when no value is given. So the value is omitted
      // only when it equals the text and valueAlways is false: code A with text A omits it, while
      // code A with text Alpha writes it.
      option.appendTo(select, valueAlways || !option.getCode().equals(option.getText()), false);
    }
  }

}
