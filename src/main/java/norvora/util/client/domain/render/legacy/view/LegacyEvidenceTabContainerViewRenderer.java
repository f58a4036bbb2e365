/*
 * Builds a legacy EvidenceTabContainerTag to show evidence in tabs; the name view-renderer comes
 * from AbstractLegacyViewRenderer.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.EvidenceTabContainerTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Shows evidence in tabs through the legacy EvidenceTabContainerTag.
 */
public class LegacyEvidenceTabContainerViewRenderer extends AbstractLegacyViewRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {
    // Each call makes a new tag, so none is shared between fields; only initTag sets it.
    return initTag(new EvidenceTabContainerTag(), field);
  }

}
