package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.widget.EvidenceReviewTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Edits an evidence review through the legacy EvidenceReviewTag.
 */
public class LegacyEvidenceReviewEditRenderer extends AbstractLegacyEditRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {
    // LegacyEvidenceReviewViewRenderer extends this class and changes only the name, so a change
    // here affects viewing too.
    return initTag(new EvidenceReviewTag(), field);
  }

}
