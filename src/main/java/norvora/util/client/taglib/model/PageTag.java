package norvora.util.client.taglib.model;

import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * The JSP tag of a client page, the parent of the page's field tags. The
 * client's JSP pages are not part of this project: this stand-in is only a
 * parent for field tags, and writes nothing.
 */
public class PageTag extends BodyTagSupport {

  /**
   * Fixed, because tags are serializable and this class adds no fields.
   */
  private static final long serialVersionUID = 1L;

}
