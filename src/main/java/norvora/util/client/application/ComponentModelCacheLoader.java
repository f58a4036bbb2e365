package norvora.util.client.application;

import norvora.util.client.control.DynamicUIMUtils;
import norvora.util.client.model.DomainsContext;
import norvora.util.client.model.StylesContext;
import norvora.util.common.pim.parser.PIM;

/**
 * Loads the page models that the {@link ComponentModelCache} does not hold
 * yet from the pages' UIM resources, with the domains and styles that the
 * models' components use.
 */
public class ComponentModelCacheLoader {

  /**
   * Static: shared by every loader instance, including ones registered with the cache. Setting it
   * changes all later loads.
   */
  private static DomainsContext domainsContext;

  private static StylesContext stylesContext;

  /**
   * Loads the model of a page.
   *
   * @param key the page and locale
   * @return the model
   * @throws Exception if the model cannot be loaded
   */
  public PIM load(ComponentModelCacheKey key) throws Exception {
    // Reads the contexts through the instance getters, so a subclass can override them to supply
    // its own. Unset contexts are passed as null.
    return DynamicUIMUtils.getPageModel(key.getPageID(), key.getLocale(),
      getDomainsContext(), getStylesContext());
  }

  /**
   * Gets the domains that the models use.
   *
   * @return the domains, or <code>null</code> if none are set
   */
  public DomainsContext getDomainsContext() {
    return domainsContext;
  }

  /**
   * Sets the domains that the models use.
   *
   * @param context the domains
   */
  public static void setDomainsContext(DomainsContext context) {
    domainsContext = context;
  }

  /**
   * Gets the styles that the models use.
   *
   * @return the styles, or <code>null</code> if none are set
   */
  public StylesContext getStylesContext() {
    return stylesContext;
  }

  /**
   * Sets the styles that the models use.
   *
   * @param context the styles
   */
  public static void setStylesContext(StylesContext context) {
    stylesContext = context;
  }

}
