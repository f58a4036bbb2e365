package norvora.util.common.tab;

/**
 * The validator of navigation documents: gives their schema.
 */
public class NavigatorConfigValidator extends AbstractConfigValidator {

  /**
   * Creates a validator.
   */
  public NavigatorConfigValidator() {
    // Looked up in the package of AbstractConfigValidator, where getSchema resolves names.
    super("navigation.xsd");
  }

}
