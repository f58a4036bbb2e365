/*
 * Configures the shared XSL tag view renderer tests for the bar chart by pairing
 * LegacyBarChartViewRenderer with BarChartTag; it defines no tests of its own, so what runs is
 * inherited.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.BarChartTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyBarChartViewRendererTestCase
  extends
  AbstractLegacyXSLTagViewRendererTestCase {

  @Override
  protected Class<? extends BodyTag> getTagClass() {

    return BarChartTag.class;

  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {

    return LegacyBarChartViewRenderer.class;
  }

}
