package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.render.AbstractComponentRendererTestCase;

import org.w3c.dom.DocumentFragment;

/**
 * Test case for the PageContentTitleRenderer.
 *
 */
public class PageContentTitleRendererTestCase
  extends AbstractComponentRendererTestCase {

  /**
   * Shared by every step of a test method, so settings from an earlier render in the same method
   * still apply to the next render.
   */
  private final ComponentBuilder<Component> cBuilder =
    ComponentBuilderFactory.createComponentBuilder();

  protected Class<?> getRendererClass() {

    return PageContentTitleRenderer.class;
  }

  /**
   * Test the basic case of a title being set on the component.
   *
   * @throws Exception
   */
  public void testDefault() throws Exception {

    cBuilder.setTitle("T");
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    checkTitle(fragment, "T");
    assertXPathEquals("Wrong CSS class.", fragment, "div/@class", "title");
    assertXPathEquals("Wrong title.", fragment, "div/h2/span/text()", "T");
  }

  /**
   * Test the basic case of no title being set on the component.
   *
   * @throws Exception
   */
  public void testDefaultNoTitle() throws Exception {

    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    checkTitle(fragment, null);
    assertXPathEquals("Wrong CSS class.", fragment, "div/@class", "title");
    assertXPathEquals("Wrong title.", fragment, "div/h1/span/comment()", "");
  }

  /**
   * Test that style and extra CSS works.
   *
   * @throws Exception
   */
  public void testDefaultAndStyleAndExtraCSS() throws Exception {

    cBuilder.setTitle("T");
    cBuilder.setParameter("STYLE", "c2 ");

    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    checkTitle(fragment, "T");
    // STYLE is appended after the default class with its trailing space kept. "title" plus "c2 "
    // gives "title c2 ".
    assertXPathEquals("Wrong CSS class.", fragment, "div/@class", "title c2 ");
    assertXPathEquals("Wrong title.", fragment, "div/h2/span/text()", "T");

    // With the extra CSS.
    cBuilder.setTitle("T");
    cBuilder.setParameter("STYLE", "c2 ");
    // STYLE from the first render is still set. The extra wrapper class goes between the base
    // class and STYLE, giving "title extra c2 ".
    cBuilder.setParameter("extra-wrapper-div-class", "extra");
    fragment = renderToFragment(cBuilder.getComponent());

    checkTitle(fragment, "T");
    assertXPathEquals("Wrong CSS class.", fragment, "div/@class",
      "title extra c2 ");
    assertXPathEquals("Wrong title.", fragment, "div/h2/span/text()", "T");
  }

  /**
   * Test that empty style attribute works.
   *
   * @throws Exception
   */
  public void testDefaultAndEmptyStyle() throws Exception {

    cBuilder.setTitle("T");
    cBuilder.setParameter("STYLE", " ");

    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    checkTitle(fragment, "T");
    // A whitespace-only STYLE is not dropped: it still leaves a trailing space after "title".
    assertXPathEquals("Wrong CSS class.", fragment, "div/@class", "title ");
    assertXPathEquals("Wrong title.", fragment, "div/h2/span/text()", "T");
  }

  /**
   * Test that a CSS class supplied to the renderer through the config file is
   * used. No STYLE attribute on the component.
   *
   * @throws Exception
   */
  public void testConfigCSSClassNoStyle() throws Exception {

    cBuilder.setTitle("T");
    // A config class replaces the default "title" and loses its leading space, so " c1" gives
    // "c1".
    setConfigProperty("title-div-class", " c1");

    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    checkTitle(fragment, "T");
    assertXPathEquals("Wrong CSS class.", fragment, "div/@class", "c1");
    assertXPathEquals("Wrong title.", fragment, "div/h2/span/text()", "T");
  }

  /**
   * Test what happens if the config file provides an empty CSS class property
   * for the renderer. The default should be used. No STYLE attribute on the
   * component.
   *
   * @throws Exception
   */
  public void testConfigEmptyCSSClassNoStyle() throws Exception {

    cBuilder.setTitle("T");
    // A whitespace-only config value falls back to the default "title".
    setConfigProperty("title-div-class", " ");

    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    checkTitle(fragment, "T");
    assertXPathEquals("Wrong CSS class.", fragment, "div/@class", "title");
    assertXPathEquals("Wrong title.", fragment, "div/h2/span/text()", "T");
  }

  /**
   * Test that a CSS class supplied to the renderer through the config file and
   * through the STYLE parameter on the component is used.
   *
   * @throws Exception
   */
  public void testConfigCSSClassAndStyle() throws Exception {

    // Style and config CSS
    cBuilder.setTitle("T");
    setConfigProperty("title-div-class", "c1");
    cBuilder.setParameter("STYLE", " c2 c3");

    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    checkTitle(fragment, "T");
    // Config "c1" and STYLE " c2 c3" join with a single space into "c1 c2 c3", not two spaces.
    assertXPathEquals("Wrong CSS class.", fragment, "div/@class", "c1 c2 c3");
    assertXPathEquals("Wrong title.", fragment, "div/h2/span/text()", "T");

    // Make sure spaces are not removed and no extra whitespace is added.
    cBuilder.setTitle("T");
    setConfigProperty("title-div-class", "c1");
    // Upper-case STYLE classes are expected to keep their case.
    cBuilder.setParameter("STYLE", " C4 G4");

    fragment = renderToFragment(cBuilder.getComponent());

    checkTitle(fragment, "T");
    assertXPathEquals("Wrong CSS class.", fragment, "div/@class",
      "c1 C4 G4");
    assertXPathEquals("Wrong title.", fragment, "div/h2/span/text()", "T");
  }

  /**
   * Create the documentation HTML file.
   *
   * @param fragment
   *          fragment in which to add the sample
   */
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

    // Appends the rendered title to the caller's fragment, with "Test Title" as the sample text.
    cBuilder.setTitle("Test Title");
    fragment.appendChild(renderToFragment(cBuilder.getComponent()));
  }

  /**
   * Checks the content of the results of rendering. <code>title</code>
   * should be set to <code>null</code> if the title should not be present.
   *
   */
  private void checkTitle(DocumentFragment fragment, String title) {

    assertNotNull("Fragment is null.", fragment);
    assertElementCount("Wrong content.", fragment, "node()", 1);
    assertElementCount("Wrong number of divs.", fragment, "div", 1);
    assertElementCount("Wrong number of attributes.", fragment, "div/@*", 1);
    assertElementCount("Missing class attribute.", fragment, "div/@class", 1);
    assertElementCount("Wrong div content.", fragment, "div/node()", 1);

    assertElementCount("Wrong number of h1s.", fragment, "div/h2", 1);
    if (title != null) {
      assertElementCount("Wrong number of attributes.", fragment, "div/h2/@*",
        1);
      assertXPathEquals("Wrong title attribute on heading node", fragment,
        "div/h2/@title", title);
    } else {
      assertXPathFalse("No attribute expected on headinf element", fragment,
        "div/h2/@title");
    }

    assertElementCount("Wrong h2 content.", fragment, "div/h2/node()", 1);

    assertElementCount("Wrong number of spans.", fragment, "div/h2/span", 1);
    assertElementCount("Wrong number of attributes.", fragment,
      "div/h2/span/@*", 0);
    assertElementCount("Wrong span content.", fragment, "div/h2/span/node()",
      1);
  }
}
