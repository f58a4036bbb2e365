package norvora.omega3.security;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers whether the user may use a secured resource, such as a page or a
 * menu item, and keeps the answers. The answers come from the server's
 * security checks, which the client does not hold: nothing is kept until a
 * check is recorded.
 */
public final class AccessCheckFactory {

  /**
   * Shared by every user in the class loader, and guarded by the class lock through the static
   * synchronized methods.
   */
  private static final Map<String, Boolean> CACHE = new HashMap<String, Boolean>();

  private AccessCheckFactory() {
  }

  /**
   * Forgets the answers kept so far.
   */
  public static synchronized void invalidateCache() {
    CACHE.clear();
  }

}
