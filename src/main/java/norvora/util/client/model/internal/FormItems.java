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

  /**
   * Insertion order is kept and duplicates are not rejected, so two items may share a target path.
   */
  private final List<FormItem> items = new ArrayList<FormItem>();

  /**
   * Adds an item.
   *
   * @param item the item
   */
  public void add(FormItem item) {
    items.add(item);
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

    // A linear scan in insertion order, so when two items share a target path the first one added
    // wins.
    for (FormItem item : items) {
      if (targetPath.equals(item.getTargetPath())) {
        return item;
      }
    }
    return null;
  }

}
