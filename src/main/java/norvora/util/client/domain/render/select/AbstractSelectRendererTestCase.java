package norvora.util.client.domain.render.select;

import norvora.util.client.domain.render.AbstractDomainRendererTestCase;

/**
 * Common test cases for single and multi-select renderers.
 */
public abstract class AbstractSelectRendererTestCase
  extends AbstractDomainRendererTestCase {

  /**
   * Subclasses share the "select-renderer" plug-in name unless they override it.
   */
  @Override
  protected String getPlugInName() {
    return "select-renderer";
  }

}
