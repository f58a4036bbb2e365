package norvora.util.common.path;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test double: holds data items in memory and makes data accessors that read
 * and write them. The values set for a path are the values read for it.
 * <p>
 * A path may be given in its formatted (<code>/__o3fmt/...</code>) or raw
 * (<code>/__o3raw/...</code>) form; both name the same item. The values of a
 * multiple-valued item <code>x[]</code> are read one by one as
 * <code>x[1]</code>, <code>x[2]</code>...; read as a single value, an item
 * set only with a list of values gives its first. A list may have both
 * formatted and raw values, as a code table has descriptions and codes.
 */
public class MockDataAccessorFactory implements PathResolvers {

  /** Message: the value of a path could not be read. */
  private static final int ERR_GET_FAILED = -121615;

  /** Message: no data item answers to the path. */
  private static final int ERR_NO_ITEM = -121602;

  private static final String FORMATTED_PREFIX = "/__o3fmt";

  private static final String RAW_PREFIX = "/__o3raw";

  /**
   * The greedy first group takes everything up to the last bracket pair: "/a[1]/b[2]" gives
   * "/a[1]/b" and 2, so the list looked up is "/a[1]/b[]".
   */
  private static final Pattern INDEXED = Pattern.compile("(.*)\\[(\\d+)\\]");

  /**
   * Keyed by the prefix-free form, so a formatted and a raw path of one item share one entry.
   */
  private final Map<String, Item> items = new HashMap<String, Item>();

  /**
   * Creates a data accessor that reads and writes this factory's items.
   *
   * @return the data accessor
   */
  public DataAccessor newDataAccessor() {
    return new MockDataAccessor();
  }

  /**
   * Sets the formatted value of a path.
   *
   * @param path the path
   * @param value the value
   */
  public void setPathValue(Path path, String value) {
    setPathValue(path.toString(), value);
  }

  /**
   * Sets the formatted value of a path.
   *
   * @param pathString the path
   * @param value the value
   */
  public void setPathValue(String pathString, String value) {
    // Only the formatted value changes; the generic, raw and list values set before are kept.
    Item item = item(pathString);
    item.value = value;
    item.hasValue = true;
  }

  /**
   * Sets the generic value of a path.
   *
   * @param path the path
   * @param genericValue the value
   */
  public void setPathGenericValue(Path path, String genericValue) {
    setPathGenericValue(path.toString(), genericValue);
  }

  /**
   * Sets the generic value of a path.
   *
   * @param pathString the path
   * @param genericValue the value
   */
  public void setPathGenericValue(String pathString, String genericValue) {
    Item item = item(pathString);
    item.generic = genericValue;
    item.hasGeneric = true;
  }

  /**
   * Sets the formatted values of a multiple-valued path.
   *
   * @param path the path
   * @param values the values
   */
  public void setPathValues(Path path, String... values) {
    setPathValues(path.toString(), values);
  }

  /**
   * Sets the formatted values of a multiple-valued path.
   *
   * @param pathString the path
   * @param values the values
   */
  public void setPathValues(String pathString, String... values) {
    // Copied, so later changes to the caller's array do not reach the item.
    item(pathString).values = new ArrayList<String>(Arrays.asList(values));
  }

  /**
   * Sets the raw value of a path.
   *
   * @param path the path
   * @param rawValue the value
   */
  public void setPathRawValue(Path path, Object rawValue) {
    setPathRawValue(path.toString(), rawValue);
  }

  /**
   * Sets the raw value of a path.
   *
   * @param pathString the path
   * @param rawValue the value
   */
  public void setPathRawValue(String pathString, Object rawValue) {
    Item item = item(pathString);
    item.raw = rawValue;
    item.hasRaw = true;
  }

  /**
   * Sets the raw values of a multiple-valued path.
   *
   * @param path the path
   * @param rawValues the values
   */
  public void setPathRawValues(Path path, Object... rawValues) {
    setPathRawValues(path.toString(), rawValues);
  }

  /**
   * Sets the raw values of a multiple-valued path.
   *
   * @param pathString the path
   * @param rawValues the values
   */
  public void setPathRawValues(String pathString, Object... rawValues) {
    item(pathString).rawValues = new ArrayList<Object>(Arrays.asList(rawValues));
  }

  /**
   * Sets the number of values that a path counts.
   *
   * @param pathString the path
   * @param count the count
   */
  public void setPathCount(String pathString, int count) {
    item(pathString).count = count;
  }

  /**
   * Sets the action run when the action of a path is executed.
   *
   * @param path the path
   * @param action the action
   */
  public void setPathExecuteAction(Path path, Runnable action) {
    setPathExecuteAction(path.toString(), action);
  }

  /**
   * Sets the action run when the action of a path is executed.
   *
   * @param pathString the path
   * @param action the action
   */
  public void setPathExecuteAction(String pathString, Runnable action) {
    item(pathString).action = action;
  }

  /**
   * Sets the exception thrown when a value of a path is read.
   *
   * @param path the path
   * @param getterException the exception
   */
  public void setPathGetterException(Path path, DataAccessException getterException) {
    setPathGetterException(path.toString(), getterException);
  }

  /**
   * Sets the exception thrown when a value of a path is read.
   *
   * @param pathString the path
   * @param getterException the exception
   */
  public void setPathGetterException(String pathString,
    DataAccessException getterException) {
    item(pathString).getterException = getterException;
  }

  /**
   * Gets the item for a path, creating it if needed.
   */
  private Item item(String pathString) {

    String key = key(pathString);
    Item item = items.get(key);
    if (item == null) {
      item = new Item();
      items.put(key, item);
    }
    return item;
  }

  /**
   * Gives the key of a path: its form without a formatted or raw prefix,
   * starting with a separator.
   */
  private static String key(String pathString) {

    String key = pathString;
    // A prefix is stripped only when a separator follows it: "/__o3raw/a/b" gives "/a/b", while
    // "a/b" gives "/a/b" by the last step.
    if (key.startsWith(FORMATTED_PREFIX + "/")) {
      key = key.substring(FORMATTED_PREFIX.length());
    } else if (key.startsWith(RAW_PREFIX + "/")) {
      key = key.substring(RAW_PREFIX.length());
    }
    return key.startsWith("/") ? key : "/" + key;
  }

  /** A data item. */
  private static final class Item {

    private boolean hasValue;

    private String value;

    private boolean hasGeneric;

    private String generic;

    private boolean hasRaw;

    private Object raw;

    private List<String> values;

    private List<Object> rawValues;

    private Integer count;

    private Runnable action;

    private DataAccessException getterException;

    /** Gives the number of values of a multiple-valued item. */
    private int size() {
      // The two lists may differ in length; the longer one sets the count, and shorter lists
      // simply lack the later elements.
      return Math.max(values == null ? 0 : values.size(),
        rawValues == null ? 0 : rawValues.size());
    }

  }

  /** A data accessor over the factory's items. */
  private final class MockDataAccessor implements DataAccessor {

    /**
     * Finds the item of a path: a set item, or one value of a
     * multiple-valued item.
     */
    private Item find(Path path, String prefix) throws DataAccessException {

      // An item set for the exact path wins; the indexed element of a list is tried only when
      // there is none.
      String key = key(path.toString());
      Item item = items.get(key);
      if (item == null) {
        Matcher matcher = INDEXED.matcher(key);
        Item list = matcher.matches() ? items.get(matcher.group(1) + "[]") : null;
        int index = list == null ? 0 : Integer.parseInt(matcher.group(2));
        // Indices below 1 or past the list size read as a missing item.
        if (list != null && index >= 1 && index <= list.size()) {
          item = element(list, index);
        }
      }
      if (item == null) {
        // The name carries the prefix of the form being read, so a raw read reports a "/__o3raw"
        // path.
        String name = prefix + key;
        throw new DataAccessException(ERR_GET_FAILED,
          new DataAccessException(ERR_NO_ITEM, name), name);
      }
      // Elements built from a list are new items with no getter exception, so an exception set on
      // "x[]" is not thrown when reading "x[1]".
      if (item.getterException != null) {
        throw item.getterException;
      }
      return item;
    }

    /**
     * Gives one value of a multiple-valued item.
     */
    private Item element(Item list, int index) {

      // Built fresh on every read, so nothing written to it is kept. A formatted value also serves
      // as the raw one unless the raw list has a value at the same index.
      Item item = new Item();
      if (list.values != null && index <= list.values.size()) {
        item.value = list.values.get(index - 1);
        item.hasValue = true;
        item.raw = item.value;
        item.hasRaw = true;
      }
      if (list.rawValues != null && index <= list.rawValues.size()) {
        item.raw = list.rawValues.get(index - 1);
        item.hasRaw = true;
      }
      return item;
    }

    /**
     * Finds the item of a path read as a single value: an item that holds
     * only a list of values reads as its first value.
     */
    private Item findSingle(Path path, String prefix) throws DataAccessException {

      Item item = find(path, prefix);
      // Only an item with no single value of any form falls back to the first element; an item
      // with a single value keeps it.
      if (!item.hasValue && !item.hasGeneric && !item.hasRaw && item.size() > 0) {
        return element(item, 1);
      }
      return item;
    }

    /**
     * {@inheritDoc}
     */
    public String get(Path path) throws DataAccessException {

      Item item = findSingle(path, FORMATTED_PREFIX);
      if (item.hasValue) {
        return item.value;
      }
      // Falls back to the generic value, then to the text of the raw value.
      return item.hasGeneric ? item.generic : text(item);
    }

    /**
     * {@inheritDoc}
     */
    public String getGeneric(Path path) throws DataAccessException {

      Item item = findSingle(path, FORMATTED_PREFIX);
      if (item.hasGeneric) {
        return item.generic;
      }
      // Falls back to the formatted value, then to the text of the raw value.
      return item.hasValue ? item.value : text(item);
    }

    /**
     * {@inheritDoc}
     */
    public Object getRaw(Path path) throws DataAccessException {

      Item item = findSingle(path, RAW_PREFIX);
      if (item.hasRaw) {
        return item.raw;
      }
      // Falls back to the formatted, then the generic value; this is null when none was set.
      return item.hasValue ? item.value : item.generic;
    }

    /**
     * {@inheritDoc} The item then reads as that value in every form.
     */
    public void setRaw(Path path, Object value) {

      // Replaces the whole item, so its lists, count, action and getter exception are dropped.
      Item item = new Item();
      item.raw = value;
      item.hasRaw = true;
      items.put(key(path.toString()), item);
    }

    /**
     * {@inheritDoc}
     */
    public int count(Path path) throws DataAccessException {

      Item item = find(path, FORMATTED_PREFIX);
      // A count set explicitly wins over the size of the lists.
      if (item.count != null) {
        return item.count;
      }
      return item.size();
    }

    /**
     * {@inheritDoc}
     */
    public void executeAction(Path path) throws DataAccessException {

      Item item = find(path, FORMATTED_PREFIX);
      // An item with no action does nothing, but a missing path or a getter exception still
      // throws.
      if (item.action != null) {
        item.action.run();
      }
    }

    /** The text of a raw value. */
    private String text(Item item) {
      // Gives null, not the text "null", when there is no raw value.
      return item.raw == null ? null : String.valueOf(item.raw);
    }

  }

}
