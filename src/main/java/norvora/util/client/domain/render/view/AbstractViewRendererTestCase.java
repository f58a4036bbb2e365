package norvora.util.client.domain.render.view;

import norvora.util.client.domain.render.AbstractDomainRendererTestCase;

/**
 * Abstract super class for all domain-based view renderer test cases.
 */
public abstract class AbstractViewRendererTestCase
  extends AbstractDomainRendererTestCase {

  // ==========================================================================
  // Test setup methods.
  // ==========================================================================

  /**
   * Get the name of the view renderer plug-in.
   */
  @Override
  protected String getPlugInName() {

    // All view renderer tests inherit this name, and their plug-in name checks expect
    // "view-renderer".
    return ("view-renderer");
  }
}
