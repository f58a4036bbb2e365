package norvora.util.client.domain.render.edit;

import norvora.util.client.BidiUtils;
import norvora.util.client.ClientException;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Field;
import norvora.util.client.model.Page;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Edits a field whose value is chosen on a search pop-up page: the field
 * shows its value, which the pop-up replaces with the description of the one
 * chosen, with a button that clears the value and one that opens the pop-up.
 * <p>
 * The pop-ups are configured in the property resource that the
 * "property-resource-name" property names: "popup-config-count" entries, the
 * entry <i>i</i> having the keys "popup-config.<i>i</i>.DOMAIN", PAGE_ID,
 * WIDTH, HEIGHT, SCROLLBARS and LABEL and, optionally, IMAGE, IMAGE_HOVER,
 * PARAMETERS (of the pop-up page) and INSERT_MODE ("overwrite" if not set). A
 * field uses the entry of its domain. The properties "popup-field-span-class",
 * "popup-actions-class" and "popup-action-class" set the CSS classes of the
 * field, of its buttons' span and of its buttons.
 */
public class SingleSearchPopupEditRenderer extends AbstractEditRenderer {

  /** The property naming the property resource of the pop-up configuration. */
  public static final String RESOURCE_PROPERTY = "property-resource-name";

  /** The prefix of the keys of the pop-up configuration. */
  protected static final String CONFIG_PREFIX = "popup-config";

  /** Message: the pop-up configuration is missing or does not fit the field. */
  private static final int ERR_BAD_CONFIGURATION = -132000;

  private static final String DEFAULT_FIELD_CLASS =
    "popup-field bx--popup-field bx--popup-field--sm";

  private static final String DEFAULT_ACTIONS_CLASS = "popup-actions";

  private static final String DEFAULT_ACTION_CLASS = "popup-action";

  private static final String DESCRIPTION_CLASS = "desc " + BaseTextEditRenderer.INPUT_CLASSES;

  private static final String DEFAULT_SEARCH_IMAGE =
    "../themes/norvora/images/search--20-enabled.svg";

  /** The clear image when the client's resources name none, in the application. */
  private static final String DEFAULT_CLEAR_IMAGE = "themes/norvora/images/close--16-enabled.svg";

  private static final String DEFAULT_CLEAR_TEXT = "Click here to clear the selected value";

  /**
   * Accepts a configuration that names the property resource.
   *
   * @return <code>true</code>
   * @throws PlugInException if it names none
   */
  @Override
  public boolean acceptConfiguration() throws PlugInException {
    // Checked here so that every setting read in render can name the resource.
    getRequiredClientProperty(RESOURCE_PROPERTY);
    return true;
  }

  /**
   * {@inheritDoc}
   *
   * @throws ClientException if the pop-up configuration is missing or has no
   *           entry for the field's domain
   */
  public void render(Field field, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException {

    getTargetPath(field);
    DataAccessor dataAccessor = context.getDataAccessor();
    // All of the field's element IDs come from this one ID: the group, the hidden inputs, the
    // description and both buttons.
    String id = context.getPage().createID();
    String fieldID = "pfID" + id;
    String openScript;
    String label;
    String image;
    String hoverImage;
    // Failures reading the configuration are reported as a bad configuration; getSearchConfig
    // throws its own ClientException when no entry fits.
    try {
      String config = getSearchConfig(field, dataAccessor);
      openScript = getOpenScript(config, id, dataAccessor);
      label = getSetting(dataAccessor, config + ".LABEL");
      image = getOptionalSetting(dataAccessor, config + ".IMAGE", DEFAULT_SEARCH_IMAGE);
      // Without IMAGE_HOVER the hover image is the image itself, so the button does not change.
      hoverImage = getOptionalSetting(dataAccessor, config + ".IMAGE_HOVER", image);
      addScripts(context.getPage(), fieldID, dataAccessor);
    } catch (DataAccessException e) {
      throw new ClientException(ERR_BAD_CONFIGURATION, e, getClass().getName());
    }
    // A field with no source path starts empty.
    String value = field.getBinding().getSourcePath() == null ? null
      : dataAccessor.get(field.getBinding().getSourcePath());
    boolean empty = isEmpty(value);

    Element root = HTMLUtils.appendElement(fragment, "span",
      getProperty("popup-field-span-class", DEFAULT_FIELD_CLASS));
    root.setAttribute("id", fieldID);
    root.setAttribute("role", "group");
    // The description and the value each go in a hidden input, both starting with the stored
    // value; the pop-up mappings below fill them.
    appendHiddenInput(root, id + "_desc", id + "_deschf", value);
    appendHiddenInput(root, id, id + "_value", value);
    Element description = HTMLUtils.appendElement(root, "span", DESCRIPTION_CLASS);
    // The span shows the stored value until the pop-up writes a description into it.
    description.setAttribute("id", id + "_desc");
    if (!empty) {
      BidiUtils.appendText(description, value);
    }

    Element actions = HTMLUtils.appendElement(root, "span",
      getProperty("popup-actions-class", DEFAULT_ACTIONS_CLASS));
    String actionClass = getProperty("popup-action-class", DEFAULT_ACTION_CLASS);
    // The resource and the default name paths inside the application, so "../" is added here; the
    // default search image already has it.
    String clearImage = "../" + getOptionalResource(dataAccessor, "clearPopup.image",
      DEFAULT_CLEAR_IMAGE);
    // The clear button is hidden while the field has no value.
    appendButton(actions, id + "_clear", "bx--search-close " + actionClass
      + (empty ? " bx--search-close--hidden" : ""),
      getOptionalResource(dataAccessor, "clearPopup.text", DEFAULT_CLEAR_TEXT),
      "return clearPopup(this,arguments[0])", clearImage, clearImage);
    // The mappings are added before the open script so the pop-up knows where to write the value
    // and the description, which goes to both the span and its hidden input.
    appendButton(actions, id + "_a", actionClass, label,
      "addPopupMapping('" + id + "','value','" + id + "_value');"
        + "addPopupMapping('" + id + "','description','" + id + "_desc');"
        + "addPopupMapping('" + id + "','description','" + id + "_deschf');"
        + openScript + ";return false;", image, hoverImage);

    // The form item is the input named by the bare ID, which holds the value.
    context.addFormItem(field, getLabel(field, dataAccessor), id, isMandatory(field));
  }

  /**
   * Finds the configuration of the search button: the entry of the field's
   * domain.
   *
   * @param field the field
   * @param dataAccessor the data accessor
   * @return the prefix of the keys of the configuration, such as
   *         "popup-config.1"
   * @throws ClientException if no entry is for the field's domain
   * @throws DataAccessException if the configuration cannot be read
   */
  protected String getSearchConfig(Field field, DataAccessor dataAccessor)
    throws ClientException, DataAccessException {

    // A field with no domain matches no entry, as equals(null) is false.
    String domainName = field.getDomain() == null ? null : field.getDomain().getName();
    // Entries are numbered from 1 to the count inclusive; the first whose DOMAIN matches wins, and
    // a count of zero finds none.
    for (int i = 1; i <= getEntryCount(dataAccessor); i++) {
      String entry = CONFIG_PREFIX + "." + i;
      // An entry with no DOMAIN setting makes the search fail with a DataAccessException rather
      // than being skipped.
      if (getSetting(dataAccessor, entry + ".DOMAIN").equals(domainName)) {
        return entry;
      }
    }
    throw new ClientException(ERR_BAD_CONFIGURATION, getClass().getName());
  }

  /**
   * Gets the script that opens the pop-up of the field.
   *
   * @param config the prefix of the keys of the search button's configuration
   * @param id the ID of the field's value
   * @param dataAccessor the data accessor
   * @return the script
   * @throws DataAccessException if the configuration cannot be read
   */
  protected String getOpenScript(String config, String id, DataAccessor dataAccessor)
    throws DataAccessException {

    // PAGE_ID "Person_search" opens "Person_searchPage.do"; with no PARAMETERS the script gets the
    // quoted text 'null'.
    return "openPopupNoDomain('" + id + "_a','" + id + "','"
      + getSetting(dataAccessor, config + ".PAGE_ID") + "Page.do','"
      + getOptionalSetting(dataAccessor, config + ".PARAMETERS", "null") + "','"
      + getSetting(dataAccessor, config + ".WIDTH") + "','"
      + getSetting(dataAccessor, config + ".HEIGHT") + "','"
      + getSetting(dataAccessor, config + ".SCROLLBARS") + "','"
      + getOptionalSetting(dataAccessor, config + ".INSERT_MODE", "overwrite")
      + "','',false,'','');";
  }

  /**
   * Adds the page scripts of the field: one that follows the field's changes.
   *
   * @param page the page
   * @param fieldID the ID of the field's element
   * @param dataAccessor the data accessor
   * @throws DataAccessException if the configuration cannot be read
   */
  protected void addScripts(Page page, String fieldID, DataAccessor dataAccessor)
    throws DataAccessException {
    page.addScript("norvora.util.addPopupFieldListener('" + fieldID + "');");
  }

  /**
   * Gets the number of pop-up entries.
   *
   * @param dataAccessor the data accessor
   * @return the number
   * @throws DataAccessException if it cannot be read
   */
  protected int getEntryCount(DataAccessor dataAccessor) throws DataAccessException {
    // The count is trimmed, so " 3 " reads as 3.
    return Integer.parseInt(getSetting(dataAccessor, CONFIG_PREFIX + "-count").trim());
  }

  /**
   * Gets a setting of the pop-up configuration.
   *
   * @param dataAccessor the data accessor
   * @param key the key, such as "popup-config.1.DOMAIN"
   * @return the value
   * @throws DataAccessException if it is not set
   */
  protected String getSetting(DataAccessor dataAccessor, String key) throws DataAccessException {
    // The key "popup-config.1.DOMAIN" in resource R is read from
    // R.properties[popup-config.1.DOMAIN] under the application property resources.
    return dataAccessor.get(ClientPaths.APP_PROP_RESOURCE_PATH.extendPath(
      getProperty(RESOURCE_PROPERTY) + ".properties[" + key + "]"));
  }

  /**
   * Gets a setting of the pop-up configuration that may be absent.
   *
   * @param dataAccessor the data accessor
   * @param key the key
   * @param defaultValue the value if it is not set
   * @return the value
   */
  protected String getOptionalSetting(DataAccessor dataAccessor, String key,
    String defaultValue) {

    String value = readOptional(dataAccessor, ClientPaths.APP_PROP_RESOURCE_PATH.extendPath(
      getProperty(RESOURCE_PROPERTY) + ".properties[" + key + "]"));
    // A setting that is set but empty also gets the default.
    return isEmpty(value) ? defaultValue : value;
  }

  /**
   * Reads a text resource of the client that may be absent.
   */
  private static String getOptionalResource(DataAccessor dataAccessor, String key,
    String defaultValue) {

    String value = readOptional(dataAccessor, ClientPaths.CDEJ_RESOURCES_PATH.extendPath(key));
    return isEmpty(value) ? defaultValue : value;
  }

  /**
   * Appends a hidden input that holds the value of the field.
   */
  private static void appendHiddenInput(Element parent, String name, String id, String value) {

    Element input = HTMLUtils.appendElement(parent, "input", null);
    input.setAttribute("type", "hidden");
    input.setAttribute("name", name);
    input.setAttribute("id", id);
    // An empty value leaves the attribute off, so the input has no value.
    if (!isEmpty(value)) {
      input.setAttribute("value", value);
    }
  }

  /**
   * Appends a button showing an image, which changes to its hover image when
   * the button has the focus or the pointer is on it.
   */
  private static void appendButton(Element parent, String id, String cssClass, String title,
    String onclick, String image, String hoverImage) {

    // The script handlers need the static content URLs; the image element's own source is set from
    // the image as given.
    String src = RendererUtils.getStaticContentURL(image);
    String hoverSrc = RendererUtils.getStaticContentURL(hoverImage);
    Element button = HTMLUtils.appendElement(parent, "button", cssClass);
    button.setAttribute("type", "button");
    button.setAttribute("id", id);
    button.setAttribute("title", title);
    button.setAttribute("onclick", onclick);
    // The hover image shows while the button has the focus as well as while the pointer is on it
    // or pressed.
    button.setAttribute("onfocus", "this.children[0].src = '" + hoverSrc + "';");
    button.setAttribute("onblur", "this.children[0].src = '" + src + "';");
    Element img = HTMLUtils.appendElement(button, "img", "popup-action-image");
    RendererUtils.setSrcOnImgElement(img, image);
    img.setAttribute("alt", title);
    img.setAttribute("onmouseover", "this.src = '" + hoverSrc + "';");
    img.setAttribute("onmousedown", "this.src = '" + hoverSrc + "';");
    img.setAttribute("onmouseup", "this.src = '" + src + "';");
    img.setAttribute("onmouseout", "this.src = '" + src + "';");
  }

}
