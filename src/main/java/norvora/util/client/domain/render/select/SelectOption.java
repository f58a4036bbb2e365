package norvora.util.client.domain.render.select;

import norvora.util.dom.html2.HTMLUtils;

import java.util.List;

import org.w3c.dom.Element;

/**
 * An option of a selection field: its code, the text shown for it and
 * whether it is selected.
 */
public class SelectOption {

  private final String code;

  private final String text;

  private final boolean selected;

  /**
   * Creates an option.
   *
   * @param code the code
   * @param text the text shown
   * @param selected whether it is selected
   */
  public SelectOption(String code, String text, boolean selected) {
    this.code = code;
    this.text = text;
    this.selected = selected;
  }

  /**
   * Gets the code.
   *
   * @return the code
   */
  public String getCode() {
    return code;
  }

  /**
   * Gets the text shown.
   *
   * @return the text
   */
  public String getText() {
    return text;
  }

  /**
   * Tells whether the option is selected.
   *
   * @return <code>true</code> if it is
   */
  public boolean isSelected() {
    return selected;
  }

  /**
   * Appends an option element for the option to a select element.
   *
   * @param select the select element
   * @param withValue whether to give the element its value
   * @param withTitle whether to give the element its text as its title
   */
  public void appendTo(Element select, boolean withValue, boolean withTitle) {

    // The option element is created in the select's document.
    Element element = HTMLUtils.createElement(select, "option");
    // Without a value attribute, HTML submits the option's text as its value.
    if (withValue) {
      element.setAttribute("value", code);
    }
    if (withTitle) {
      element.setAttribute("title", text);
    }
    if (selected) {
      element.setAttribute("selected", "selected");
    }
    HTMLUtils.appendTextNode(element, text);
    select.appendChild(element);
  }

  /**
   * Gets the first selected option of a list.
   *
   * @param options the options
   * @return the option, or <code>null</code> if none is selected
   */
  public static SelectOption getSelected(List<SelectOption> options) {

    // Only the first selected option is returned. An empty list gives null.
    for (SelectOption option : options) {
      if (option.isSelected()) {
        return option;
      }
    }
    return null;
  }

}
