package norvora.omega3.codetable;

import java.util.Locale;

/**
 * Loads code tables, and the items of a hierarchy of code tables.
 */
public interface CodeTableLoader {

  /**
   * Loads a code table.
   *
   * @param tableName the name of the table
   * @param locale the locale of the descriptions
   * @param version the version of the table, 0 for the current one
   * @return the table
   */
  CodeTable loadCodeTable(String tableName, Locale locale, int version);

  /**
   * Loads the items of the table below a table in its hierarchy that are the
   * children of one item.
   *
   * @param tableName the name of the parent item's table
   * @param code the code of the parent item
   * @param locale the locale of the descriptions
   * @return the child table, holding only the item's children
   */
  CodeTable loadChildCodeTable(String tableName, String code, Locale locale);

  /**
   * Gives the codes that select an item in the lists of its hierarchy: its
   * ancestors' codes, from the top table down, then its own.
   *
   * @param tableName the name of the item's table
   * @param code the code of the item
   * @param locale the locale
   * @return the codes, one a table
   */
  String[] loadSelectedCodes(String tableName, String code, Locale locale);

}
