package norvora.util.client.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a component, by name.
 */
public class Parameters extends HashMap<String, String> {

  private static final long serialVersionUID = 1L;

  /** The values of the parameters that are not set. */
  private static final Map<String, String> DEFAULTS = new HashMap<String, String>();

  static {
    DEFAULTS.put("MANDATORY", "false");
    DEFAULTS.put("USE_DEFAULT", "true");
    DEFAULTS.put("USE_BLANK", "false");
  }

  /**
   * Gets a parameter, or its default value if it is not set.
   *
   * @param name the parameter name
   * @return the value, or <code>null</code> if it is not set and has no default
   */
  public String getWithDefault(String name) {
    // containsKey rather than a null check, so a parameter explicitly set to null returns null,
    // not its default.
    return containsKey(name) ? get(name) : DEFAULTS.get(name);
  }

}
