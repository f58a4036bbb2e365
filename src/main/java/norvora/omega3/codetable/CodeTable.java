package norvora.omega3.codetable;

import norvora.util.common.util.CodeItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A code table loaded in a locale: its items, in order, and the tables of
 * the hierarchy it ends, with their display names.
 */
public class CodeTable implements Iterable<CodeItem> {

  /**
   * Not checked for null; only the arrays and the list are copied.
   */
  private final String name;

  private final String[] codeTableNames;

  private final String[] displayNames;

  private final List<CodeItem> items;

  /**
   * Creates a code table.
   *
   * @param name the name of the table
   * @param codeTableNames the names of the tables of its hierarchy, from the
   *          top down to this one
   * @param displayNames the display names of those tables
   * @param items the items, in order
   */
  public CodeTable(String name, String[] codeTableNames, String[] displayNames,
    List<CodeItem> items) {
    this.name = name;
    // Both arrays are cloned here and again by the getters, so neither the caller's array nor a
    // returned one can change the table. A null array throws NullPointerException.
    this.codeTableNames = codeTableNames.clone();
    this.displayNames = displayNames.clone();
    // A shallow copy: later changes to the caller's list do not show, but the items themselves are
    // shared.
    this.items = new ArrayList<CodeItem>(items);
  }

  /**
   * Gets the name of the table.
   *
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * Gets the names of the tables of the table's hierarchy, from the top down
   * to this one; a table outside a hierarchy has only its own.
   *
   * @return the names
   */
  public String[] getCodeTableNames() {
    return codeTableNames.clone();
  }

  /**
   * Gets the display names of the tables of the table's hierarchy, in the
   * order of {@link #getCodeTableNames()}.
   *
   * @return the display names
   */
  public String[] getDisplayNames() {
    return displayNames.clone();
  }

  /**
   * Iterates over the items, in order.
   *
   * @return the iterator
   */
  public Iterator<CodeItem> iterator() {
    // Wrapped so that the iterator's remove throws UnsupportedOperationException instead of
    // changing the items.
    return Collections.unmodifiableList(items).iterator();
  }

}
