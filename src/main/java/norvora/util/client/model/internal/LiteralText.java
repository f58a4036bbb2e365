package norvora.util.client.model.internal;

import norvora.util.client.model.Text;
import norvora.util.common.path.DataAccessor;

/**
 * A text given as it is.
 */
public class LiteralText implements Text {

  private String text;

  /**
   * Sets the text.
   *
   * @param newText the text
   */
  public void setText(String newText) {
    text = newText;
  }

  /**
   * {@inheritDoc}
   */
  public String getText(DataAccessor dataAccessor) {
    // The data accessor is not used; the text is null until setText is called.
    return text;
  }

}
