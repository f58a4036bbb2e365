package norvora.util.client.view.internal;

import norvora.util.client.ClientException;
import norvora.util.client.domain.ClientDomain;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.DomainsContext;
import norvora.util.client.model.Field;
import norvora.util.client.model.FormItem;
import norvora.util.client.model.Page;
import norvora.util.client.model.StylesContext;
import norvora.util.client.model.internal.FormItems;
import norvora.util.client.view.ComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.client.view.Style;
import norvora.util.common.domain.DomainException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInException;

import javax.servlet.jsp.PageContext;

import org.w3c.dom.DocumentFragment;

/**
 * The renderer context of a page being rendered.
 */
public class DefaultRendererContext implements RendererContext {

  /** Message: the component has no renderer. */
  private static final int ERR_NO_RENDERER = -121905;

  /** The plug-in name of the renderer of an edited field's domain. */
  private static final String EDIT_RENDERER = "edit-renderer";

  /** The plug-in name of the renderer of a shown field's domain. */
  private static final String VIEW_RENDERER = "view-renderer";

  /** The prefix of the unique IDs that the client's renderers give elements. */
  private static final String UNIQUE_ID_PREFIX = "__o3uid_coreinf_";

  private final Page page;

  private final FormItems formItems;

  private final PageContext pageContext;

  private final DataAccessor dataAccessor;

  private final DomainsContext domainsContext;

  private final StylesContext stylesContext;

  /** The number of IDs generated. */
  private int generatedIDs;

  /**
   * Creates a context.
   *
   * @param page the page
   * @param formItems the page's form
   * @param pageContext the JSP page context that legacy tags run in, or
   *          <code>null</code>
   * @param dataAccessor the data accessor
   * @param domainsContext the domains
   * @param stylesContext the styles
   */
  public DefaultRendererContext(Page page, FormItems formItems, PageContext pageContext,
    DataAccessor dataAccessor, DomainsContext domainsContext, StylesContext stylesContext) {
    this.page = page;
    this.formItems = formItems;
    this.pageContext = pageContext;
    this.dataAccessor = dataAccessor;
    this.domainsContext = domainsContext;
    this.stylesContext = stylesContext;
  }

  /**
   * {@inheritDoc}
   */
  public Page getPage() {
    return page;
  }

  /**
   * Gets the JSP page context.
   *
   * @return the page context, or <code>null</code>
   */
  public PageContext getPageContext() {
    return pageContext;
  }

  /**
   * {@inheritDoc}
   */
  public DataAccessor getDataAccessor() {
    return dataAccessor;
  }

  /**
   * {@inheritDoc}
   */
  public ClientDomain getDomain(String name) throws DomainException {
    return domainsContext.getDomain(name);
  }

  /**
   * {@inheritDoc}
   */
  public ClientDomain getDomainForCodeTable(String codeTableName) throws DomainException {
    return domainsContext.getDomainForCodeTable(codeTableName);
  }

  /**
   * {@inheritDoc}
   */
  public Style getStyle(String name) throws PlugInException {
    return stylesContext.getStyle(name);
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  public void render(Component component, DocumentFragment fragment, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    // rendererOf has checked only that this is a ComponentRenderer, not which component type it
    // takes, so the cast is unchecked.
    ComponentRenderer<Component> renderer = (ComponentRenderer<Component>) rendererOf(component);
    // The renderer's data check runs before anything is appended to the fragment.
    RendererUtils.acceptData(component, renderer);
    renderer.render(component, fragment, this, contract);
  }

  /**
   * Finds the renderer of a component: that of its style if it names one,
   * otherwise that of its domain if it is a field, the edit renderer when it
   * has a target path and the view renderer when it has not.
   */
  private Object rendererOf(Component component) throws ClientException, PlugInException {

    Object renderer = null;
    // A named style takes precedence over a field's domain, with no fallback to the domain.
    if (component.getStyle() != null) {
      renderer = getStyle(component.getStyle()).getComponentRenderer();
    } else if (component instanceof Field && ((Field) component).getDomain() != null) {
      Field field = (Field) component;
      // A field with a target path is edited, and one without is only shown.
      renderer = field.getDomain().getPlugIn(
        field.getBinding().getTargetPath() != null ? EDIT_RENDERER : VIEW_RENDERER);
    }
    // This is also true when nothing was found (null). The message names the component class and
    // its style, which may be null.
    if (!(renderer instanceof ComponentRenderer)) {
      throw new ClientException(ERR_NO_RENDERER, component.getClass().getName(),
        component.getStyle());
    }
    return renderer;
  }

  /**
   * {@inheritDoc}
   */
  public void addFormItem(Field field, String label, String id, boolean mandatory) {

    // A field without a domain gives a form item with no domain name.
    FormItem item = new FormItem(field.getBinding().getTargetPath(), label,
      field.getDomain() == null ? null : field.getDomain().getName(), mandatory);
    item.setID(id);
    formItems.add(item);
  }

  /**
   * {@inheritDoc}
   */
  public FormItem getTargetFormItem(Path targetPath, String label) {

    FormItem item = formItems.getFormItem(targetPath);
    // Only the first request for a path sets the label. Later calls share that item and its label.
    if (item == null) {
      item = new FormItem(targetPath, label, null, false);
      formItems.add(item);
    }
    // An item added with a null ID gets one on its first request. It is counted in generatedIDs
    // although the page creates it, so unique IDs also count form controls.
    if (item.getID() == null) {
      generatedIDs++;
      item.setID(page.createID(targetPath));
    }
    return item;
  }

  /**
   * {@inheritDoc} The ID ends with the number of IDs, of form controls and
   * of elements, that the context has generated, this one included.
   */
  public String generateUniqueID() {
    // Pre-increment, so the first ID ends in 1. For example, after two form-control IDs the next
    // call gives the prefix followed by 3.
    return UNIQUE_ID_PREFIX + ++generatedIDs;
  }

}
