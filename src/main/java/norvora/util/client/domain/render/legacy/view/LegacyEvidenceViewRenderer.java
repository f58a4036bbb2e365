package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.EvidenceTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Shows evidence through the legacy EvidenceTag; the plug-in properties
 * compare (default false) and mode (default text) say how.
 */
public class LegacyEvidenceViewRenderer extends AbstractLegacyViewRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {

    EvidenceTag tag = initTag(new EvidenceTag(), field);
    // getProperty takes no field, so compare and mode do not come from the field's parameters.
    tag.setCompare(getProperty("compare", "false"));
    tag.setMode(getProperty("mode", "text"));
    return tag;
  }

}
