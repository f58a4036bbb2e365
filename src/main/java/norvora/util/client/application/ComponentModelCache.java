package norvora.util.client.application;

import norvora.util.common.pim.parser.PIM;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the models of the pages, loading each the first time it is asked
 * for. Every instance works on the one shared store of models.
 */
public class ComponentModelCache implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Static, so every instance, including one made by deserialising, works on this store. The
   * serialised form of an instance holds no models.
   */
  private static final Cache CACHE = new Cache();

  private static final ComponentModelCache INSTANCE = new ComponentModelCache();

  /**
   * Gets the cache of the application.
   *
   * @return the cache
   */
  public static ComponentModelCache getInstance() {
    return INSTANCE;
  }

  /**
   * Gets the store of models.
   *
   * @return the store
   */
  protected Cache getCache() {
    return CACHE;
  }

  /**
   * Gets the loader that loads the models not held yet.
   *
   * @return the loader
   */
  protected ComponentModelCacheLoader getLoader() {
    return CACHE.loader;
  }

  /**
   * Gets the model of a page, loading it if it is not held yet.
   *
   * @param key the page and locale
   * @return the model
   * @throws Exception if the model cannot be loaded
   */
  public PIM getModel(ComponentModelCacheKey key) throws Exception {
    // get locks the store while it loads, so every other get, put and invalidation waits until
    // loading ends. A failed load stores nothing, so the next call tries again.
    return CACHE.get(key);
  }

  /**
   * Drops the model of a page, so that it is loaded again when next asked for.
   *
   * @param key the page and locale
   */
  public void invalidate(ComponentModelCacheKey key) {
    CACHE.remove(key);
  }

  /**
   * Drops the models of all pages.
   */
  public void invalidateAll() {
    CACHE.clear();
  }

  /**
   * The store of models, with the loader of the models it does not hold.
   */
  public static final class Cache implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<ComponentModelCacheKey, PIM> models =
      new HashMap<ComponentModelCacheKey, PIM>();

    private transient ComponentModelCacheLoader loader = new ComponentModelCacheLoader();

    /**
     * Holds a model.
     *
     * @param key the page and locale
     * @param model the model
     */
    public synchronized void put(ComponentModelCacheKey key, PIM model) {
      // Replaces a held model without calling the loader.
      models.put(key, model);
    }

    /**
     * Gets a model, loading it if it is not held yet.
     */
    private synchronized PIM get(ComponentModelCacheKey key) throws Exception {

      PIM model = models.get(key);
      if (model == null) {
        // A null model is stored but reads back as absent, so the next get loads it again.
        model = loader.load(key);
        models.put(key, model);
      }
      return model;
    }

    /**
     * Drops a model.
     */
    private synchronized void remove(ComponentModelCacheKey key) {
      models.remove(key);
    }

    /**
     * Drops all models.
     */
    private synchronized void clear() {
      models.clear();
    }

    /**
     * Makes a loader the one that loads models.
     *
     * @param newLoader the loader
     */
    public synchronized void registerCacheLoader(ComponentModelCacheLoader newLoader) {
      // Only models not yet held come from the new loader; held models stay until they are
      // invalidated.
      loader = newLoader;
    }

    /**
     * Stops a loader loading models; the default loader takes its place.
     *
     * @param oldLoader the loader
     */
    public synchronized void unregisterCacheLoader(ComponentModelCacheLoader oldLoader) {
      // Compared by identity: unregistering a loader that is not the current one does nothing.
      if (loader == oldLoader) {
        loader = new ComponentModelCacheLoader();
      }
    }

  }

}
