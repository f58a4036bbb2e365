/*
 * Base for view-renderer test cases: it fixes the plug-in name to view-renderer and leaves the tag
 * and renderer classes to subclasses.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.util.client.domain.render.legacy.AbstractLegacyRendererTestCase;

public abstract class AbstractLegacyViewRendererTestCase extends
  AbstractLegacyRendererTestCase {

  /**
   * Default constructor.
   */
  public AbstractLegacyViewRendererTestCase() {
    super();
  }

  protected String getPlugInName() {
    return "view-renderer";
  }
}
