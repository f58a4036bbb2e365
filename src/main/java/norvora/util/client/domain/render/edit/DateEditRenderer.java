package norvora.util.client.domain.render.edit;

import static norvora.util.client.domain.render.RendererUtils.scriptString;

import norvora.omega3.taglib.ScreenContext;
import norvora.util.client.BidiUtils;
import norvora.util.client.ClientException;
import norvora.util.client.domain.util.DateTimeUtils;
import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Edits a date field in a text input that the "text-input" local plug-in, a
 * text edit renderer, makes. In an external application the input is a dojo
 * date text box in a table; otherwise a page script builds a Carbon date
 * picker around it. Both read and write dates in the user's date format. The
 * input's title is its ALT_TEXT parameter, if it has one, and the format. In a
 * modal page the control registers with the Norvora forms API when that is
 * enabled.
 */
public class DateEditRenderer extends AbstractEditRenderer {

  /** The local purpose of the renderer that makes the text input. */
  public static final String TEXT_INPUT = "text-input";

  /**
   * {@inheritDoc}
   */
  public void render(Field field, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException {

    DataAccessor dataAccessor = context.getDataAccessor();
    String value = getValue(field, dataAccessor);
    String pattern = getUserDateFormat(dataAccessor);
    // The "text-input" plug-in must be a BaseTextEditRenderer, or this cast fails.
    Element input = ((BaseTextEditRenderer) getLocalPlugIn(TEXT_INPUT)).createInput(fragment,
      "input", field, context, value);
    String altText = field.getParameters().get("ALT_TEXT");
    if (!isEmpty(altText)) {
      // The title joins the text and the pattern with a space, as "Start date dd/MM/yyyy" for an
      // ALT_TEXT of "Start date". With no ALT_TEXT, no title is set.
      input.setAttribute("title", altText + " " + pattern);
    }
    // The ID is the one the text renderer gave the input. The wrapper ID and the registration are
    // both derived from it.
    String id = input.getAttribute("id");
    if (isInScreenContext(dataAccessor, ScreenContext.EXTERNAL_APPLICATION)) {
      input.setAttribute("dojoType", "norvora.widget.form.DateTextBox");
      input.setAttribute("constraints", "{datePattern:" + scriptString(pattern) + "}");
      if (BidiUtils.isBidi()) {
        // A date reads left to right, whatever the direction of the page.
        input.setAttribute("textDir", "ltr");
      }
      Element table = HTMLUtils.createElement(fragment, "table");
      table.setAttribute("class", "date");
      // The table only lays out the input, so it is marked as presentation.
      table.setAttribute("role", "presentation");
      table.setAttribute("cellpadding", "0");
      table.setAttribute("cellspacing", "0");
      HTMLUtils.appendElement(HTMLUtils.appendElement(table, "tr", null), "td", null)
        .appendChild(input);
      fragment.appendChild(table);
    } else {
      Element wrapper = HTMLUtils.createElement(fragment, "div");
      // The page script finds the wrapper by this ID, as "f1_wrapper" for an input "f1".
      wrapper.setAttribute("id", id + "_wrapper");
      wrapper.appendChild(input);
      fragment.appendChild(wrapper);
      // The picker is given the LABEL parameter as it is: 'null' when there is none.
      context.getPage().addScript("window.spm.requireCarbonAddons().then(function(){"
        + "window.spm.renderDatePicker({wrapperId: " + scriptString(id + "_wrapper")
        + ", inputId: " + scriptString(id)
        + ", label: " + scriptString(String.valueOf(field.getParameters().get("LABEL")))
        + ", locale: " + scriptString(getLocale().toLanguageTag())
        + ", dateSeparator:" + scriptString(DateTimeUtils.getDateSeparator(pattern))
        + ", dateFormat:" + scriptString(pattern) + ", value:" + scriptString(value)
        + ", onblur:" + scriptString(input.getAttribute("onblur")) + "});});");
    }
    // Registration happens in both branches, under the input's own ID.
    registerWithFormsAPI(context, "DateEditRendererFormEventsAdapter", id, getTargetPath(field));
  }

}
