/*
 * Configures the shared XSL tag view renderer tests for the line chart by pairing
 * LegacyLineChartViewRenderer with FlexLineChartTag; it defines no tests of its own, so what runs
 * is inherited.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.FlexLineChartTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyLineChartViewRendererTestCase extends
  AbstractLegacyXSLTagViewRendererTestCase {

  @Override
  protected Class<? extends BodyTag> getTagClass() {

    return FlexLineChartTag.class;

  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {

    return LegacyLineChartViewRenderer.class;
  }

}
