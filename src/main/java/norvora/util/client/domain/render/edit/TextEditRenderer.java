package norvora.util.client.domain.render.edit;

import norvora.omega3.taglib.ScreenContext;
import norvora.util.client.ClientException;
import norvora.util.client.model.Field;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.dom.html2.HTMLUtils;

import java.util.ResourceBundle;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Edits a field in a text input or, when its HEIGHT parameter is more than
 * one row, in a text area. The input gets the dojo type that the "dojo-type"
 * property names (in an external application, the IDX text box); a control
 * with no label is named for screen readers by the title of its cluster, and
 * a conditionally mandatory one by the description of the address format.
 * In a modal page the control registers with the Norvora forms API when that
 * is enabled.
 */
public class TextEditRenderer extends BaseTextEditRenderer {

  /** The Carbon classes of a text area. */
  private static final String TEXT_AREA_CLASSES = "bx--text-area bx--text-area--v2";

  /** The number of columns of a text area; its WIDTH sets its width. */
  private static final String TEXT_AREA_COLUMNS = "20";

  /**
   * Attributes in the page scope.
   */
  private static final Path PAGE_SCOPE_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath("page");

  /** The property bundle of the page. */
  private static final Path PAGE_BUNDLE_PATH = PAGE_SCOPE_PATH.extendPath("o3_pb");

  /** The key of the title of the cluster being rendered. */
  private static final Path CLUSTER_TITLE_PATH = PAGE_SCOPE_PATH.extendPath("clusterTitle");

  /**
   * {@inheritDoc}
   */
  @Override
  public void render(Field field, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException {

    DataAccessor dataAccessor = context.getDataAccessor();
    String value = getValue(field, dataAccessor);
    int rows = getRows(field);
    Element control;
    if (rows > 1) {
      // A text area holds its value as its text, not as a value attribute.
      control = createTextControl(fragment, "textarea", field, context, value, TEXT_AREA_CLASSES);
      control.setAttribute("rows", String.valueOf(rows));
      control.setAttribute("cols", TEXT_AREA_COLUMNS);
      setAriaLabel(control, field, dataAccessor);
      if (isEmpty(value)) {
        HTMLUtils.appendMarkup(fragment, control);
      } else {
        HTMLUtils.appendText(control, value);
        fragment.appendChild(control);
      }
    } else {
      control = createInput(fragment, "input", field, context, value);
      String dojoType = getProperty("dojo-type");
      // A "dojo-type" property always wins; the IDX text box is used only when none is set and the
      // page is in an external application.
      if (isEmpty(dojoType) && isInScreenContext(dataAccessor, ScreenContext.EXTERNAL_APPLICATION)) {
        dojoType = "idx.form.TextBox";
      }
      if (!isEmpty(dojoType)) {
        control.setAttribute("dojoType", dojoType);
      }
      setAriaLabel(control, field, dataAccessor);
      fragment.appendChild(control);
    }
    // The control's ID, set when the control was made, is what the forms API follows.
    registerWithFormsAPI(context, "TextEditRendererFormEventsAdapter",
      control.getAttribute("id"), getTargetPath(field));
  }

  /**
   * Names a control for screen readers: a conditionally mandatory one by its
   * title and the description of the address format, one with no label by the
   * title of its cluster.
   */
  private void setAriaLabel(Element control, Field field, DataAccessor dataAccessor)
    throws DataAccessException {

    String ariaLabel = null;
    // A conditionally mandatory field is checked first, so one that also has no label never gets
    // the cluster title.
    if ("true".equals(field.getParameters().get("CONDITIONAL_MANDATORY"))) {
      String key = readOptional(dataAccessor,
        ClientPaths.ADDRESS_FORMAT_PATH.extendPath("description"));
      if (!isEmpty(key)) {
        // Trimmed so an empty title leaves no leading space.
        ariaLabel = (control.getAttribute("title") + " "
          + dataAccessor.get(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(key))).trim();
      }
    } else if (getLabel(field, dataAccessor).length() == 0) {
      String key = readOptional(dataAccessor, CLUSTER_TITLE_PATH);
      if (!isEmpty(key)) {
        // The cluster title is a key into the page's property bundle.
        ariaLabel = ((ResourceBundle) dataAccessor.getRaw(PAGE_BUNDLE_PATH)).getString(key);
      }
    }
    // When neither case gives a label, the control gets no aria-label.
    if (ariaLabel != null) {
      control.setAttribute("aria-label", ariaLabel);
    }
  }

}
