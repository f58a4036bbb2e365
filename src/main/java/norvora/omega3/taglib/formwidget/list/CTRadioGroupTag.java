package norvora.omega3.taglib.formwidget.list;

/**
 * The legacy code-table radio group tag. Its markup belonged to the old JSP
 * widget library, which is not rebuilt: this stand-in holds the attributes
 * that the legacy renderers set, and writes nothing.
 */
public class CTRadioGroupTag extends CTListTag {

  /**
   * All its attributes come from CTListTag, rows and control included.
   */
  private static final long serialVersionUID = 1L;

}
