/*
 * Configures the shared XSL tag view renderer tests for the pie chart by pairing
 * LegacyPieChartViewRenderer with FlexPieChartTag; it defines no tests of its own, so what runs is
 * inherited.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.FlexPieChartTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyPieChartViewRendererTestCase extends
  AbstractLegacyXSLTagViewRendererTestCase {

  @Override
  protected Class<? extends BodyTag> getTagClass() {

    return FlexPieChartTag.class;

  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {

    return LegacyPieChartViewRenderer.class;
  }

}
