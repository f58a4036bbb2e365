/*
 * Configures the shared XSL tag view renderer tests for the flex chart by pairing
 * LegacyFlexChartViewRenderer with FlexChartTag; it defines no tests of its own, so what runs is
 * inherited.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.FlexChartTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyFlexChartViewRendererTestCase extends
  AbstractLegacyXSLTagViewRendererTestCase {

  @Override
  protected Class<? extends BodyTag> getTagClass() {

    return FlexChartTag.class;

  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {

    return LegacyFlexChartViewRenderer.class;
  }

}
