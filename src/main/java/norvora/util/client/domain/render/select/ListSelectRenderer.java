package norvora.util.client.domain.render.select;

import norvora.omega3.taglib.ScreenContext;
import norvora.util.client.BidiUtils;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Field;
import norvora.util.client.model.Parameters;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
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
  public void render(Field field, DocumentFragment fragment,
    RendererContext context, RendererContract contract) throws DataAccessException {

    Parameters parameters = field.getParameters();
    boolean multiple = Boolean.parseBoolean(parameters.get(MULTIPLE_SELECT));
    int height = parameters.get("HEIGHT") == null ? 1 : Integer.parseInt(parameters.get("HEIGHT"));
    List<SelectOption> options = getOptions(field, context, multiple);
    if (Boolean.parseBoolean(parameters.getWithDefault("USE_BLANK"))) {
      options.add(0, new SelectOption("", "", getSelected(options) == null));
    }
    String id = addFormItem(field, context);
    ScreenContext screenContext = RendererUtils.getScreenContext(context.getDataAccessor());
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
    if (height == 1 && !multiple) {
      select.setAttribute("dojoType", "norvora.widget.FilteringSelect");
      select.setAttribute("invalidMessage", "");
      select.setAttribute("missingMessage", "");
      select.setAttribute("validate", "return true;");
    } else {
      select.setAttribute("aria-required", String.valueOf(isMandatory(field)));
    }
    if (multiple) {
      select.setAttribute("multiple", "multiple");
    }
    if (parameters.get("WIDTH") != null) {
      select.setAttribute("style", "width: " + parameters.get("WIDTH") + "%;");
    }
    if (Boolean.parseBoolean(parameters.get("INITIAL_FOCUS"))) {
      select.setAttribute("tabIndex", "1");
    }
    if (BidiUtils.isBidi()) {
      SelectOption selected = getSelected(options);
      select.setAttribute("dir",
        BidiUtils.calculateBTDForContextual(selected == null ? null : selected.getText()));
    }
    appendOptions(select, options, false);
    fragment.appendChild(select);
  }

  /**
   * Renders the hidden input of a combo box, and adds the script that builds
   * the combo box to the page. With no option selected and the
   * <code>USE_DEFAULT</code> parameter on, the first option is.
   */
  private void renderComboBox(Field field, DocumentFragment fragment,
    RendererContext context, String id, List<SelectOption> options)
    throws DataAccessException {

    SelectOption selected = getSelected(options);
    boolean selectFirst = selected == null && !options.isEmpty()
      && Boolean.parseBoolean(field.getParameters().getWithDefault("USE_DEFAULT"));
    if (selectFirst) {
      selected = options.get(0);
    }
    Element wrapper = HTMLUtils.createElement(fragment, "div");
    wrapper.setAttribute("id", id + "_wrapper");
    Element div = HTMLUtils.createElement(fragment, "div");
    Element input = HTMLUtils.createElement(fragment, "input");
    input.setAttribute("type", "hidden");
    input.setAttribute("id", id);
    input.setAttribute("name", id);
    input.setAttribute("value", selected == null ? "" : selected.getCode());
    div.appendChild(input);
    wrapper.appendChild(div);
    fragment.appendChild(wrapper);

    StringBuilder labels = new StringBuilder();
    for (int i = 0; i < COMBO_BOX_LABELS.length; i += 2) {
      labels.append(i == 0 ? "" : ",").append(COMBO_BOX_LABELS[i + 1]).append(':')
        .append(quote(ClientDataAccessor.getInstance().get(
          ClientPaths.CDEJ_RESOURCES_PATH.extendPath(COMBO_BOX_LABELS[i]))));
    }
    StringBuilder items = new StringBuilder();
    for (int i = 0; i < options.size(); i++) {
      SelectOption option = options.get(i);
      items.append(i == 0 ? "" : ", ").append('{')
        .append(selectFirst && i == 0 ? "selected: true," : "")
        .append(" id: ").append(quote(id + "_" + option.getCode() + "_" + i))
        .append(", text: ").append(quote(option.getText()))
        .append(", value: ").append(quote(option.getCode()))
        .append(option.isSelected() ? ", selected: true" : "").append('}');
    }
    context.getPage().addScript("window.spm.requireCarbonAddons().then(function(){"
      + "window.spm.renderComboBox({wrapperId: " + quote(id + "_wrapper")
      + ", inputId: " + quote(id) + ", size: '1', validate: 'return true;', labels: {" + labels
      + "}, options: [" + items + " ]});});");
  }

  private static SelectOption getSelected(List<SelectOption> options) {

    for (SelectOption option : options) {
      if (option.isSelected()) {
        return option;
      }
    }
    return null;
  }

  /** Quotes a text, which may be <code>null</code>, as a JavaScript string. */
  private static String quote(String text) {
    return text == null ? "''" : "'" + text.replace("\\", "\\\\").replace("'", "\\'") + "'";
  }

}
