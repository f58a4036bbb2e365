package norvora.util.client.domain.render.legacy.view;

import norvora.util.client.domain.render.legacy.edit.LegacyTimeSelectorEditRenderer;

/**
 * Shows a time through the legacy TimeSelectorTag; a list field shows each of its times.
 */
public class LegacyTimeSelectorViewRenderer extends LegacyTimeSelectorEditRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public String getName() {
    // Only the name differs; the tag is built as the edit renderer builds it.
    return AbstractLegacyViewRenderer.NAME;
  }

}
