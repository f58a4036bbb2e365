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

  private final List<String> requires = new ArrayList<String>();

  private final List<String> onLoadScripts = new ArrayList<String>();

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
   * Adds a script module that the page needs, once. A page included in
   * another adds it to that page.
   *
   * @param module the module ID, such as "norvora/util/TabNavigation"
   */
  public void addRequire(String module) {

    if (parent != null) {
      parent.addRequire(module);
    } else if (!requires.contains(module)) {
      requires.add(module);
    }
  }

  /**
   * Adds a script statement to run once the page has loaded and its widgets
   * exist. A page included in another adds it to that page.
   *
   * @param script the statement
   */
  public void addOnLoadScript(String script) {

    if (parent != null) {
      parent.addOnLoadScript(script);
    } else {
      onLoadScripts.add(script);
    }
  }

  /**
   * Appends the page's script elements: one declaring the page ID, then, if
   * there are any, one loading the modules the page needs, one running the
   * statements to run once the page has loaded and one holding the page's
   * script statements.
   *
   * @param fragment the fragment to append to
   */
  public void generateScripts(DocumentFragment fragment) {

    appendScript(fragment, "var jsPageID='" + pageID + "';");
    if (!requires.isEmpty()) {
      StringBuilder text = new StringBuilder();
      for (String module : requires) {
        text.append("require([\"").append(module).append("\"]);");
      }
      appendScript(fragment, text.toString());
    }
    if (!onLoadScripts.isEmpty()) {
      StringBuilder text = new StringBuilder("dojo.addOnLoad(function(){");
      for (String statement : onLoadScripts) {
        text.append(statement);
      }
      appendScript(fragment, text.append("});").toString());
    }
    if (scripts.isEmpty()) {
      return;
    }
    StringBuilder text = new StringBuilder();
    for (String statement : scripts) {
      text.append(statement).append('\n');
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
