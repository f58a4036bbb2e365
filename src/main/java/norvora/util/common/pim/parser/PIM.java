package norvora.util.common.pim.parser;

import norvora.util.client.model.Component;

import java.util.EnumMap;
import java.util.Map;

/**
 * The page interface model of a page: the component models that a page's
 * UIM definition is turned into, by their IDs.
 */
public class PIM {

  private final Map<CMID, Component> componentModels;

  /**
   * Creates a model.
   *
   * @param componentModels the component models, by ID
   */
  public PIM(Map<CMID, Component> componentModels) {
    // Copied, so later changes to the caller's map do not show here. An empty map that is not an
    // EnumMap makes this constructor throw IllegalArgumentException.
    this.componentModels = new EnumMap<CMID, Component>(componentModels);
  }

  /**
   * Gets a component model.
   *
   * @param id the ID
   * @return the top component of the model, or <code>null</code> if the page
   *         has no such model
   */
  public Component getComponentModel(CMID id) {
    return componentModels.get(id);
  }

}
