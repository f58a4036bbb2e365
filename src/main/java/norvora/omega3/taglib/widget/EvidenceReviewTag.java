package norvora.omega3.taglib.widget;

import norvora.omega3.taglib.NorvoraTagSupport;

/**
 * The legacy evidence review tag. Its markup belonged to the old JSP widget
 * library, which is not rebuilt: this stand-in holds the attributes that the
 * legacy renderers set, and writes nothing.
 */
public class EvidenceReviewTag extends NorvoraTagSupport {

  /**
   * Fixed so that a serialized instance reads back after a rebuild while its fields keep their
   * form.
   */
  private static final long serialVersionUID = 1L;

}
