package norvora.util.client.domain.render.select;

/**
 * An option of a selection field: its code, the text shown for it and
 * whether it is selected.
 */
public class SelectOption {

  private final String code;

  private final String text;

  private final boolean selected;

  /**
   * Creates an option.
   *
   * @param code the code
   * @param text the text shown
   * @param selected whether it is selected
   */
  public SelectOption(String code, String text, boolean selected) {
    this.code = code;
    this.text = text;
    this.selected = selected;
  }

  /**
   * Gets the code.
   *
   * @return the code
   */
  public String getCode() {
    return code;
  }

  /**
   * Gets the text shown.
   *
   * @return the text
   */
  public String getText() {
    return text;
  }

  /**
   * Tells whether the option is selected.
   *
   * @return <code>true</code> if it is
   */
  public boolean isSelected() {
    return selected;
  }

}
