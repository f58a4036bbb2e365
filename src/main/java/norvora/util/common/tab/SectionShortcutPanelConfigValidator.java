package norvora.util.common.tab;

/**
 * The validator of section shortcut panel documents: gives their schema.
 */
public class SectionShortcutPanelConfigValidator extends AbstractConfigValidator {

  /**
   * Creates a validator.
   */
  public SectionShortcutPanelConfigValidator() {
    // Looked up in the package of AbstractConfigValidator, where getSchema resolves names.
    super("section-shortcut-panel.xsd");
  }

}
