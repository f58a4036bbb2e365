package norvora.omega3.taglib.formwidget;

/**
 * The legacy check-box tag. Its markup belonged to the old JSP widget library,
 * which is not rebuilt: this stand-in holds the attributes that the legacy
 * renderers set, and writes nothing.
 */
public class CheckBoxTag extends FormTagSupport {

  /**
   * Adds no attributes of its own.
   */
  private static final long serialVersionUID = 1L;

}
