package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.DisplayAsImageTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Shows a value as an image map through the legacy DisplayAsImageTag.
 */
public class LegacyImageMapViewRenderer extends AbstractLegacyViewRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {
    // No parameters or properties are read; initTag alone sets up the tag.
    return initTag(new DisplayAsImageTag(), field);
  }

}
