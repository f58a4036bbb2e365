/*
 * Runs the shared XSL-tag view checks, such as the CONFIG parameter mapping, against the calendar
 * view renderer and CalendarTag, without adding tests of its own.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.CalendarTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyCalendarViewRendererTestCase extends
    AbstractLegacyXSLTagViewRendererTestCase {

  /**
   * Default constructor.
   */
  public LegacyCalendarViewRendererTestCase() {
    super();
  }

  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return CalendarTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyCalendarViewRenderer.class;
  }
}
