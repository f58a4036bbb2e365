package norvora.util.client.control;

import norvora.util.client.ClientException;
import norvora.util.client.model.DomainsContext;
import norvora.util.client.model.StylesContext;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.common.pim.parser.PIM;
import norvora.util.common.resource.store.MockResourceStore;
import norvora.util.common.uim.exception.PageTransformationException;

import java.util.Locale;

/**
 * Builds the component models of dynamic UIM pages from their UIM resources.
 * <p>
 * The generator of the models is made on first use from the application
 * configuration: its <code>projectPackage</code> prefixes the resources'
 * names, and its <code>serverConnectionType</code> must be "mock", for the
 * only resource store this client holds is the in-memory
 * {@link MockResourceStore}.
 */
public final class DynamicUIMUtils {

  /** The application configuration. */
  private static final Path APP_CONFIG_PATH =
    ClientPaths.CONFIG_RESOURCES_PATH.extendPath("norvora.omega3.ApplicationConfiguration");

  /**
   * The only serverConnectionType that getCMGenerator accepts. Any other value fails with
   * ERR_NO_RESOURCE_STORE, because MockResourceStore is the one store this class can hand to the
   * generator.
   */
  private static final String MOCK_CONNECTION = "mock";

  /** Message: the page's models cannot be built. */
  private static final int ERR_NO_MODEL = -132000;

  /** Message: there is no resource store for the server connection type. */
  private static final int ERR_NO_RESOURCE_STORE = -132001;

  /**
   * This is null until first use and again after resetCMGenerator. It is read and written only in
   * the two synchronized methods, so both use the class lock.
   */
  private static ComponentModelGenerator cmGenerator;

  private DynamicUIMUtils() {
  }

  /**
   * Builds the component models of a page.
   *
   * @param pageID the page ID
   * @param locale the locale
   * @param domains the domains of the fields
   * @param styles the styles of the components
   * @return the models
   * @throws ClientException if the page has no UIM resource, or its UIM
   *           cannot be turned into models
   */
  public static PIM getPageModel(String pageID, Locale locale, DomainsContext domains,
    StylesContext styles) throws ClientException {

    try {
      // A ClientException from getCMGenerator, such as a wrong connection type, passes through as
      // it is. Only configuration read failures and transformation failures are wrapped as
      // ERR_NO_MODEL.
      return getCMGenerator().generate(pageID, locale, domains, styles);
    } catch (DataAccessException | PageTransformationException e) {
      throw new ClientException(ERR_NO_MODEL, e, DynamicUIMUtils.class.getName());
    }
  }

  /**
   * Drops the generator of the models, so that the next page is built by one
   * made from the configuration as it is then.
   */
  public static synchronized void resetCMGenerator() {
    cmGenerator = null;
  }

  /**
   * Gets the generator of the models, making it if needed.
   */
  private static synchronized ComponentModelGenerator getCMGenerator()
    throws ClientException, DataAccessException {

    if (cmGenerator == null) {
      DataAccessor dataAccessor = ClientDataAccessor.getInstance();
      String connection = dataAccessor.get(APP_CONFIG_PATH.extendPath("serverConnectionType"));
      // The constant goes first so that a null connection type fails with the message rather than
      // a NullPointerException.
      if (!MOCK_CONNECTION.equals(connection)) {
        throw new ClientException(ERR_NO_RESOURCE_STORE, connection);
      }
      // The field is set only after both reads succeed, so a failed attempt leaves it null and the
      // next call reads the configuration again.
      cmGenerator = new ComponentModelGenerator(MockResourceStore.getInstance(),
        dataAccessor.get(APP_CONFIG_PATH.extendPath("projectPackage")));
    }
    return cmGenerator;
  }

}
