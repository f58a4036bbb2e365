package norvora.util.client.domain.render.edit;

import static norvora.util.client.domain.render.RendererUtils.scriptString;

import norvora.util.client.ClientException;
import norvora.util.client.domain.convert.ConversionException;
import norvora.util.client.domain.convert.DomainConverter;
import norvora.util.client.model.Field;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.dom.html2.HTMLUtils;
import norvora.util.type.DateTime;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Edits a time field with a choice of the times of the day, a quarter of an
 * hour apart from the zero time: on a mobile device in a select list,
 * otherwise in a Carbon combo box that a page script builds around a hidden
 * input. The times are shown and sent as the domain's converter formats them,
 * and the one that matches the field's value is selected. In a modal page the
 * control registers with the Norvora forms API when that is enabled.
 */
public class TimeEditRenderer extends AbstractEditRenderer {

  /** Message: the times cannot be formatted by the field's domain. */
  private static final int ERR_TIMES_NOT_FORMATTED = -121805;

  /** The minutes between two times of the choice. */
  private static final int STEP_MINUTES = 15;

  /** The minutes of a day. */
  private static final int DAY_MINUTES = 24 * 60;

  /** The CSS class of the control. */
  private static final String CSS_CLASS = "time";

  /** The keys and names of the combo box's labels, in pairs. */
  private static final String[] COMBO_BOX_LABELS = {
    "carbon.comboxbox.close.menu", "closeMenu",
    "carbon.comboxbox.open.menu", "openMenu",
    "carbon.comboxbox.clear.selection", "clearSelection",
    "carbon.comboxbox.chose.an.item", "selectAnItem"
  };

  /**
   * {@inheritDoc}
   */
  public void render(Field field, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException {

    // The target path is read first so a field that has none fails before anything is rendered.
    Path targetPath = getTargetPath(field);
    DataAccessor dataAccessor = context.getDataAccessor();
    String value = getValue(field, dataAccessor);
    // The domain must have a converter plug-in, and every time must format, or nothing is
    // rendered.
    List<String> times = getTimes(field);
    String id;
    if (isMobile(dataAccessor)) {
      Element select = createControl(fragment, "select", field, context);
      select.setAttribute("class", CSS_CLASS);
      for (String time : times) {
        Element option = HTMLUtils.appendElement(select, "option", null);
        option.setAttribute("value", time);
        // The value must equal the formatted time exactly; one written another way selects no
        // time.
        if (time.equals(value)) {
          option.setAttribute("selected", "selected");
        }
        HTMLUtils.appendTextNode(option, time);
      }
      fragment.appendChild(select);
      id = select.getAttribute("id");
    } else {
      id = context.getPage().createID();
      // A value that is not one of the times leaves the combo box with no selection.
      renderComboBox(field, fragment, context, id, times, times.contains(value) ? value : "");
    }
    registerWithFormsAPI(context, "CTListEditRendererFormEventsAdapter", id, targetPath);
  }

  /**
   * Gives the times of the choice, as the domain's converter formats them.
   */
  private List<String> getTimes(Field field) throws ClientException {

    DomainConverter converter = (DomainConverter) field.getDomain().getPlugIn(DomainConverter.NAME);
    List<String> times = new ArrayList<String>();
    try {
      // 24 × 60 / 15 gives 96 times, from the zero time to 23:45 past it.
      for (int minutes = 0; minutes < DAY_MINUTES; minutes += STEP_MINUTES) {
        times.add(converter.format(DateTime.kZeroDateTime.plusMinutes(minutes)));
      }
    } catch (ConversionException e) {
      // One time that cannot be formatted fails the whole list.
      throw new ClientException(ERR_TIMES_NOT_FORMATTED, e, field.getDomain().getName());
    }
    return times;
  }

  /**
   * Renders the wrapper of the combo box, holding its hidden input, and adds
   * the script that builds the combo box to the page.
   */
  private void renderComboBox(Field field, DocumentFragment fragment, RendererContext context,
    String id, List<String> times, String selected) throws DataAccessException {

    DataAccessor dataAccessor = context.getDataAccessor();
    // The page script finds the wrapper by the ID plus "_wrapper" and the hidden input by the ID.
    Element wrapper = HTMLUtils.createElement(fragment, "div");
    wrapper.setAttribute("id", id + "_wrapper");
    wrapper.setAttribute("class", CSS_CLASS);
    String tooltip = getTooltip(field, dataAccessor);
    if (tooltip.length() > 0) {
      wrapper.setAttribute("title", tooltip);
    }
    Element input = HTMLUtils.appendElement(HTMLUtils.appendElement(wrapper, "div", null),
      "input", null);
    input.setAttribute("type", "hidden");
    input.setAttribute("id", id);
    input.setAttribute("name", id);
    input.setAttribute("value", selected);
    fragment.appendChild(wrapper);
    // The form item is the hidden input, which holds the selected time.
    context.addFormItem(field, getLabel(field, dataAccessor), id, isMandatory(field));

    StringBuilder labels = new StringBuilder();
    // The array holds key and name in pairs, so its length must be even; each pair gives, for
    // example, closeMenu: with the text of "carbon.comboxbox.close.menu".
    for (int i = 0; i < COMBO_BOX_LABELS.length; i += 2) {
      labels.append(i == 0 ? "" : ",").append(COMBO_BOX_LABELS[i + 1]).append(':')
        .append(scriptString(ClientDataAccessor.getInstance().get(
          ClientPaths.CDEJ_RESOURCES_PATH.extendPath(COMBO_BOX_LABELS[i]))));
    }
    StringBuilder options = new StringBuilder();
    for (int i = 0; i < times.size(); i++) {
      String time = times.get(i);
      // Options get the IDs ID_0 to ID_95, in the order of the times.
      options.append(i == 0 ? "" : ", ").append("{ id: ").append(scriptString(id + "_" + i))
        .append(", text: ").append(scriptString(time)).append(", value: ")
        .append(scriptString(time)).append(time.equals(selected) ? ", selected: true" : "")
        .append('}');
    }
    // The combo box filters the times as the user types with this widget.
    context.getPage().addRequire("norvora/widget/FilteringSelect");
    // The combo box is built only once the Carbon add-ons have loaded.
    context.getPage().addScript("window.spm.requireCarbonAddons().then(function(){"
      + "window.spm.renderComboBox({wrapperId: " + scriptString(id + "_wrapper") + ", inputId: "
      + scriptString(id) + ", size: '1', labels: {" + labels + "}, options: [" + options
      + " ]});});");
  }

}
