package norvora.util.client.model;

import norvora.util.client.view.RendererContract;
import norvora.util.dom.html2.HTMLUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * The page being rendered: its ID and the scripts its renderers ask for.
 */
public class Page {

  /** The prefix of the unique IDs of a page's elements. */
  private static final String UNIQUE_ID_PREFIX = "__o3uid";

  private final String pageID;

  private final Page parent;

  private final List<String> requires = new ArrayList<String>();

  private final List<String> scripts = new ArrayList<String>();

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
   * Creates an ID that no other element of the page has. A page included in
   * another takes it from that page.
   *
   * @return the ID, such as "__o3uid0"
   */
  public String createUniqueID() {
    return parent != null ? parent.createUniqueID() : UNIQUE_ID_PREFIX + uniqueIDCount++;
  }

  /**
   * Adds a statement that loads script modules, such as a
   * <code>require(...)</code> call, to run when the page loads. A page
   * included in another adds it to that page.
   *
   * @param statement the statement
   */
  public void addRequire(String statement) {

    if (parent != null) {
      parent.addRequire(statement);
    } else {
      requires.add(statement);
    }
  }

  /**
   * Adds a script statement to run when the page loads, after the modules
   * are required. A page included in another adds it to that page.
   *
   * @param script the statement
   */
  public void addScript(String script) {

    if (parent != null) {
      parent.addScript(script);
    } else {
      scripts.add(script);
    }
  }

  /**
   * Appends the page's script elements: one that declares the page ID, then
   * one holding the statements that require modules and one holding the
   * other statements, each if there are any. Statements are written one
   * after the other, as they were added.
   *
   * @param fragment the fragment to append to
   */
  public void generateScripts(DocumentFragment fragment) {

    appendScript(fragment, "var jsPageID='" + pageID + "';");
    appendScript(fragment, join(requires));
    appendScript(fragment, join(scripts));
  }

  /**
   * Joins statements.
   */
  private static String join(List<String> statements) {

    StringBuilder text = new StringBuilder();
    for (String statement : statements) {
      text.append(statement);
    }
    return text.toString();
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
