/*
 * Builds a legacy WizardTag to show a wizard; the name view-renderer comes from
 * AbstractLegacyViewRenderer.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.WizardTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Shows a wizard through the legacy WizardTag.
 */
public class LegacyWizardViewRenderer extends AbstractLegacyViewRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {
    // Each call makes a new tag, so none is shared between fields; only initTag sets it.
    return initTag(new WizardTag(), field);
  }

}
