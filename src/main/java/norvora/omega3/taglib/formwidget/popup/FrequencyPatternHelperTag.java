package norvora.omega3.taglib.formwidget.popup;

import norvora.omega3.taglib.formwidget.FormTagSupport;

/**
 * The legacy frequency pattern helper tag. Its markup belonged to the old JSP
 * widget library, which is not rebuilt: this stand-in holds the attributes
 * that the legacy renderers set, and writes nothing.
 */
public class FrequencyPatternHelperTag extends FormTagSupport {

  /**
   * Fixed so that a serialized instance reads back after a rebuild while its fields keep their
   * form.
   */
  private static final long serialVersionUID = 1L;

}
