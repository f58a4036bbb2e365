package norvora.util.common.tab;

/**
 * The validator of tab definition documents: gives their schema.
 */
public class TabConfigValidator extends AbstractConfigValidator {

  /**
   * Creates a validator.
   */
  public TabConfigValidator() {
    // Looked up in the package of AbstractConfigValidator, where getSchema resolves names.
    super("tab.xsd");
  }

}
