/*
 * Builds a legacy CalendarTag to show a calendar; the name view-renderer comes from
 * AbstractLegacyViewRenderer.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.CalendarTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Shows a calendar through the legacy CalendarTag.
 */
public class LegacyCalendarViewRenderer extends AbstractLegacyViewRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {
    // Each call makes a new tag, so none is shared between fields; only initTag sets it.
    return initTag(new CalendarTag(), field);
  }

}
