package norvora.util.client.model.internal;

import norvora.util.client.model.FormItem;
import norvora.util.common.path.Path;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The items of a page's form, in the order they were added.
 */
public class FormItems {

  /** The prefix of the IDs of the form's controls. */
  public static final String ID_PREFIX = "__o3id";

  private final List<FormItem> items = new ArrayList<FormItem>();

  private int nextID;

  /**
   * Adds an item.
   *
   * @param item the item
   */
  public void add(FormItem item) {
    items.add(item);
  }

  /**
   * Gives the next ID for a control of the form.
   *
   * @return the ID
   */
  public String nextID() {
    return ID_PREFIX + nextID++;
  }

  /**
   * Gets the items.
   *
   * @return the items
   */
  public Collection<FormItem> getFormItems() {
    return items;
  }

  /**
   * Gets the item of a target path.
   *
   * @param targetPath the path
   * @return the item, or <code>null</code> if there is none
   */
  public FormItem getFormItem(Path targetPath) {

    for (FormItem item : items) {
      if (targetPath.equals(item.getTargetPath())) {
        return item;
      }
    }
    return null;
  }

}
