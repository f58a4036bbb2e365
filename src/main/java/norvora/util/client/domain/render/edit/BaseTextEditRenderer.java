package norvora.util.client.domain.render.edit;

import norvora.omega3.taglib.ScreenContext;
import norvora.util.client.ClientException;
import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Edits a field in a one-line text input, and is the base of the renderers
 * that edit text: the input shows the field's value, has the CSS class that
 * the "input-css-class" property names (or the renderer's own) with the
 * Carbon text input classes, and is limited to the maximum size of the
 * domain.
 */
public class BaseTextEditRenderer extends AbstractEditRenderer {

  /** The Carbon classes of a text input, outside an external application. */
  protected static final String INPUT_CLASSES = "bx--text-input bx--text-input--sm";

  /**
   * {@inheritDoc}
   */
  public void render(Field field, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException {

    // The value may be null. createInput then leaves out the value attribute.
    fragment.appendChild(createInput(fragment, "input", field, context,
      getValue(field, context.getDataAccessor())));
  }

  /**
   * Creates the text input of a field.
   *
   * @param parent a node of the document
   * @param elementName the name of the input element
   * @param field the field
   * @param context the renderer context
   * @param value the value shown, or <code>null</code>
   * @return the input, not yet appended
   * @throws ClientException if the field has no target path
   * @throws DataAccessException if the data cannot be read
   */
  protected Element createInput(Node parent, String elementName, Field field,
    RendererContext context, String value) throws ClientException, DataAccessException {

    Element input = createTextControl(parent, elementName, field, context, value, INPUT_CLASSES);
    input.setAttribute("type", getInputType());
    // Only null leaves out the attribute; an empty value still writes value="".
    if (value != null) {
      input.setAttribute("value", value);
    }
    // A field with no domain, or a domain with an empty "max-size" option, gets no maxlength. The
    // STRING_20 domain gives maxlength="20".
    String maxSize = field.getDomain() == null ? null
      : field.getDomain().getClientOptions().getOption("max-size");
    if (!isEmpty(maxSize)) {
      input.setAttribute("maxlength", maxSize);
    }
    return input;
  }

  /**
   * Creates a control that edits the text of a field, with its CSS classes
   * and its direction.
   *
   * @param parent a node of the document
   * @param elementName the name of the control element
   * @param field the field
   * @param context the renderer context
   * @param value the value shown, or <code>null</code>
   * @param carbonClasses the Carbon classes of the control
   * @return the control, not yet appended
   * @throws ClientException if the field has no target path
   * @throws DataAccessException if the data cannot be read
   */
  protected Element createTextControl(Node parent, String elementName, Field field,
    RendererContext context, String value, String carbonClasses)
    throws ClientException, DataAccessException {

    // Called only for its check: a field with no target path fails here, before any element is
    // made.
    getTargetPath(field);
    Element control = createControl(parent, elementName, field, context);
    // A configured class wins. Otherwise getDefaultCssClass gives the class, and subclasses may
    // override it.
    String cssClass = getProperty("input-css-class");
    if (isEmpty(cssClass)) {
      cssClass = getDefaultCssClass();
    }
    DataAccessor dataAccessor = context.getDataAccessor();
    // In an external application the Carbon classes are left out, which leaves a trailing space
    // ("text "). Otherwise the class is "text bx--text-input bx--text-input--sm".
    control.setAttribute("class", cssClass + " "
      + (isInScreenContext(dataAccessor, ScreenContext.EXTERNAL_APPLICATION) ? "" : carbonClasses));
    setDirection(control, value);
    return control;
  }

  /**
   * Gets the type of the input.
   *
   * @return "text"
   */
  protected String getInputType() {
    return "text";
  }

  /**
   * Gets the CSS class of the input when the configuration names none.
   *
   * @return "text"
   */
  protected String getDefaultCssClass() {
    return "text";
  }

}
