package norvora.util.client.model;

import norvora.util.client.view.RendererContract;
import norvora.util.common.path.Path;
import norvora.util.dom.html2.HTMLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * The page being rendered: its ID, the IDs of its elements and the scripts
 * its renderers ask for. A page included in another hands all of these to
 * that page.
 */
public class Page {

  /** The prefix of the IDs of the page's form controls. */
  public static final String ID_PREFIX = "__o3id";

  /** The prefix of the unique IDs of the page's other elements. */
  private static final String UNIQUE_ID_PREFIX = "__o3uid";

  private final String pageID;

  private final Page parent;

  private final List<String> requires = new ArrayList<String>();

  private final List<String> onLoadScripts = new ArrayList<String>();

  private final List<String> scripts = new ArrayList<String>();

  private final Map<Path, String> targetIDs = new HashMap<Path, String>();

  /**
   * Both counters advance only on the page with no parent, because child pages delegate every ID
   * to it.
   */
  private int idCount;

  private int uniqueIDCount;

  /**
   * Creates a page.
   *
   * @param pageID the page ID
   * @param parent the page that includes this one, or <code>null</code>
   */
  public Page(String pageID, Page parent) {
    this.pageID = pageID;
    this.parent = parent;
  }

  /**
   * Gets the page ID.
   *
   * @return the page ID
   */
  public String getPageID() {
    return pageID;
  }

  /**
   * Creates the contract for rendering the page's top component.
   *
   * @return a new contract
   */
  public RendererContract createContract() {
    return new RendererContract(null);
  }

  /**
   * Creates an ID for a form control of the page, unique in it.
   *
   * @return the ID, such as "__o3id0"
   */
  public String createID() {
    // Delegating to the parent keeps IDs unique across included pages. For example, if the root
    // has made "__o3id0", a child page's next call gives "__o3id1".
    return parent != null ? parent.createID() : ID_PREFIX + idCount++;
  }

  /**
   * Gives the ID of the form control that writes to a target path: the one
   * given to the path before, or a new one.
   *
   * @param targetPath the target path
   * @return the ID
   */
  public String createID(Path targetPath) {

    if (parent != null) {
      return parent.createID(targetPath);
    }
    // The lookup uses Path's equals and hashCode, so equal paths share one ID. A null path is a
    // valid HashMap key and also gets a single shared ID.
    String id = targetIDs.get(targetPath);
    if (id == null) {
      id = createID();
      targetIDs.put(targetPath, id);
    }
    return id;
  }

  /**
   * Creates an ID for another element of the page, unique in it.
   *
   * @return the ID, such as "__o3uid0"
   */
  public String createUniqueID() {
    return parent != null ? parent.createUniqueID() : UNIQUE_ID_PREFIX + uniqueIDCount++;
  }

  /**
   * Adds a script module for the page to load, once, such as
   * "norvora/util/TabNavigation".
   *
   * @param module the module name
   */
  public void addRequire(String module) {
    // Duplicates are detected on the whole statement, so adding the same module twice yields one
    // require.
    addRequireStatement("require([\"" + module + "\"]);");
  }

  /**
   * Adds a statement that loads script modules, such as a
   * <code>require(...)</code> call with a callback, once.
   *
   * @param statement the statement
   */
  public void addRequireStatement(String statement) {

    if (parent != null) {
      parent.addRequireStatement(statement);
    } else if (!requires.contains(statement)) {
      requires.add(statement);
    }
  }

  /**
   * Adds a script statement to run once the page has loaded.
   *
   * @param statement the statement
   */
  public void addOnLoadScript(String statement) {

    if (parent != null) {
      parent.addOnLoadScript(statement);
    } else {
      onLoadScripts.add(statement);
    }
  }

  /**
   * Adds a script statement to run when the page loads.
   *
   * @param statement the statement
   */
  public void addScript(String statement) {

    if (parent != null) {
      parent.addScript(statement);
    } else {
      scripts.add(statement);
    }
  }

  /**
   * Appends the page's script elements: one that declares the page ID, then
   * one holding the statements that load modules, one holding the
   * statements to run once the page has loaded and one holding the other
   * statements, each if there are any. Statements are written one after the
   * other, as they were added.
   *
   * @param fragment the fragment to append to
   */
  public void generateScripts(DocumentFragment fragment) {

    appendScript(fragment, "var jsPageID='" + pageID + "';");
    appendScript(fragment, join("", requires, ""));
    // All on-load statements run inside one dojo.addOnLoad callback, in the order they were added.
    appendScript(fragment, join("dojo.addOnLoad(function(){", onLoadScripts, "});"));
    appendScript(fragment, join("", scripts, ""));
  }

  /**
   * Joins statements between a start and an end, or gives an empty text if
   * there are none.
   */
  private static String join(String start, List<String> statements, String end) {

    // An empty list gives an empty text, and appendScript then writes no element at all rather
    // than an empty wrapper.
    if (statements.isEmpty()) {
      return "";
    }
    StringBuilder text = new StringBuilder(start);
    for (String statement : statements) {
      text.append(statement);
    }
    return text.append(end).toString();
  }

  /**
   * Appends a script element with a text, unless the text is empty.
   */
  private static void appendScript(DocumentFragment fragment, String text) {

    if (text.length() == 0) {
      return;
    }
    Element script = HTMLUtils.createElement(fragment, "script");
    script.setAttribute("type", "text/javascript");
    HTMLUtils.appendText(script, text);
    fragment.appendChild(script);
  }

}
