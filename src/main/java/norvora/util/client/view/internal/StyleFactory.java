package norvora.util.client.view.internal;

import norvora.util.client.view.Style;

/**
 * Creates styles.
 */
public class StyleFactory {

  /**
   * Creates a style without plug-ins.
   *
   * @param name the style name
   * @return the style, a {@link DefaultStyle}
   */
  public Style createStyle(String name) {
    // loadStyles casts the result to DefaultStyle to add its renderer, so this must stay a
    // DefaultStyle.
    return new DefaultStyle(name);
  }

}
