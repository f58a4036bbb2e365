package norvora.util.client.view;

import java.util.HashMap;
import java.util.Map;

/**
 * What a renderer provides to the renderers of the components it holds. A
 * subcontract sees what its parent contracts provide.
 */
public class RendererContract {

  private final RendererContract parent;

  private final Map<String, Object> provided = new HashMap<String, Object>();

  /**
   * Creates a contract.
   *
   * @param parent the contract this one is a subcontract of, or
   *          <code>null</code>
   */
  public RendererContract(RendererContract parent) {
    this.parent = parent;
  }

  /**
   * Provides a value.
   *
   * @param name the name of the value
   * @param value the value
   */
  public void provide(String name, Object value) {
    provided.put(name, value);
  }

  /**
   * Gets a value provided by this contract or a parent.
   *
   * @param name the name of the value
   * @return the value, or <code>null</code> if none is provided
   */
  public Object get(String name) {

    // This checks containsKey rather than for null, so a value provided here as null hides a
    // parent's value of the same name.
    if (provided.containsKey(name)) {
      return provided.get(name);
    }
    // The lookup walks up to the root contract. A name that no contract provides gives null.
    return parent == null ? null : parent.get(name);
  }

  /**
   * Creates a contract for rendering a component held by the one rendered
   * with this contract.
   *
   * @return the subcontract
   */
  public RendererContract createSubcontract() {
    return new RendererContract(this);
  }

}
