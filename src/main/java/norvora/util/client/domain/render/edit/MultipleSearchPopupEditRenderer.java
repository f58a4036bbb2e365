package norvora.util.client.domain.render.edit;

import norvora.util.client.model.Field;
import norvora.util.client.model.Page;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.util.StringUtils;

/**
 * Edits a field whose value is chosen on one of several search pop-up pages,
 * the one for the code that the user picks. The search button has the LABEL,
 * IMAGE and IMAGE_HOVER of the keys "popup-config.<i>domain</i>", for the
 * field's domain; every entry of the configuration (see
 * {@link SingleSearchPopupEditRenderer}) is a pop-up, picked by its CT_CODE.
 */
public class MultipleSearchPopupEditRenderer extends SingleSearchPopupEditRenderer {

  /** The kind of the pop-ups: the page is the one of the code picked. */
  private static final String POPUP_KIND = "DYNAMIC";

  /**
   * Gets the configuration of the search button: the keys of the field's
   * domain.
   *
   * @param field the field
   * @param dataAccessor the data accessor
   * @return the prefix of the keys, such as "popup-config.A_DOMAIN"
   */
  @Override
  protected String getSearchConfig(Field field, DataAccessor dataAccessor) {
    // All entries share the button keys of the domain, not those of an entry number.
    return CONFIG_PREFIX + "." + field.getDomain().getName();
  }

  /**
   * Gets the script that opens the pop-up of the code picked.
   *
   * @param config the prefix of the keys of the search button's configuration
   * @param id the ID of the field's value
   * @param dataAccessor the data accessor
   * @return the script
   */
  @Override
  protected String getOpenScript(String config, String id, DataAccessor dataAccessor) {
    // The script is passed two element IDs, as 'f1_a' and 'f1' for an ID of "f1".
    return "openPopupFromCTCodeNoDomain('" + id + "_a','" + id + "',this,'', '', '');";
  }

  /**
   * Adds the page scripts of the field: the one of a single pop-up and, for
   * every pop-up entry, one that sets its properties.
   *
   * @param page the page
   * @param fieldID the ID of the field's element
   * @param dataAccessor the data accessor
   * @throws DataAccessException if the configuration cannot be read
   */
  @Override
  protected void addScripts(Page page, String fieldID, DataAccessor dataAccessor)
    throws DataAccessException {

    // The single pop-up's script is added before the entry scripts, so it comes first on the page.
    super.addScripts(page, fieldID, dataAccessor);
    // Entries are numbered from 1 to the count inclusive. A count of 0 adds no entry scripts.
    for (int i = 1; i <= getEntryCount(dataAccessor); i++) {
      String entry = CONFIG_PREFIX + "." + i;
      // The properties are positional: their order is the order setPopupProperties takes. A
      // PAGE_ID of "X" becomes "XPage.do". A missing PARAMETERS gives the text "null", and a
      // missing INSERT_MODE gives "overwrite".
      String[] properties = new String[] {
        getSetting(dataAccessor, entry + ".PAGE_ID") + "Page.do",
        getSetting(dataAccessor, entry + ".DOMAIN"),
        getSetting(dataAccessor, entry + ".CT_CODE"),
        getSetting(dataAccessor, entry + ".WIDTH"),
        getSetting(dataAccessor, entry + ".HEIGHT"),
        getSetting(dataAccessor, entry + ".SCROLLBARS"),
        getOptionalSetting(dataAccessor, entry + ".PARAMETERS", "null"),
        getOptionalSetting(dataAccessor, entry + ".INSERT_MODE", "overwrite"),
        POPUP_KIND};
      // Each property is wrapped in double quotes and joined with commas, as "XPage.do","D",... .
      page.addScript("setPopupProperties(\"" + StringUtils.join("\",\"", properties) + "\");");
    }
  }

}
