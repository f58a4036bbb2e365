package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.message.GetResourceTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Shows the resource a value names through the legacy GetResourceTag; the
 * plug-in properties message (default false) and resource say where the
 * resource is.
 */
public class LegacyResourceViewRenderer extends AbstractLegacyViewRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {

    GetResourceTag tag = initTag(new GetResourceTag(), field);
    // Unlike resource on the next line, message has a default of "false".
    tag.setLocalMessage(getProperty("message", "false"));
    tag.setResourceCat(getProperty("resource"));
    return tag;
  }

}
