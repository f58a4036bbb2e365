package norvora.util.client.domain.render.legacy.view;

import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

/**
 * The base of the legacy renderers that show a field.
 */
public abstract class AbstractLegacyViewRenderer extends AbstractLegacyRenderer {

  /** The plug-in name of view renderers. */
  public static final String NAME = "view-renderer";

  /**
   * {@inheritDoc}
   */
  @Override
  public String getName() {
    // Subclasses share this name. Edit renderers reused for viewing return it explicitly instead
    // of their own.
    return NAME;
  }

}
