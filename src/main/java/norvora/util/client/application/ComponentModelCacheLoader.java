package norvora.util.client.application;

import norvora.util.client.ClientException;
import norvora.util.client.model.DomainsContext;
import norvora.util.client.model.StylesContext;
import norvora.util.common.pim.parser.PIM;

/**
 * Loads the page models that the {@link ComponentModelCache} does not hold
 * yet, with the domains and styles that the models' components use.
 */
public class ComponentModelCacheLoader {

  /** Message: there is no model for the page. */
  private static final int ERR_NO_MODEL = -121960;

  private static DomainsContext domainsContext;

  private static StylesContext stylesContext;

  /**
   * Loads the model of a page.
   *
   * @param key the page and locale
   * @return the model
   * @throws Exception if the model cannot be loaded; this loader holds no
   *           page definitions, so it always throws
   */
  public PIM load(ComponentModelCacheKey key) throws Exception {
    throw new ClientException(ERR_NO_MODEL, key.getPageID());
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
