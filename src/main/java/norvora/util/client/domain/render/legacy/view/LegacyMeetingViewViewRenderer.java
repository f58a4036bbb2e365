/*
 * Builds a legacy MeetingViewTag to show meetings; the name view-renderer comes from
 * AbstractLegacyViewRenderer.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.MeetingViewTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Shows meetings through the legacy MeetingViewTag.
 */
public class LegacyMeetingViewViewRenderer extends AbstractLegacyViewRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {
    // Each call makes a new tag, so none is shared between fields; only initTag sets it.
    return initTag(new MeetingViewTag(), field);
  }

}
