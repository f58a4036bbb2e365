package norvora.util.client.domain.render.edit;

import norvora.util.client.ClientException;
import norvora.util.client.model.Field;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Edits a number field with a drop-down list of numbers: "increment-count"
 * numbers from "initial-value", "increment" apart, written with at least
 * "zero-padding-width" digits. When "allow-blank" is true the list starts
 * with a blank option, selected when the field has no value. The HEIGHT
 * parameter is the size of the list (one row when it is not set).
 */
public class NumberEditRenderer extends AbstractEditRenderer {

  /** Message: a configuration property is not a whole number. */
  private static final int ERR_NOT_A_NUMBER = -121531;

  private int initialValue;

  private int increment;

  private int incrementCount;

  private int paddingWidth;

  /**
   * Checks and reads the configuration.
   *
   * @return <code>true</code>
   * @throws PlugInException if a number is not set or is not a whole number
   */
  @Override
  public boolean acceptConfiguration() throws PlugInException {

    // Each required number is read in turn, so the first one unset or not a whole number stops the
    // configuration.
    initialValue = getNumber("initial-value");
    increment = getNumber("increment");
    incrementCount = getNumber("increment-count");
    // The padding width is optional: a blank one means no padding, and only a set one must be a
    // whole number.
    paddingWidth = isEmpty(getProperty("zero-padding-width")) ? 0
      : getNumber("zero-padding-width");
    return true;
  }

  /** Reads a property that must be a whole number. */
  private int getNumber(String name) throws PlugInException {

    String value = getRequiredProperty(name);
    try {
      // The value is trimmed, so " 5 " reads as 5.
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      throw new ClientPlugInException(ERR_NOT_A_NUMBER, getClass().getName(), name, value);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void render(Field field, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException {

    getTargetPath(field);
    String value = getValue(field, context.getDataAccessor());
    Element select = createControl(fragment, "select", field, context);
    // HEIGHT absent gives one row; HEIGHT set but blank leaves the list with no size attribute.
    String size = field.getParameters().containsKey("HEIGHT")
      ? field.getParameters().get("HEIGHT") : "1";
    if (!isEmpty(size)) {
      select.setAttribute("size", size);
    }
    if ("true".equals(getProperty("allow-blank"))) {
      Element blank = addOption(select, "");
      if (isEmpty(value)) {
        blank.setAttribute("selected", "selected");
      }
    }
    // A count of zero or less gives no numbers, only the blank option if that is allowed.
    for (int i = 0; i < incrementCount; i++) {
      // With initial value 10, increment 5 and count 3 the list is 10, 15, 20.
      int number = initialValue + i * increment;
      // The width counts the sign: width 3 writes 5 as "005" and -5 as "-05".
      Element option = addOption(select, paddingWidth > 0
        ? String.format("%0" + paddingWidth + "d", number) : String.valueOf(number));
      // Numbers are compared by value, so a stored "5" selects the option written "005".
      if (isNumber(value, number)) {
        option.setAttribute("selected", "selected");
      }
    }
    fragment.appendChild(select);
  }

  private static Element addOption(Element select, String text) {

    Element option = HTMLUtils.createElement(select, "option");
    // The option sends the same text it shows.
    option.setAttribute("value", text);
    HTMLUtils.appendText(option, text);
    select.appendChild(option);
    return option;
  }

  /** Tells whether a value is a number, however many digits it is written with. */
  private static boolean isNumber(String value, int number) {

    try {
      // A null value or one that is not a whole number matches no option.
      return value != null && Integer.parseInt(value.trim()) == number;
    } catch (NumberFormatException e) {
      return false;
    }
  }

}
