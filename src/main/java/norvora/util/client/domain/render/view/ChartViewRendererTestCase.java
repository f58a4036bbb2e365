/*
 * Runs the inherited legacy XSL tag view renderer tests with ChartTag as the tag class and
 * ChartViewRenderer as the renderer.
 */
package norvora.util.client.domain.render.view;

import norvora.omega3.taglib.widget.ChartTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;
import norvora.util.client.domain.render.legacy.view.AbstractLegacyXSLTagViewRendererTestCase;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Unit tests for the ChartViewRenderer
 */
public class ChartViewRendererTestCase
  extends AbstractLegacyXSLTagViewRendererTestCase {

  /**
   * Pairs the chart tag with the renderer class below.
   */
  @Override
  protected Class<? extends BodyTag> getTagClass() {

    return (ChartTag.class);

  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {

    return (ChartViewRenderer.class);

  }

}
