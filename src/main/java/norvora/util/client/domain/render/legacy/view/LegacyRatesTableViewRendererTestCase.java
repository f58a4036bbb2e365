/*
 * Runs the shared XSL-tag view checks, such as the CONFIG parameter mapping, against the rates
 * table view renderer and RatesTableTag, without adding tests of its own.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.RatesTableTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyRatesTableViewRendererTestCase extends
    AbstractLegacyXSLTagViewRendererTestCase {

  /**
   * Default constructor.
   */
  public LegacyRatesTableViewRendererTestCase() {
    super();
  }

  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return RatesTableTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyRatesTableViewRenderer.class;
  }
}
