package norvora.util.common.resource.store;

import java.util.HashMap;
import java.util.Map;

/**
 * Test double of the application's resource store: holds resources in
 * memory, by key. The contents written for a key are the contents read for
 * it.
 */
public final class MockResourceStore {

  /**
   * Replaced by resetInstance, so a caller holding an earlier getInstance result keeps using the
   * old store.
   */
  private static MockResourceStore instance = new MockResourceStore();

  private final Map<String, byte[]> resources = new HashMap<String, byte[]>();

  private MockResourceStore() {
  }

  /**
   * Gets the store.
   *
   * @return the store
   */
  public static synchronized MockResourceStore getInstance() {
    return instance;
  }

  /**
   * Replaces the store by an empty one.
   */
  public static synchronized void resetInstance() {
    instance = new MockResourceStore();
  }

  /**
   * Writes a resource.
   *
   * @param key the key
   * @param contents the contents
   */
  public synchronized void write(String key, byte[] contents) {
    // Stores a copy, so later changes to the caller's array do not reach the store; null contents
    // throw NullPointerException.
    resources.put(key, contents.clone());
  }

  /**
   * Reads a resource.
   *
   * @param key the key
   * @return the contents, or <code>null</code> if none are written for the
   *         key
   */
  public synchronized byte[] read(String key) {

    byte[] contents = resources.get(key);
    // Hands out a copy, so the caller cannot change what is stored.
    return contents == null ? null : contents.clone();
  }

}
