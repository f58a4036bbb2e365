/*
 * Runs the shared XSL-tag view renderer checks for the wizard view renderer, which is expected to
 * produce a WizardTag.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.WizardTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Test cases for
 * <code>norvora.util.client.domain.render.legacy.view.LegacyWizardViewRenderer</code>.
 */
public class LegacyWizardViewRendererTestCase
  extends AbstractLegacyXSLTagViewRendererTestCase {

  @Override
  protected Class<? extends BodyTag> getTagClass() {
    // The base class checks the renderer's output against this tag class.
    return WizardTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyWizardViewRenderer.class;
  }

}
