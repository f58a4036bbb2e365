package norvora.util.client.domain.render.legacy.edit;

import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

/**
 * The base of the legacy renderers that edit a field.
 */
public abstract class AbstractLegacyEditRenderer extends AbstractLegacyRenderer {

  /** The plug-in name of edit renderers. */
  public static final String NAME = "edit-renderer";

  /**
   * {@inheritDoc}
   */
  @Override
  public String getName() {
    // Subclasses share this name; the view renderers that extend edit renderers override it.
    return NAME;
  }

}
