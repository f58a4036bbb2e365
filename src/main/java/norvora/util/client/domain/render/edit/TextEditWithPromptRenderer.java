package norvora.util.client.domain.render.edit;

import norvora.util.client.ClientException;
import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.DefaultPath;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Edits a field in a one-line dojo text box that shows a prompt while it is
 * empty. The PROMPT parameter is the path of the prompt text or, if no data
 * answers to it, the text itself. A field with no prompt is edited as by the
 * text edit renderer.
 */
public class TextEditWithPromptRenderer extends TextEditRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public void render(Field field, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException {

    String prompt = field.getParameters().get("PROMPT");
    // A field with no PROMPT is rendered as a plain text field, text area included.
    if (isEmpty(prompt)) {
      super.render(field, fragment, context, contract);
      return;
    }
    DataAccessor dataAccessor = context.getDataAccessor();
    // When no data answers to the path, the PROMPT value itself is shown: "Enter a name" stays
    // "Enter a name".
    String promptText = readOptional(dataAccessor, new DefaultPath(prompt));
    // This box is always one line: HEIGHT is not read.
    Element textBox = createInput(fragment, "div", field, context,
      getValue(field, dataAccessor));
    textBox.setAttribute("dojoType", "dijit.form.TextBox");
    textBox.setAttribute("placeHolder", promptText == null ? prompt : promptText);
    // The browser's own suggestions would cover the prompt.
    textBox.setAttribute("autocomplete", "off");
    fragment.appendChild(textBox);
  }

}
