package norvora.omega3.taglib.formwidget.popup;

/**
 * The legacy date and time selector tag. Its markup belonged to the old JSP
 * widget library, which is not rebuilt: this stand-in holds the attributes
 * that the legacy renderers set, and writes nothing.
 */
public class DateTimeSelectorTag extends DateSelectorTag {

  /**
   * Kept apart from the parent's value, since each serializable class has its own.
   */
  private static final long serialVersionUID = 1L;

}
