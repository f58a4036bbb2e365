package norvora.util.common.tab;

import java.util.ArrayList;

/**
 * An item of the navigation of a tab: a folder, which holds leaves, or a
 * leaf, which opens a page.
 */
public final class NavigationTabItem {

  /** Message: a folder holds a folder. */
  private static final int ERR_FOLDER_IN_FOLDER = -135025;

  /** Message: a leaf holds an item. */
  private static final int ERR_CHILD_OF_LEAF = -135026;

  /** Message: two children of an item have the same ID. */
  private static final int ERR_DUPLICATE_ID = -135027;

  private final String id;

  private final String fileID;

  private final String title;

  private final String pageID;

  private final ArrayList<NavigationTabItem> children = new ArrayList<NavigationTabItem>();

  private String description;

  /**
   * False until setVisible is called, so a new item is hidden.
   */
  private boolean visible;

  /**
   * Only the factories call this; a null page ID is the only thing that makes an item a folder.
   */
  private NavigationTabItem(String id, String fileID, String title, String pageID) {
    this.id = id;
    this.fileID = fileID;
    this.title = title;
    this.pageID = pageID;
  }

  /**
   * Creates a folder.
   *
   * @param id the item ID
   * @param fileID the ID of the navigation that defines it
   * @param title the title
   * @return the folder
   */
  public static NavigationTabItem newFolder(String id, String fileID, String title) {
    return new NavigationTabItem(id, fileID, title, null);
  }

  /**
   * Creates a leaf.
   *
   * @param id the item ID
   * @param fileID the ID of the navigation that defines it
   * @param title the title
   * @param pageID the ID of the page it opens
   * @return the leaf
   */
  public static NavigationTabItem newLeaf(String id, String fileID, String title,
    String pageID) {
    // A null page ID here gives a folder, not a leaf, since isLeaf checks only the page ID.
    return new NavigationTabItem(id, fileID, title, pageID);
  }

  /**
   * Adds a child: only a leaf may be added, only to a folder, and only once
   * under an ID.
   *
   * @param child the child
   * @throws ConfigurationException if the child may not be added
   */
  public void addChild(NavigationTabItem child) throws ConfigurationException {

    // The checks run in this order: a leaf parent is reported first, then a folder child, then a
    // duplicate ID. Each message gets the child ID, the parent ID and the navigation ID.
    if (isLeaf()) {
      throw new ConfigurationException(ERR_CHILD_OF_LEAF, child.id, id, fileID);
    }
    if (!child.isLeaf()) {
      throw new ConfigurationException(ERR_FOLDER_IN_FOLDER, child.id, id, fileID);
    }
    // Only direct siblings are compared, so the same ID under another folder is allowed.
    for (NavigationTabItem existing : children) {
      if (existing.id.equals(child.id)) {
        throw new ConfigurationException(ERR_DUPLICATE_ID, child.id, id, fileID);
      }
    }
    children.add(child);
  }

  /**
   * Tells whether the item is a leaf.
   *
   * @return <code>true</code> for a leaf, <code>false</code> for a folder
   */
  public boolean isLeaf() {
    // Leaf or folder is decided only by whether a page ID was given.
    return pageID != null;
  }

  /**
   * Gets the ID.
   *
   * @return the ID
   */
  public String getId() {
    return id;
  }

  /**
   * Gets the title.
   *
   * @return the title
   */
  public String getTitle() {
    return title;
  }

  /**
   * Gets the ID of the page a leaf opens.
   *
   * @return the page ID, or <code>null</code> for a folder
   */
  public String getPageId() {
    return pageID;
  }

  /**
   * Gets the children of a folder.
   *
   * @return the children, in order
   */
  public ArrayList<NavigationTabItem> getChildren() {
    // The live list is returned, so adding to it directly bypasses the checks in addChild.
    return children;
  }

  /**
   * Gets the description.
   *
   * @return the description, or <code>null</code>
   */
  public String getDescription() {
    return description;
  }

  /**
   * Sets the description.
   *
   * @param newDescription the description
   */
  public void setDescription(String newDescription) {
    description = newDescription;
  }

  /**
   * Tells whether the item is shown.
   *
   * @return <code>true</code> if it is shown
   */
  public boolean isVisible() {
    return visible;
  }

  /**
   * Sets whether the item is shown.
   *
   * @param newVisible <code>true</code> to show it
   */
  public void setVisible(boolean newVisible) {
    visible = newVisible;
  }

}
