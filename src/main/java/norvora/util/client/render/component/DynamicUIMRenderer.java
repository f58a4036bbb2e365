package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.application.ComponentModelCache;
import norvora.util.client.application.ComponentModelCacheKey;
import norvora.util.client.model.Component;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.common.pim.parser.CMID;
import norvora.util.common.pim.parser.PIM;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

/**
 * Renders a component model of a dynamic UIM page in place of the component:
 * the model named by the property <code>component-model-id</code> (a
 * {@link CMID}) of the page named by the page parameter
 * <code>__o3dpid</code>, taken from the {@link ComponentModelCache}.
 */
public class DynamicUIMRenderer extends AbstractComponentRenderer<Component> {

  /** The page parameter naming the dynamic UIM page. */
  private static final Path PAGE_ID_PATH = ClientPaths.PARAM_PATH.extendPath("__o3dpid");

  /** Message: the renderer cannot be configured or cannot render the page. */
  private static final int ERR_RENDERER_FAILED = -132000;

  /**
   * Set by acceptConfiguration and read by render.
   */
  private CMID componentModelID;

  /**
   * Requires the property <code>component-model-id</code> to name a
   * {@link CMID}.
   *
   * @return <code>true</code>
   * @throws PlugInException if it does not
   */
  @Override
  public boolean acceptConfiguration() throws PlugInException {

    try {
      // An unset property ends in a NullPointerException and a malformed one in an
      // IllegalArgumentException. Both become a configuration failure that keeps the cause.
      componentModelID = CMID.valueOf(getProperty("component-model-id"));
    } catch (NullPointerException | IllegalArgumentException e) {
      throw new ClientPlugInException(ERR_RENDERER_FAILED, e, getClass().getName());
    }
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    String pageID = context.getDataAccessor().get(PAGE_ID_PATH);
    // A missing or empty page ID is an error, not an empty rendering.
    if (pageID == null || pageID.length() == 0) {
      throw new ClientException(ERR_RENDERER_FAILED,
        new Exception("No dynamic UIM page is named by " + PAGE_ID_PATH),
        getClass().getName());
    }
    PIM model;
    try {
      // The cache is keyed by page and locale, so each locale gets its own model.
      model = ComponentModelCache.getInstance().getModel(
        new ComponentModelCacheKey(pageID, getLocale()));
    } catch (ClientException e) {
      // A ClientException passes through with its own code; every other exception is wrapped. The
      // narrower catch must come first.
      throw e;
    } catch (Exception e) {
      throw new ClientException(ERR_RENDERER_FAILED, e, getClass().getName());
    }
    Component componentModel = model.getComponentModel(componentModelID);
    // A page without this component model renders nothing.
    if (componentModel != null) {
      // The model gets this component's own contract, not a subcontract.
      context.render(componentModel, fragment, contract);
    }
  }

}
