package norvora.util.client.taglib.view;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * The JSP tag of a field of a client page, in whose place a legacy renderer
 * runs its legacy tag. The client's JSP pages are not part of this project:
 * this stand-in only holds its place among the tags, and writes nothing.
 */
public class FieldTag extends TagSupport {

  /**
   * Fixed, because tags are serializable and this class adds no fields.
   */
  private static final long serialVersionUID = 1L;

}
