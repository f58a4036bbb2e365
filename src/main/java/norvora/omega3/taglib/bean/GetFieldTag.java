package norvora.omega3.taglib.bean;

import norvora.omega3.taglib.NorvoraTagSupport;

/**
 * The legacy tag that shows the value of a bean's field. Its markup belonged
 * to the old JSP widget library, which is not rebuilt: this stand-in holds the
 * attributes that the legacy renderers set, and writes nothing.
 */
public class GetFieldTag extends NorvoraTagSupport {

  /**
   * The class adds no fields; its attributes all come from NorvoraTagSupport.
   */
  private static final long serialVersionUID = 1L;

}
