package norvora.omega3.taglib.widget;

/**
 * The legacy chart tag. Its markup belonged to the old JSP widget library,
 * which is not rebuilt: this stand-in holds the attributes that the legacy
 * renderers set, and writes nothing.
 */
public class ChartTag extends XSLTagSupport {

  /**
   * Fixed so that a serialized instance reads back after a rebuild.
   */
  private static final long serialVersionUID = 1L;

}
