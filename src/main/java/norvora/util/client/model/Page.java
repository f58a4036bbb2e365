package norvora.util.client.model;

import norvora.util.client.view.RendererContract;
import norvora.util.dom.html2.HTMLUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * The page being rendered: its ID, the IDs of its HTML controls and the
 * scripts its renderers ask for.
 */
public class Page {

  private final String pageID;

  private final Page parent;

  private final List<String> scripts = new ArrayList<String>();

  private final List<String> requires = new ArrayList<String>();

  private int nextID;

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
   * Creates an ID for an HTML control of the page, unique in it: "__o3id0",
   * "__o3id1"... A page included in another takes it from that page.
   *
   * @return the ID
   */
  public String createID() {
    return parent != null ? parent.createID() : "__o3id" + nextID++;
  }

  /**
   * Adds a script module for the page to load, once, such as
   * "norvora/util/ui/form/NorvoraFormsAPI". A page included in another adds
   * it to that page.
   *
   * @param module the module name
   */
  public void addRequire(String module) {

    if (parent != null) {
      parent.addRequire(module);
    } else if (!requires.contains(module)) {
      requires.add(module);
    }
  }

  /**
   * Adds a script statement to run when the page loads. A page included in
   * another adds it to that page.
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
   * one that loads the modules added, if any, then one that holds the
   * statements added, if any.
   *
   * @param fragment the fragment to append to
   */
  public void generateScripts(DocumentFragment fragment) {

    appendScript(fragment, "var jsPageID='" + pageID + "';");
    StringBuilder text = new StringBuilder();
    for (String module : requires) {
      text.append("require([\"").append(module).append("\"]);");
    }
    if (text.length() > 0) {
      appendScript(fragment, text.toString());
    }
    text.setLength(0);
    for (String statement : scripts) {
      text.append(statement);
    }
    if (text.length() > 0) {
      appendScript(fragment, text.toString());
    }
  }

  private static void appendScript(DocumentFragment fragment, String text) {

    Element script = HTMLUtils.createElement(fragment, "script");
    script.setAttribute("type", "text/javascript");
    HTMLUtils.appendText(script, text);
    fragment.appendChild(script);
  }

}
