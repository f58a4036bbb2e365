package norvora.util.common.tab;

/**
 * The validator of menu bar documents: gives their schema.
 */
public class MenuBarValidator extends AbstractConfigValidator {

  /**
   * Creates a validator.
   */
  public MenuBarValidator() {
    // Looked up in the package of AbstractConfigValidator, where getSchema resolves names.
    super("menu-bar.xsd");
  }

}
