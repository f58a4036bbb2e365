package norvora.util.client.application;

import java.io.Serializable;
import java.util.Locale;

/**
 * The key of a page model in the {@link ComponentModelCache}: the page ID and
 * the locale.
 */
public final class ComponentModelCacheKey implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Both parts are final, and Locale is immutable, so a key's hash stays the same while the key is
   * in the map.
   */
  private final String pageID;

  private final Locale locale;

  /**
   * Creates a key.
   *
   * @param pageID the page ID
   * @param locale the locale
   */
  public ComponentModelCacheKey(String pageID, Locale locale) {
    this.pageID = pageID;
    this.locale = locale;
  }

  /**
   * Gets the page ID.
   *
   * @return the page ID
   */
  public String getPageID() {
    return pageID;
  }

  /**
   * Gets the locale.
   *
   * @return the locale
   */
  public Locale getLocale() {
    return locale;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object other) {

    if (!(other instanceof ComponentModelCacheKey)) {
      return false;
    }
    ComponentModelCacheKey key = (ComponentModelCacheKey) other;
    // Both parts must be non-null; a null page ID or locale throws NullPointerException in equals
    // and hashCode.
    return pageID.equals(key.pageID) && locale.equals(key.locale);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    // Agrees with equals: equal keys give equal hashes. Overflow wraps, which is harmless for
    // hashing.
    return pageID.hashCode() * 31 + locale.hashCode();
  }

}
