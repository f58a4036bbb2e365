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

  private final String pageID;

  private final Page parent;

  private final List<String> scripts = new ArrayList<String>();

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
   * Appends the page's scripts: a script element that declares the page ID
   * and, if the renderers asked for any, one holding their statements, one
   * after the other.
   *
   * @param fragment the fragment to append to
   */
  public void generateScripts(DocumentFragment fragment) {

    appendScript(fragment, "var jsPageID='" + pageID + "';");
    if (scripts.isEmpty()) {
      return;
    }
    StringBuilder text = new StringBuilder();
    for (String statement : scripts) {
      text.append(statement);
    }
    appendScript(fragment, text.toString());
  }

  private static void appendScript(DocumentFragment fragment, String text) {

    Element script = HTMLUtils.createElement(fragment, "script");
    script.setAttribute("type", "text/javascript");
    HTMLUtils.appendText(script, text);
    fragment.appendChild(script);
  }

}
