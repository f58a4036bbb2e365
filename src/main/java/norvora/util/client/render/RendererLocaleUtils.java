package norvora.util.client.render;

import norvora.util.client.ClientException;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.RendererContext;
import norvora.util.common.path.DataAccessException;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Builds the links that change the user's locale: a request to the locale
 * servlet of the application, naming the locale and the resource to go back
 * to.
 */
public final class RendererLocaleUtils {

  /** Message: the locale is not a language with an optional country. */
  private static final int ERR_BAD_LOCALE = -121950;

  /** Message: the resource has characters that a resource path may not hold. */
  private static final int ERR_BAD_RESOURCE = -121951;

  /** A language code with an optional country code. */
  private static final Pattern LOCALE = Pattern.compile("[a-zA-Z]{2}(_[a-zA-Z]{2})?");

  /** The characters of a resource path with its query. */
  private static final Pattern RESOURCE = Pattern.compile("[\\w./?=&]*");

  private RendererLocaleUtils() {
  }

  /**
   * Builds the link that changes the locale and returns to the current page.
   *
   * @param locale the locale, such as "en_US"
   * @param context the context, whose data holds the client URL
   * @return the link
   * @throws ClientException if the locale is not valid
   * @throws DataAccessException if the client URL cannot be read
   */
  public static String constructLocaleSetterPath(String locale, RendererContext context)
    throws ClientException, DataAccessException {
    return constructLocaleSetterPath(locale, null, context);
  }

  /**
   * Builds the link that changes the locale and returns to the current page.
   *
   * @param locale the locale
   * @param context the context, whose data holds the client URL
   * @return the link
   * @throws ClientException if the locale is not valid
   * @throws DataAccessException if the client URL cannot be read
   */
  public static String constructLocaleSetterPath(Locale locale, RendererContext context)
    throws ClientException, DataAccessException {
    // Locale.toString gives language and country, such as "en_US"; a locale with a variant or a
    // script gives a longer form that the pattern refuses.
    return constructLocaleSetterPath(locale.toString(), null, context);
  }

  /**
   * Builds the link that changes the locale and goes to a resource.
   *
   * @param locale the locale
   * @param resource the resource: a path from the server root, or one within
   *          the application, with an optional query
   * @param context the context, whose data holds the client URL
   * @return the link
   * @throws ClientException if the locale or the resource is not valid
   * @throws DataAccessException if the client URL cannot be read
   */
  public static String constructLocaleSetterPath(Locale locale, String resource,
    RendererContext context) throws ClientException, DataAccessException {
    return constructLocaleSetterPath(locale.toString(), resource, context);
  }

  /**
   * Builds the link that changes the locale and goes to a resource; with no
   * resource, to the current page.
   *
   * @param locale the locale, such as "en_US"
   * @param resource the resource: a path from the server root, or one within
   *          the application, with an optional query; or <code>null</code>
   * @param context the context, whose data holds the client URL
   * @return the link
   * @throws ClientException if the locale or the resource is not valid
   * @throws DataAccessException if the client URL cannot be read
   */
  public static String constructLocaleSetterPath(String locale, String resource,
    RendererContext context) throws ClientException, DataAccessException {

    // The locale is put into the query without encoding, so only two letters, with an optional
    // underscore and two more letters, are let through.
    if (locale == null || !LOCALE.matcher(locale).matches()) {
      throw new ClientException(ERR_BAD_LOCALE, locale);
    }
    // A null or blank resource leaves the target empty, which later means "return to the current
    // page".
    String target = resource == null ? "" : resource.trim();
    // Only word characters and '.', '/', '?', '=' and '&' are allowed; '%' and ':' are not, so an
    // already encoded resource or one with a scheme is refused.
    if (!RESOURCE.matcher(target).matches()) {
      throw new ClientException(ERR_BAD_RESOURCE, resource);
    }
    URI clientURL = URI.create(context.getDataAccessor().get(
      ClientPaths.REQUEST_PATH_INFO_PATH.extendPath("client-url")));
    String currentPath = clientURL.getRawPath();
    // The application root is the first path segment: "/TabTest/Person_home" gives "/TabTest",
    // "/TabTest" alone gives itself, and "/" gives "".
    int rootEnd = currentPath.indexOf('/', 1);
    String applicationRoot = rootEnd < 0 ? (currentPath.equals("/") ? "" : currentPath)
      : currentPath.substring(0, rootEnd);
    if (target.length() == 0) {
      // The current path and its raw query are used as they are, still encoded.
      target = clientURL.getRawQuery() == null ? currentPath
        : currentPath + "?" + clientURL.getRawQuery();
    } else if (!target.startsWith("/")) {
      // A relative resource is resolved from the application root, not from the folder of the
      // current page: "Person_home" under "/TabTest/a/b" becomes "/TabTest/Person_home".
      target = applicationRoot + "/" + target;
    }
    try {
      // The whole target is encoded, so its own '?' and '&' stay inside the r parameter:
      // "/TabTest/Person_home" becomes "%2FTabTest%2FPerson_home".
      return applicationRoot + "/servlet/locale?l=" + locale + "&r="
        + URLEncoder.encode(target, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // Every Java runtime must support UTF-8, so this is not reached.
      throw new IllegalStateException(e);
    }
  }

}
