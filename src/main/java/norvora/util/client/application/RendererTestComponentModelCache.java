package norvora.util.client.application;

import norvora.util.client.model.DomainsContext;
import norvora.util.client.model.StylesContext;
import norvora.util.client.view.RendererContext;
import norvora.util.common.pim.parser.PIM;

/**
 * A refinement of
 * {@link norvora.util.client.application.ComponentModelCache} that allows
 * {@link norvora.util.client.model.DomainsContext} and
 * {@link norvora.util.client.model.StylesContext} to be set before loading
 * (parsing) the underlying automated test user interface model, be it white-
 * box or WYSIWYG-derived - vitally ensuring our view renders can be
 * properly tested.
 * 
 */
public class RendererTestComponentModelCache extends ComponentModelCache {

  private static final long serialVersionUID = 1L;

  private final RendererContext context;
  
  /**
   * Constructor.
   * @param aContext Renderer context.
   */
  public RendererTestComponentModelCache(RendererContext aContext) {
    super();
    this.context = aContext;
    // The context field is assigned before setupLoader runs, and the loader that super()
    // registered is swapped for one bound to aContext.
    setupLoader(aContext);
  }

  /** Custom ComponentModelCacheLoader to work with RendererContext. */
  public final class MockComponentModelCacheLoader extends
      ComponentModelCacheLoader {

    /** Renderer context. */
    private RendererContext context;
    
    /**
     * Constructor.
     * @param aContext Renderer context.
     */
    private MockComponentModelCacheLoader(RendererContext aContext) {
      super();
      this.context = aContext;
      this.setContext(aContext);
    }

    /**
     * Get renderer context.
     * @return The renderer context.
     */
    public RendererContext getContext() {
      return this.context;
    }

    /**
     * Set renderer context. 
     * @param aContext The renderer context.
     */
    public void setContext(RendererContext aContext) {
      this.context = aContext;
    }

    @Override
    public PIM load(ComponentModelCacheKey key) throws Exception {
      // Same as the parent load; it is overridden without changing behaviour.
      return super.load(key);
    }

    @Override
    public DomainsContext getDomainsContext() {
      // The first parent call loads the domains context. The static setter then replaces it with
      // the renderer context, and the second call returns that replacement.
      super.getDomainsContext(); // load the domains context
      ComponentModelCacheLoader.setDomainsContext(getContext());
      return super.getDomainsContext();
    }

    @Override
    public StylesContext getStylesContext() {
      // Same order as for domains: load first, then replace with the renderer context, then return
      // it.
      super.getStylesContext(); // load the styles context
      ComponentModelCacheLoader.setStylesContext(getContext());
      return super.getStylesContext();
    }
  }

  /**
   * Manually inject a cached model. Skip the loading altogether!
   * 
   * @param cmc Component model cache.
   * @param key A cache key.
   * @param model A PIM.
   * 
   */
  static public void putModel(final ComponentModelCache cmc,
      ComponentModelCacheKey key, final PIM model) {
    // Stores model under key directly in the cache given, with no loader involved for this entry.
    cmc.getCache().put(key, model);
  }
    
  /**
   * Tweak cache to use this mini custom loader.
   * @param context Renderer context.
   */
  private void setupLoader(RendererContext context) {
    // The loader installed by the parent is unregistered before the replacement is added, so the
    // cache is left with only MockComponentModelCacheLoader.
    getCache().unregisterCacheLoader(getLoader());
    getCache().registerCacheLoader(
        new MockComponentModelCacheLoader(context));
  }
}
