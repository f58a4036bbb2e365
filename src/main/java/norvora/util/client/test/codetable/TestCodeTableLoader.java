package norvora.util.client.test.codetable;

import norvora.omega3.codetable.CodeTable;
import norvora.omega3.codetable.CodeTableLoader;
import norvora.util.common.util.CodeItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Test double: a code table loader holding in memory the code tables that the
 * renderer tests use, the hierarchy of occupation (SOC) tables. It holds one
 * version of each table, with descriptions in one language, whatever the
 * version and locale asked.
 */
public class TestCodeTableLoader implements CodeTableLoader {

  /** The tables of the hierarchy, from the top: name and display name. */
  private static final String[][] HIERARCHY = {
    {"SOCMajor", "Major Group"},
    {"SOCMinor", "Minor Group"},
    {"SOCBroad", "Broad Occup."},
    {"SOCDetailed", "Detailed Occup."}
  };

  /** The items, in order: table, code, parent code, description. */
  private static final String[][] ITEMS = {
    {"SOCMajor", "15-0000", null, "Computer and Mathematical Occupations"},
    {"SOCMajor", "45-0000", null, "Farming, Fishing, and Forestry Occupations"},
    {"SOCMajor", "55-0000", null, "Military Specific Occupations"},
    {"SOCMinor", "15-1000", "15-0000", "Computer Specialists"},
    {"SOCMinor", "15-2000", "15-0000", "Mathematical Science Occupations"},
    {"SOCBroad", "15-1020", "15-1000", "Computer Programmers"},
    {"SOCBroad", "15-1030", "15-1000", "Computer Software Engineers"},
    {"SOCDetailed", "15-1021", "15-1020", "Computer Programmers"}
  };

  /**
   * {@inheritDoc}
   */
  public CodeTable loadCodeTable(String tableName, Locale locale, int version) {
    // The version and locale do not change the content: every item of the table's level is
    // returned.
    return createTable(level(tableName), null, locale);
  }

  /**
   * {@inheritDoc}
   */
  public CodeTable loadChildCodeTable(String tableName, String code, Locale locale) {

    int level = level(tableName) + 1;
    // SOCDetailed is the bottom level, so asking for its children throws.
    if (level == HIERARCHY.length) {
      throw new IllegalArgumentException("No table below " + tableName);
    }
    // Holds only the items whose parent is the given code. A code with no children gives an empty
    // table.
    return createTable(level, code, locale);
  }

  /**
   * {@inheritDoc}
   */
  public String[] loadSelectedCodes(String tableName, String code, Locale locale) {

    LinkedList<String> codes = new LinkedList<String>();
    // Climbs one level per step until the top item's null parent. "15-1021" in SOCDetailed gives
    // "15-0000", "15-1000", "15-1020", "15-1021".
    for (int level = level(tableName); code != null; level--) {
      codes.addFirst(code);
      // Each code on the way up must exist in its level, or find throws.
      code = find(HIERARCHY[level][0], code)[2];
    }
    return codes.toArray(new String[codes.size()]);
  }

  /**
   * Creates the table of a level of the hierarchy, with all its items or only
   * the children of one item.
   */
  private static CodeTable createTable(int level, String parentCode, Locale locale) {

    String name = HIERARCHY[level][0];
    List<CodeItem> items = new ArrayList<CodeItem>();
    for (String[] item : ITEMS) {
      if (item[0].equals(name) && (parentCode == null || parentCode.equals(item[2]))) {
        // Order numbers start at 1 and follow the order of ITEMS within the table.
        items.add(new CodeItem(item[1], item[3], locale, items.size() + 1, true));
      }
    }
    // The table names its level and every level above it: SOCBroad gets SOCMajor, SOCMinor and
    // SOCBroad.
    String[] names = new String[level + 1];
    String[] displayNames = new String[level + 1];
    for (int i = 0; i <= level; i++) {
      names[i] = HIERARCHY[i][0];
      displayNames[i] = HIERARCHY[i][1];
    }
    return new CodeTable(name, names, displayNames, items);
  }

  /** Gives the level of a table in the hierarchy. */
  private static int level(String tableName) {

    for (int level = 0; level < HIERARCHY.length; level++) {
      if (HIERARCHY[level][0].equals(tableName)) {
        return level;
      }
    }
    // Names are matched exactly, so case matters.
    throw new IllegalArgumentException("No code table " + tableName);
  }

  /** Finds an item of a table. */
  private static String[] find(String tableName, String code) {

    for (String[] item : ITEMS) {
      if (item[0].equals(tableName) && item[1].equals(code)) {
        return item;
      }
    }
    throw new IllegalArgumentException("No code " + code + " in " + tableName);
  }

}
