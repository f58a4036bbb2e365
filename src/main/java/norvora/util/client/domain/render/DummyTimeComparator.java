/*
 * Orders two values by DateTime's own compareTo. TestRendererDomainsContext attaches it to the
 * NORVORA_TIME domain.
 */
package norvora.util.client.domain.render;

import norvora.util.client.domain.compare.AbstractComparator;
import norvora.util.type.DateTime;

/**
 * Time class comparator
 * 
 */
public class DummyTimeComparator extends AbstractComparator {

  /** Serial version ID. */
  private static final long serialVersionUID = 1L;

  public int compare(Object value1, Object value2) {
    // Any argument that is not a DateTime fails here with ClassCastException.
    DateTime dateTime1 = (DateTime) value1;
    DateTime dateTime2 = (DateTime) value2;

    return dateTime1.compareTo(dateTime2);
  }

}
