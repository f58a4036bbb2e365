package norvora.util.common.tab;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The navigation of a tab, read from its navigation document: a
 * <code>navigation</code> element whose <code>folder</code> and
 * <code>leaf</code> elements (each with an <code>id</code> and a
 * <code>title</code>, a leaf with a <code>page-id</code>) are the items.
 */
public final class NavigationTabTree {

  private static final String FOLDER = "folder";

  private static final String LEAF = "leaf";

  private final String id;

  private final List<NavigationTabItem> items = new ArrayList<NavigationTabItem>();

  private NavigationTabTree(String id) {
    this.id = id;
  }

  /**
   * Reads a navigation document.
   *
   * @param navigation the document
   * @return the navigation
   * @throws ConfigurationException if an item holds an item it may not hold
   */
  public static NavigationTabTree loadNavigationTree(Document navigation)
    throws ConfigurationException {

    Element root = navigation.getDocumentElement();
    // The root's id attribute becomes the navigation ID and the file ID in every item's errors. A
    // missing attribute gives an empty string.
    NavigationTabTree tree = new NavigationTabTree(root.getAttribute("id"));
    // Only folder and leaf elements are items; other elements and text are skipped.
    for (Element element : itemElements(root)) {
      NavigationTabItem item = load(element, tree.id);
      tree.items.add(item);
    }
    return tree;
  }

  private static NavigationTabItem load(Element element, String fileID)
    throws ConfigurationException {

    String itemID = element.getAttribute("id");
    String title = element.getAttribute("title");
    // Any item element not named leaf is a folder. A leaf without page-id gets an empty string,
    // which is not null, so it stays a leaf.
    NavigationTabItem item = LEAF.equals(localName(element))
      ? NavigationTabItem.newLeaf(itemID, fileID, title, element.getAttribute("page-id"))
      : NavigationTabItem.newFolder(itemID, fileID, title);
    // Children of a leaf element are loaded too, so addChild reports them instead of dropping them
    // silently.
    for (Element child : itemElements(element)) {
      item.addChild(load(child, fileID));
    }
    return item;
  }

  private static List<Element> itemElements(Element parent) {

    List<Element> elements = new ArrayList<Element>();
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element
        && (FOLDER.equals(localName(child)) || LEAF.equals(localName(child)))) {
        elements.add((Element) child);
      }
    }
    return elements;
  }

  private static String localName(Node node) {
    // Nodes built without namespace support have a null local name, so the node name is used
    // instead.
    return node.getLocalName() == null ? node.getNodeName() : node.getLocalName();
  }

  /**
   * Gets the ID of the navigation.
   *
   * @return the ID
   */
  public String getId() {
    return id;
  }

  /**
   * Gets the top-level items.
   *
   * @return the items, in order
   */
  public List<NavigationTabItem> getItems() {
    return items;
  }

}
