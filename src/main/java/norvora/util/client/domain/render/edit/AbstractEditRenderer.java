package norvora.util.client.domain.render.edit;

import norvora.util.type.Date;
import norvora.util.common.plugin.PlugIn;
import norvora.util.common.domain.DomainException;
import norvora.omega3.taglib.ScreenContext;
import norvora.omega3.user.UserPreferences;
import norvora.util.client.BidiUtils;
import norvora.util.client.ClientException;
import norvora.util.client.domain.ClientDomain;
import norvora.util.client.domain.convert.DomainConverter;
import norvora.util.client.domain.defaults.DomainDefault;
import norvora.util.client.model.Field;
import norvora.util.client.model.Parameters;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.common.useragent.UserAgent;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The base of the renderers that edit a field: it checks the field's target
 * path and gives what the edit controls share, such as their ID, value,
 * tooltip, width and validation.
 */
public abstract class AbstractEditRenderer extends AbstractComponentRenderer<Field> {

  /** The plug-in name of edit renderers. */
  public static final String NAME = "edit-renderer";

  /** Message: the field has no target path. */
  private static final int ERR_NO_TARGET_PATH = -121801;

  /** Message: the default value of the field's domain cannot be shown. */
  private static final int ERR_BAD_DEFAULT = -121803;

  private static final Path PAGE_SCOPE_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath("page");

  private static final Path SCREEN_CONTEXT_PATH = PAGE_SCOPE_PATH.extendPath("screenContext");

  /**
   * Client-side validation is added in createControl only when this page attribute is exactly
   * "true".
   */
  private static final Path VALIDATION_PATH = PAGE_SCOPE_PATH.extendPath("__o3jsval");

  private static final Path PREFERENCES_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(
    "session", "__o3uprefs");

  private static final Path USER_AGENT_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(
    "session", UserAgent.SESSION_KEY);

  private static final Path MANDATORY_TEXT_PATH = ClientPaths.CDEJ_RESOURCES_PATH.extendPath(
    "Text.MandatoryField");

  /**
   * This setting is read with readOptional, so a missing setting leaves the forms API off.
   */
  private static final Path FORMS_API_ENABLED_PATH = ClientPaths.CONFIG_RESOURCES_PATH.extendPath(
    "norvora.omega3.ApplicationConfiguration", "norvora.forms.api.enabled");

  /** The module of the Norvora forms API. */
  private static final String FORMS_API_MODULE = "norvora/util/ui/form/NorvoraFormsAPI";

  /**
   * {@inheritDoc}
   */
  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Accepts fields.
   *
   * @param data the data
   * @return <code>true</code> if the data is a field
   */
  @Override
  public boolean acceptData(Object data) {
    return data instanceof Field;
  }

  /**
   * Gets the path that the field's value is written to.
   *
   * @param field the field
   * @return the target path
   * @throws ClientException if the field has none
   */
  protected Path getTargetPath(Field field) throws ClientException {

    Path targetPath = field.getBinding().getTargetPath();
    if (targetPath == null) {
      throw new ClientException(ERR_NO_TARGET_PATH, getClass().getName());
    }
    return targetPath;
  }

  /**
   * Gets the label of a field: its LABEL parameter or, if that is empty, its
   * title.
   *
   * @param field the field
   * @param dataAccessor the data accessor
   * @return the label, or "" if it has none
   * @throws DataAccessException if a title text cannot be read
   */
  protected String getLabel(Field field, DataAccessor dataAccessor) throws DataAccessException {

    // A LABEL that is empty, not just null, falls back to the title.
    String label = field.getParameters().get("LABEL");
    if (isEmpty(label)) {
      label = getTitle(field, dataAccessor);
    }
    return label == null ? "" : label;
  }

  /**
   * Gives the number of rows of a field's HEIGHT parameter: one if it is not
   * a number.
   *
   * @param field the field
   * @return the number of rows
   */
  protected static int getRows(Field field) {

    try {
      // A missing HEIGHT throws NullPointerException, which is caught as a RuntimeException, so
      // missing, blank or non-numeric values all give 1. Zero and negative numbers are returned as
      // given.
      return Integer.parseInt(field.getParameters().get("HEIGHT").trim());
    } catch (RuntimeException e) {
      return 1;
    }
  }

  /**
   * Tells whether a field must be given a value.
   *
   * @param field the field
   * @return <code>true</code> if its MANDATORY parameter is true
   */
  protected boolean isMandatory(Field field) {
    // Only the exact text "true" counts; "TRUE" does not.
    return "true".equals(field.getParameters().getWithDefault("MANDATORY"));
  }

  /**
   * Gets the value a field shows: that of its source path or, if it has none
   * and its USE_DEFAULT parameter is true, the displayed default of its
   * domain.
   *
   * @param field the field
   * @param dataAccessor the data accessor
   * @return the formatted value, or <code>null</code> if there is none
   * @throws ClientException if the default cannot be formatted
   * @throws DataAccessException if the value cannot be read
   */
  protected String getValue(Field field, DataAccessor dataAccessor)
    throws ClientException, DataAccessException {

    // When there is a source path, its value is returned even if empty or null, and USE_DEFAULT is
    // ignored.
    if (field.getBinding().getSourcePath() != null) {
      return dataAccessor.get(field.getBinding().getSourcePath());
    }
    ClientDomain domain = field.getDomain();
    if (domain == null || !"true".equals(field.getParameters().getWithDefault("USE_DEFAULT"))) {
      return null;
    }
    DomainDefault domainDefault = (DomainDefault) domain.getPlugIn(DomainDefault.NAME);
    DomainConverter converter = (DomainConverter) domain.getPlugIn(DomainConverter.NAME);
    // A domain without a default or converter plug-in shows no value rather than failing.
    if (domainDefault == null || converter == null) {
      return null;
    }
    try {
      return converter.format(domainDefault.getDisplayedDefault());
    } catch (Exception e) {
      throw new ClientException(ERR_BAD_DEFAULT, e, domain.getName());
    }
  }

  /**
   * Gets the tooltip of a field's control: its TOOLTIP parameter or, if that
   * is empty, its label, followed for a date field by the user's date format
   * and, for a mandatory field that is dynamic or in an address, by the
   * mandatory field text.
   *
   * @param field the field
   * @param dataAccessor the data accessor
   * @return the tooltip, or "" if the field has no tooltip or label
   * @throws DataAccessException if a text cannot be read
   */
  protected String getTooltip(Field field, DataAccessor dataAccessor) throws DataAccessException {

    String text = field.getParameters().get("TOOLTIP");
    // TOOLTIP takes precedence over the label.
    StringBuilder tooltip = new StringBuilder(isEmpty(text) ? getLabel(field, dataAccessor) : text);
    // With neither a tooltip nor a label, no date format or mandatory text is added either.
    if (tooltip.length() == 0) {
      return "";
    }
    if (isDateDomain(field.getDomain())) {
      UserPreferences preferences = (UserPreferences) dataAccessor.getRaw(PREFERENCES_PATH);
      if (preferences != null) {
        tooltip.append(' ').append(preferences.getDateFormat());
      }
    }
    Parameters parameters = field.getParameters();
    // The mandatory text is added only for fields that are DYNAMIC "true" or STYLE "address".
    // Other mandatory fields get none.
    if (isMandatory(field)
      && ("true".equals(parameters.get("DYNAMIC")) || "address".equals(parameters.get("STYLE")))) {
      tooltip.append(' ').append(dataAccessor.get(MANDATORY_TEXT_PATH));
    }
    return tooltip.toString();
  }
  /**
   * Tells whether a domain holds dates: its default plug-in gives dates.
   */
  private static boolean isDateDomain(ClientDomain domain) throws DataAccessException {

    // A domain counts as holding dates only if its assumed default can be made and is a Date.
    // Failing to make it gives false.
    PlugIn defaults = domain == null ? null : domain.getPlugIn(DomainDefault.NAME);
    try {
      return defaults instanceof DomainDefault
        && ((DomainDefault) defaults).getAssumedDefault() instanceof Date;
    } catch (DomainException e) {
      return false;
    }
  }


  /**
   * Gets the format the user enters dates in, from the preferences in the
   * user's session.
   *
   * @param dataAccessor the data accessor
   * @return the pattern, such as "d/M/yyyy"; the default one if the session
   *         holds no preferences
   * @throws DataAccessException if the preferences cannot be read
   */
  protected String getUserDateFormat(DataAccessor dataAccessor) throws DataAccessException {

    UserPreferences preferences = (UserPreferences) dataAccessor.getRaw(PREFERENCES_PATH);
    // Without preferences in the session, UserPreferences.DEFAULT_DATE_FORMAT is used.
    return preferences == null ? UserPreferences.DEFAULT_DATE_FORMAT : preferences.getDateFormat();
  }

  /**
   * Creates the HTML control of a field and adds the field to the form: the
   * control gets a new ID and name, the tooltip as its title, the width, tab
   * index and blur action that the parameters ask for, and the domain's
   * validation when the page validates on the client.
   *
   * @param parent a node of the document
   * @param elementName the name of the control element
   * @param field the field
   * @param context the renderer context
   * @return the control, not yet appended
   * @throws DataAccessException if the data cannot be read
   */
  protected Element createControl(Node parent, String elementName, Field field,
    RendererContext context) throws DataAccessException {
    // Each call takes a new ID from the page, so two controls made this way never share one.
    return createControl(parent, elementName, field, context, context.getPage().createID());
  }

  /**
   * Creates the HTML control of a field, as
   * {@link #createControl(Node, String, Field, RendererContext)} does, with
   * an ID given.
   *
   * @param parent a node of the document
   * @param elementName the name of the control element
   * @param field the field
   * @param context the renderer context
   * @param id the ID and name of the control
   * @return the control, not yet appended
   * @throws DataAccessException if the data cannot be read
   */
  protected Element createControl(Node parent, String elementName, Field field,
    RendererContext context, String id) throws DataAccessException {

    DataAccessor dataAccessor = context.getDataAccessor();
    Parameters parameters = field.getParameters();
    Element control = HTMLUtils.createElement(parent, elementName);
    control.setAttribute("id", id);
    // The name equals the ID, so the submitted parameter is found by the control's ID.
    control.setAttribute("name", id);
    String tooltip = getTooltip(field, dataAccessor);
    if (tooltip.length() > 0) {
      control.setAttribute("title", tooltip);
    }
    String width = getWidthStyle(parameters.get("WIDTH"), parameters.get("WIDTH_UNITS"));
    if (width != null) {
      control.setAttribute("style", width);
    }
    if ("true".equals(parameters.get("INITIAL_FOCUS"))) {
      // Only INITIAL_FOCUS "true" sets a tab index, and that index is always 1.
      control.setAttribute("tabindex", "1");
    }
    String onBlur = parameters.get("ONBLUR_ACTION");
    // Validation runs after any ONBLUR_ACTION. For example, "doX()" in domain D gives
    // "doX();pv('D',this);".
    if (field.getDomain() != null && "true".equals(readOptional(dataAccessor, VALIDATION_PATH))) {
      String validation = "pv('" + field.getDomain().getName() + "',this);";
      onBlur = isEmpty(onBlur) ? validation : onBlur + ";" + validation;
    }
    if (!isEmpty(onBlur)) {
      control.setAttribute("onblur", onBlur);
    }
    // The field joins the form here, before the caller appends the returned control.
    context.addFormItem(field, getLabel(field, dataAccessor), id, isMandatory(field));
    return control;
  }

  /**
   * Gives the width style of a control: a percentage of the space, or a
   * number of characters when the units are CHARS.
   *
   * @param width the WIDTH parameter
   * @param units the WIDTH_UNITS parameter
   * @return the style, or <code>null</code> if there is no width
   */
  protected static String getWidthStyle(String width, String units) {

    if (isEmpty(width)) {
      return null;
    }
    if ("CHARS".equals(units)) {
      try {
        // Widths are counted in characters plus one, with room for padding. For example, WIDTH
        // "20" gives "max-width: calc(21ch + 2rem);". A non-number gives no style.
        return "max-width: calc(" + (Integer.parseInt(width.trim()) + 1) + "ch + 2rem);";
      } catch (NumberFormatException e) {
        return null;
      }
    }
    // Outside CHARS, the WIDTH text is used as a percentage exactly as given, untrimmed and
    // unchecked.
    return "width: " + width + "%;";
  }

  /**
   * Marks a control that edits text with its direction when bidirectional
   * text support is on.
   *
   * @param control the control
   * @param text the text it holds, or <code>null</code>
   */
  protected void setDirection(Element control, String text) {

    if (BidiUtils.isBidi()) {
      // The direction is resolved from the text itself, and only when bidirectional support is on.
      control.setAttribute("dir", BidiUtils.getResolvedBaseTextDirection(text));
    }
  }

  /**
   * Tells whether the page is shown in a context, such as a modal dialog.
   *
   * @param dataAccessor the data accessor
   * @param bit the context bit, such as {@link ScreenContext#MODAL}
   * @return <code>true</code> if the page's screen context has the bit
   * @throws DataAccessException if the screen context cannot be read
   */
  protected boolean isInScreenContext(DataAccessor dataAccessor, int bit)
    throws DataAccessException {

    ScreenContext screenContext = (ScreenContext) dataAccessor.getRaw(SCREEN_CONTEXT_PATH);
    // A page with no screen context is in no context.
    return screenContext != null && screenContext.hasContextBits(bit);
  }

  /**
   * Tells whether the user's browser, as the session knows it, is a mobile
   * one.
   *
   * @param dataAccessor the data accessor
   * @return <code>true</code> for a mobile browser
   * @throws DataAccessException if the user agent cannot be read
   */
  protected boolean isMobile(DataAccessor dataAccessor) throws DataAccessException {

    Object userAgent = dataAccessor.getRaw(USER_AGENT_PATH);
    // The instanceof check also covers a session that has no user agent stored.
    return userAgent instanceof UserAgent && ((UserAgent) userAgent).isMobile();
  }

  /**
   * Registers a control with the Norvora forms API, which lets scripts follow
   * the form's changes, when the API is enabled and the page is modal.
   *
   * @param context the renderer context
   * @param adapter the name of the control's adapter script, such as
   *          "TextEditRendererFormEventsAdapter"
   * @param id the control's ID
   * @param targetPath the field's target path
   * @throws DataAccessException if the screen context cannot be read
   */
  protected void registerWithFormsAPI(RendererContext context, String adapter, String id,
    Path targetPath) throws DataAccessException {

    // requireFormsAPI has already added the API module, so only the adapter's module is added
    // below.
    if (!requireFormsAPI(context)) {
      return;
    }
    String module = "norvora/util/ui/form/renderer/" + adapter;
    context.getPage().addRequire(module);
    // The script waits for both modules to load before it registers the adapter for this control.
    context.getPage().addScript("require([\"" + FORMS_API_MODULE + "\",\"" + module
      + "\"], function(){norvora.util.ui.form.NorvoraFormsAPI.registerComponent("
      + "new norvora.util.ui.form.renderer." + adapter + "('" + id + "', '" + targetPath
      + "')); });");
  }

  /**
   * Adds the Norvora forms API to the page's modules when the API is enabled
   * and the page is modal. A renderer that loads widgets calls it first, so
   * that the API is loaded before them.
   *
   * @param context the renderer context
   * @return <code>true</code> if controls are registered with the API
   * @throws DataAccessException if the screen context cannot be read
   */
  protected boolean requireFormsAPI(RendererContext context) throws DataAccessException {

    DataAccessor dataAccessor = context.getDataAccessor();
    // The API is used only when the setting is exactly "true" and the page is modal.
    if (!"true".equals(readOptional(dataAccessor, FORMS_API_ENABLED_PATH))
      || !isInScreenContext(dataAccessor, ScreenContext.MODAL)) {
      return false;
    }
    context.getPage().addRequire(FORMS_API_MODULE);
    return true;
  }

  /**
   * Reads a value that may be absent, such as an optional setting.
   *
   * @param dataAccessor the data accessor
   * @param path the path
   * @return the value, or <code>null</code> if no data answers to the path
   */
  protected static String readOptional(DataAccessor dataAccessor, Path path) {

    try {
      return dataAccessor.get(path);
    } catch (DataAccessException e) {
      // Any read failure counts as absent, not only a missing path.
      return null;
    }
  }

  /**
   * Tells whether a text is <code>null</code> or empty.
   *
   * @param text the text
   * @return <code>true</code> if it is
   */
  protected static boolean isEmpty(String text) {
    return text == null || text.length() == 0;
  }

}
