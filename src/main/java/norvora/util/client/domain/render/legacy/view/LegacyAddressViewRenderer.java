package norvora.util.client.domain.render.legacy.view;

import norvora.util.client.domain.render.legacy.edit.LegacyAddressEditRenderer;

/**
 * Shows an address through the legacy AddressTag, laid out as
 * {@link LegacyAddressEditRenderer} lays it out.
 */
public class LegacyAddressViewRenderer extends LegacyAddressEditRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public String getName() {
    // Only the name differs from the edit renderer; the tag and its layout are built the same way.
    return AbstractLegacyViewRenderer.NAME;
  }

}
