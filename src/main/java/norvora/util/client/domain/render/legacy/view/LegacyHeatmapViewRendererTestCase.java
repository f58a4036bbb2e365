/*
 * Runs the shared XSL-tag view checks, such as the CONFIG parameter mapping, against the heatmap
 * view renderer and HeatmapTag, without adding tests of its own.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.HeatmapTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyHeatmapViewRendererTestCase extends
    AbstractLegacyXSLTagViewRendererTestCase {

  /**
   * Default constructor.
   */
  public LegacyHeatmapViewRendererTestCase() {
    super();
  }

  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return HeatmapTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyHeatmapViewRenderer.class;
  }
}
