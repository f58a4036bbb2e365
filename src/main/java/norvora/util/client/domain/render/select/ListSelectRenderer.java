/*
 * Chooses one of three controls from HEIGHT, MULTIPLE_SELECT and the screen context. One row with
 * single choice, outside an external application, goes through renderComboBox to a CarbonComboBox.
 * One row with single choice inside one gets a select marked as a FilteringSelect widget. Any
 * other case gets a list box with a size and aria-required. The optional blank option is added
 * before the choice, so every control sees it.
 */
package norvora.util.client.domain.render.select;

import norvora.omega3.taglib.ScreenContext;
import norvora.util.client.BidiUtils;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Field;
import norvora.util.client.model.Parameters;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.dom.html2.HTMLUtils;

import java.util.List;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Lets the user select among a field's options: in a list box when the field
 * shows more than one row or allows several selections, in a filtering
 * select widget in an external application, and otherwise in a Carbon combo
 * box that a page script builds around a hidden input.
 */
public class ListSelectRenderer extends AbstractSelectRenderer {

  /**
   * {@inheritDoc}
   */
  public void render(Field field, DocumentFragment fragment,
    RendererContext context, RendererContract contract) throws DataAccessException {

    Parameters parameters = field.getParameters();
    boolean multiple = Boolean.parseBoolean(parameters.get(MULTIPLE_SELECT));
    // With no HEIGHT the height is 1; a value that is not a number makes parseInt throw
    // NumberFormatException.
    int height = parameters.get("HEIGHT") == null ? 1 : Integer.parseInt(parameters.get("HEIGHT"));
    List<SelectOption> options = getOptions(field, context, multiple);
    // The blank option is selected only when no other option is: if "B" is selected, the blank
    // goes first unselected and B stays chosen.
    if (Boolean.parseBoolean(parameters.getWithDefault("USE_BLANK"))) {
      options.add(0, new SelectOption("", "", SelectOption.getSelected(options) == null));
    }
    String id = addFormItem(field, context);
    ScreenContext screenContext = RendererUtils.getScreenContext(context.getDataAccessor());
    // A null screen context counts as not external, so the combo box is used.
    if (height == 1 && !multiple && (screenContext == null
      || !screenContext.hasContextBits(ScreenContext.EXTERNAL_APPLICATION))) {
      renderComboBox(field, fragment, context, id, options);
      return;
    }
    Element select = HTMLUtils.createElement(fragment, "select");
    select.setAttribute("class", "codetable");
    select.setAttribute("id", id);
    select.setAttribute("name", id);
    select.setAttribute("size", String.valueOf(height));
    select.setAttribute("title", getControlTitle(field, context));
    // On this path one row with single choice is reached only in an external application, which
    // gets the filtering widget.
    if (height == 1 && !multiple) {
      select.setAttribute("dojoType", "norvora.widget.FilteringSelect");
      select.setAttribute("invalidMessage", "");
      select.setAttribute("missingMessage", "");
      select.setAttribute("validate", "return true;");
    } else {
      // aria-required is set only on list boxes, with one row or more than one.
      select.setAttribute("aria-required", String.valueOf(isMandatory(field)));
    }
    if (multiple) {
      select.setAttribute("multiple", "multiple");
    }
    if (parameters.get("WIDTH") != null) {
      // WIDTH is read as a percentage: "50" gives "width: 50%;".
      select.setAttribute("style", "width: " + parameters.get("WIDTH") + "%;");
    }
    if (Boolean.parseBoolean(parameters.get("INITIAL_FOCUS"))) {
      select.setAttribute("tabIndex", "1");
    }
    if (BidiUtils.isBidi()) {
      // The direction comes from the first selected option's text, or from null when none is
      // selected.
      SelectOption selected = SelectOption.getSelected(options);
      select.setAttribute("dir",
        BidiUtils.calculateBTDForContextual(selected == null ? null : selected.getText()));
    }
    appendOptions(select, options, false);
    fragment.appendChild(select);
  }

  /**
   * Renders a combo box. With no option selected and the
   * <code>USE_DEFAULT</code> parameter on, the first option is.
   */
  private void renderComboBox(Field field, DocumentFragment fragment,
    RendererContext context, String id, List<SelectOption> options)
    throws DataAccessException {

    // The list must not be empty, since CarbonComboBox.append reads options.get(0) when
    // selectFirst is set. With USE_BLANK on and nothing else selected, the blank option is already
    // selected, so selectFirst stays false.
    boolean selectFirst = SelectOption.getSelected(options) == null && !options.isEmpty()
      && Boolean.parseBoolean(field.getParameters().getWithDefault("USE_DEFAULT"));
    // The combo box always shows one row and has no title.
    CarbonComboBox.append(fragment, context.getPage(), id, options, 1, null, selectFirst);
  }

}
