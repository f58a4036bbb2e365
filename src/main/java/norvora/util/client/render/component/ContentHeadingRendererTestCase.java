package norvora.util.client.render.component;

import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.internal.LiteralText;
import norvora.util.client.model.internal.PathText;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * Tests for <code>ContentHeadingRenderer</code>.
 *
 */
public class ContentHeadingRendererTestCase extends
    AbstractComponentRendererTestCase {

  /** The builder. */
  private final ComponentBuilder<?> builder =
    ComponentBuilderFactory.createComponentBuilder();

  /**
   * Names the renderer that renderToFragment exercises in these tests.
   */
  @Override
  protected Class<?> getRendererClass() {

    return ContentHeadingRenderer.class;
  }

  /**
   * Test renders with title and description.
   *
   */
  public void testTitleAndDescriptionNoClasses() throws Exception {
    // Title = My Title
    // Description = My Description
    // Wrapper = NO
    builder.setTitle("My Title");
    builder.setDescription("My Description");

    DocumentFragment fragment = renderToFragment(builder.getComponent());

    checkTitleAndDescriptionContent(fragment, "My Title", null,
        "My Description", null, false);

    // Title = My literal text title <LiteralText>
    // Description = My Description
    // Wrapper = NO
    builder.setTitleText(getTitleLiteralText());
    builder.setDescription("My Description");

    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, "My literal text title",
        null, "My Description", null, false);

    // Title = My Path text title <PathText>
    // Description = My Description
    // Wrapper = No
    builder.setTitleText(getTitlePathText());
    builder.setDescription("My Description");

    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, "My path text title", null,
        "My Description", null, false);

    // Title = My literal text title <LiteralText>
    // Description = My Path text description <PathText>
    // Wrapper = NO
    builder.setTitleText(getTitleLiteralText());
    builder.setDescriptionText(getDescriptionPathText());

    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, "My literal text title",
        null, "My path text description", null, false);

    // Title = My Path text title <PathText>
    // Description = My literal text description <Literal Text>
    // Wrapper = NO
    builder.setTitleText(getTitlePathText());
    builder.setDescriptionText(getDescriptionLiteralText());

    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, "My path text title", null,
        "My literal text description", null, false);
  }

  /**
   * Test renders with title only.
   *
   */
  public void testTitleNoClasses() throws Exception {
    // Title = My Title
    // Description = null
    // Wrapper = NO
    builder.setTitle("My Title");

    DocumentFragment fragment = renderToFragment(builder.getComponent());

    checkTitleAndDescriptionContent(fragment, "My Title", null, null,
        null, false);

    // Title = My literal text title
    // Description = null
    // Wrapper = NO
    builder.setTitle("My literal text title");

    // This step sets a plain string, not a LiteralText. It renders the same way as the first step,
    // just with different text.
    fragment = renderToFragment(builder.getComponent());

    checkTitleAndDescriptionContent(fragment, "My literal text title",
        null, null, null, false);

    // Title = My Path text title <PathText>
    // Description = null
    // Wrapper = NO
    builder.setTitleText(getTitlePathText());

    fragment = renderToFragment(builder.getComponent());

    checkTitleAndDescriptionContent(fragment, "My path text title", null,
        null, null, false);
  }

  /**
   * Test render with description only.
   *
   */
  public void testDescriptionNoClasses() throws Exception {
    // Title = null
    // Description = My Description
    // Wrapper = NO
    builder.setDescription("My Description");

    DocumentFragment fragment = renderToFragment(builder.getComponent());

    checkTitleAndDescriptionContent(fragment, null, null,
        "My Description", null, false);

    // Title = null
    // Description = My Path text description <PathText>
    // Wrapper = NO
    builder.setDescriptionText(getDescriptionPathText());

    fragment = renderToFragment(builder.getComponent());

    checkTitleAndDescriptionContent(fragment, null, null,
        "My path text description", null, false);

    // Title = null
    // Description = My literal text description <Literal Text>
    // Wrapper = NO
    builder.setDescriptionText(getDescriptionLiteralText());

    fragment = renderToFragment(builder.getComponent());

    checkTitleAndDescriptionContent(fragment, null, null,
        "My literal text description", null, false);
  }

  /**
   * Test render with nothing set.
   *
   */
  public void testNothing() throws Exception {
    // No content
    DocumentFragment fragment = renderToFragment(builder.getComponent());

    checkTitleAndDescriptionContent(fragment, null, null, null, null,
        false);
  }

  /**
   * Test renders with title and description and sets relevant classes.
   *
   */
  public void testTitleAndDescriptionWithClasses() throws Exception {
    // Title and description classes set
    builder.setParameter("extra-wrapper-div-class", "t");
    // The title class comes from a builder parameter and the description class from renderer
    // configuration. Both stay set for every later render in this test.
    this.setConfigProperty("description-class", "d");

    // Title = My Title
    // Description = My Description
    // Wrapper = NO
    builder.setTitle("My Title");
    builder.setDescription("My Description");

    DocumentFragment fragment = renderToFragment(builder.getComponent());

    checkTitleAndDescriptionContent(fragment, "My Title", "t",
        "My Description", "d", false);

    // Title = My Path text title <PathText>
    // Description = My Description
    // Wrapper = NO
    builder.setTitleText(getTitlePathText());
    builder.setParameter("extra-wrapper-div-class", "t");
    builder.setDescription("My Description");
    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, "My path text title", "t",
        "My Description", "d", false);

    // Title = My literal text title <LiteralText>
    // Description = My Description
    // Wrapper = NO
    builder.setTitleText(getTitleLiteralText());
    builder.setParameter("extra-wrapper-div-class", "t");
    builder.setDescription("My Description");
    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, "My literal text title",
        "t", "My Description", "d", false);

    // Title = My literal text title <LiteralText>
    // Description = My Path text description <PathText>
    // Wrapper = NO
    builder.setTitleText(getTitleLiteralText());
    builder.setDescriptionText(getDescriptionPathText());
    builder.setParameter("extra-wrapper-div-class", "t");

    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, "My literal text title",
        "t", "My path text description", "d", false);

    // Title = My Path text title <PathText>
    // Description = My literal text description <Literal Text>
    // Wrapper = NO
    builder.setTitleText(getTitlePathText());
    builder.setDescriptionText(getDescriptionLiteralText());
    builder.setParameter("extra-wrapper-div-class", "t");

    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, "My path text title", "t",
        "My literal text description", "d", false);
  }

  /**
   * Test renders with title and description, sets relevant classes and the
   * BEHAVIOR parameter.
   *
   */
  public void testTitleAndBehaviorParam() throws Exception {
    // Title and description classes set
    builder.setParameter("extra-wrapper-div-class", "t");
    this.setConfigProperty("description-class", "d");

    // Title = My Title
    // Description = My Description
    // Wrapper = NO
    builder.setTitle("My Title");
    builder.setDescription("My Description");
    // The expected markup here is the same as in testTitleAndDescriptionWithClasses. Only the
    // BEHAVIOR parameter differs.
    builder.setParameter("BEHAVIOR", "set");

    DocumentFragment fragment = renderToFragment(builder.getComponent());

    checkTitleAndDescriptionContent(fragment, "My Title", "t",
        "My Description", "d", true);

    // Title = My Path text title <PathText>
    // Description = My Description
    // Wrapper = NO
    builder.setTitleText(getTitlePathText());
    builder.setDescription("My Description");
    builder.setParameter("BEHAVIOR", "set");
    builder.setParameter("extra-wrapper-div-class", "t");

    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, "My path text title", "t",
        "My Description", "d", true);

    // Title = My literal text title <LiteralText>
    // Description = My Description
    // Wrapper = NO
    builder.setTitleText(getTitleLiteralText());
    builder.setDescription("My Description");
    builder.setParameter("BEHAVIOR", "set");
    builder.setParameter("extra-wrapper-div-class", "t");

    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, "My literal text title",
        "t", "My Description", "d", true);

    // Title = My literal text title <LiteralText>
    // Description = My Path text description <PathText>
    // Wrapper = NO
    builder.setTitleText(getTitleLiteralText());
    builder.setDescriptionText(getDescriptionPathText());
    builder.setParameter("BEHAVIOR", "set");
    builder.setParameter("extra-wrapper-div-class", "t");

    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, "My literal text title",
        "t", "My path text description", "d", true);

    // Title = My Path text title <PathText>
    // Description = My literal text description <Literal Text>
    // Wrapper = NO
    builder.setTitleText(getTitlePathText());
    builder.setDescriptionText(getDescriptionLiteralText());
    builder.setParameter("BEHAVIOR", "set");
    builder.setParameter("extra-wrapper-div-class", "t");

    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, "My path text title", "t",
        "My literal text description", "d", true);
  }

  /**
   * Test renders with title and description, the CSS classes are empty, no
   * CSS classes applied.
   *
   */
  public void testTitleAndDescriptionWithEmptyClasses() throws Exception {
    // Title and description classes set to empty values
    builder.setParameter("extra-wrapper-div-class", "");
    // Empty strings for both classes must yield no class attributes, so every expectation below
    // passes null for both.
    this.setConfigProperty("description-class", "");

    // Title = My Title
    // Description = My Description
    // Wrapper = NO
    builder.setTitle("My Title");
    builder.setDescription("My Description");

    DocumentFragment fragment = renderToFragment(builder.getComponent());

    checkTitleAndDescriptionContent(fragment, "My Title", null,
        "My Description", null, false);

    // Title = My literal text title <LiteralText>
    // Description = My Description
    // Wrapper = NO
    builder.setTitleText(getTitleLiteralText());
    builder.setDescription("My Description");
    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, "My literal text title",
        null, "My Description", null, false);

    // Title = My Path text title <PathText>
    // Description = My Description
    // Wrapper = NO
    builder.setTitleText(getTitlePathText());
    builder.setDescription("My Description");

    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, "My path text title", null,
        "My Description", null, false);

    // Title = My literal text title <LiteralText>
    // Description = My Path text description <PathText>
    // Wrapper = NO
    builder.setTitleText(getTitleLiteralText());
    builder.setDescriptionText(getDescriptionPathText());

    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, "My literal text title",
        null, "My path text description", null, false);

    // Title = My Path text title <PathText>
    // Description = My literal text description <Literal Text>
    // Wrapper = NO
    builder.setTitleText(getTitlePathText());
    builder.setDescriptionText(getDescriptionLiteralText());

    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, "My path text title", null,
        "My literal text description", null, false);
  }

  /**
   * Test renders with title and sets relevant classes.
   *
   */
  public void testTitleWithClasses() throws Exception {
    // Title and description classes set
    builder.setParameter("extra-wrapper-div-class", "t");
    this.setConfigProperty("description-class", "d");

    // Title = My Title
    // Description = null
    // Wrapper = NO
    builder.setTitle("My Title");

    DocumentFragment fragment = renderToFragment(builder.getComponent());

    checkTitleAndDescriptionContent(fragment, "My Title", "t", null, null,
        false);

    // Title = My literal text title
    // Description = null
    // Wrapper = NO
    builder.setTitle("My literal text title");
    builder.setParameter("extra-wrapper-div-class", "t");

    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, "My literal text title",
        "t", null, null, false);

    // Title = My Path text title <PathText>
    // Description = null
    // Wrapper = NO
    builder.setTitleText(getTitlePathText());
    builder.setParameter("extra-wrapper-div-class", "t");

    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, "My path text title", "t",
        null, null, false);
  }

  /**
   * Test renders with description and sets relevant classes.
   *
   */
  public void testDescriptionWithClasses() throws Exception {
    // Title and description classes set
    builder.setParameter("extra-wrapper-div-class", "t");
    this.setConfigProperty("description-class", "d");

    // Title = null
    // Description = My Description
    // Wrapper = NO
    builder.setDescription("My Description");

    DocumentFragment fragment = renderToFragment(builder.getComponent());

    // A title class is set, but no h3 is rendered without a title, so no title class is expected.
    checkTitleAndDescriptionContent(fragment, null, null,
        "My Description", "d", false);

    // Title = null
    // Description = My Path text description <Path Text>
    // Wrapper = NO
    builder.setDescriptionText(getDescriptionPathText());

    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, null, null,
        "My path text description", "d", false);

    // Title = null
    // Description = My literal text description <Literal Text>
    // Wrapper = NO
    builder.setDescriptionText(getDescriptionLiteralText());

    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, null, null,
        "My literal text description", "d", false);
  }

  /**
   * Test renders with title and sets other relevant classes.
   *
   */
  public void testTitleWithOtherClass() throws Exception {
    // Description class set
    this.setConfigProperty("description-class", "d");

    // Title = My Title
    // Description = null
    // Wrapper = NO
    builder.setTitle("My Title");

    DocumentFragment fragment = renderToFragment(builder.getComponent());
    // A description class is configured, but no p is rendered without a description, so no
    // description class is expected.
    checkTitleAndDescriptionContent(fragment, "My Title", null, null,
        null, false);

    // Title = My literal text title
    // Description = null
    // Wrapper = NO
    builder.setTitle("My literal text title");
    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, "My literal text title",
        null, null, null, false);

    // Title = My Path text title <PathText>
    // Description = null
    // Wrapper = NO
    builder.setTitleText(getTitlePathText());

    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, "My path text title", null,
        null, null, false);
  }

  /**
   * Test render with description only and sets other relevant classes.
   *
   */
  public void testDescriptionWithOtherClass() throws Exception {
    // Title class set
    builder.setParameter("extra-wrapper-div-class", "t");

    // Title = null
    // Description = My Description
    // Wrapper = NO
    builder.setDescription("My Description");

    DocumentFragment fragment = renderToFragment(builder.getComponent());
    // A title class is set, but there is no title, so no h3 and no title class are expected.
    checkTitleAndDescriptionContent(fragment, null, null,
        "My Description", null, false);

    // Title = null
    // Description = My Path text description <PathText>
    // Wrapper = NO
    builder.setDescriptionText(getDescriptionPathText());

    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, null, null,
        "My path text description", null, false);

    // Title = null
    // Description = My literal text description <Literal Text>
    // Wrapper = NO
    builder.setDescriptionText(getDescriptionLiteralText());

    fragment = renderToFragment(builder.getComponent());
    checkTitleAndDescriptionContent(fragment, null, null,
        "My literal text description", null, false);
  }

  /**
   * Test render with nothing set but classes set.
   *
   */
  public void testNothingWithClasses() throws Exception {
    // Title and description classes set
    builder.setParameter("extra-wrapper-div-class", "t");
    this.setConfigProperty("description-class", "d");

    // No content
    DocumentFragment fragment = renderToFragment(builder.getComponent());

    checkTitleAndDescriptionContent(fragment, null, null, null, null,
        false);
  }

  /**
   * Test renders with title and description and use wrapper div.
   *
   */
  public void testTitleAndDescriptionWithWrapperDivNoWrapperClass()
    throws Exception {
    // Title and description classes set
    builder.setParameter("extra-wrapper-div-class", "t");
    this.setConfigProperty("description-class", "d");

    // Wrapper wrap on
    this.setConfigProperty("use-wrapper-div", "true");

    // Title = My Title
    // Description = My Description
    // Wrapper = YES
    builder.setTitle("My Title");
    builder.setDescription("My Description");

    // With use-wrapper-div on, all content must sit inside one div. No wrapper-div-class is
    // configured yet, so the expected div class is null.
    DocumentFragment fragment = renderToFragment(builder.getComponent());

    // no wrapper div css class should be applied
    checkAllContent(fragment, "My Title", "t", "My Description", "d",
        null);

    // Title = My Path text title <PathText>
    // Description = My Description
    // Wrapper = YES
    builder.setTitleText(getTitlePathText());
    builder.setDescription("My Description");
    builder.setParameter("extra-wrapper-div-class", "t");

    fragment = renderToFragment(builder.getComponent());
    checkAllContent(fragment, "My path text title", "t",
        "My Description", "d", null);

    // Title = My literal text title <LiteralText>
    // Description = My Description
    // Wrapper = YES
    builder.setTitleText(getTitleLiteralText());
    builder.setDescription("My Description");
    builder.setParameter("extra-wrapper-div-class", "t");

    fragment = renderToFragment(builder.getComponent());
    checkAllContent(fragment, "My literal text title", "t",
        "My Description", "d", null);

    // Empty CSS class for wrapper div
    this.setConfigProperty("wrapper-div-class", "");

    // Title = My literal text title <LiteralText>
    // Description = My Path text description <PathText>
    // Wrapper = YES
    builder.setTitleText(getTitleLiteralText());
    // The empty wrapper-div-class set just above leaves the expected div class null, the same as
    // when it is unset.
    builder.setDescriptionText(getDescriptionPathText());
    builder.setParameter("extra-wrapper-div-class", "t");

    fragment = renderToFragment(builder.getComponent());
    checkAllContent(fragment, "My literal text title", "t",
        "My path text description", "d", null);

    // Title = My Path text title <PathText>
    // Description = My literal text description <Literal Text>
    // Wrapper = YES
    builder.setTitleText(getTitlePathText());
    builder.setDescriptionText(getDescriptionLiteralText());
    builder.setParameter("extra-wrapper-div-class", "t");

    fragment = renderToFragment(builder.getComponent());
    checkAllContent(fragment, "My path text title", "t",
        "My literal text description", "d", null);
  }

  /**
   * Test renders with title and description and use wrapper div and the wrap
   * div class.
   *
   */
  public void
    testTitleAndDescriptionWithWrapperDivAndWrapperDivClass()
      throws Exception {
    String wrapperDivClass = "wrapper";

    // Title and description classes set
    builder.setParameter("extra-wrapper-div-class", "t");
    this.setConfigProperty("description-class", "d");

    // Wrapper div options
    this.setConfigProperty("use-wrapper-div", "true");
    this.setConfigProperty("wrapper-div-class", "wrapper");

    // Title = My Title
    // Description = My Description
    // Wrapper = Yes
    builder.setTitle("My Title");
    builder.setDescription("My Description");

    DocumentFragment fragment = renderToFragment(builder.getComponent());

    // wrapper div css class should be applied
    checkAllContent(fragment, "My Title", "t", "My Description", "d",
        wrapperDivClass);

    // Title = My Path text title <PathText>
    // Description = My Description
    // Wrapper = Yes
    builder.setTitleText(getTitlePathText());
    builder.setDescription("My Description");
    builder.setParameter("extra-wrapper-div-class", "t");

    fragment = renderToFragment(builder.getComponent());
    checkWrapperDiv(fragment, null);

    checkAllContent(fragment, "My path text title", "t",
        "My Description", "d", wrapperDivClass);

    // Title = My literal text title <LiteralText>
    // Description = My Description
    // Wrapper = Yes
    builder.setTitleText(getTitleLiteralText());
    builder.setDescription("My Description");
    builder.setParameter("extra-wrapper-div-class", "t");

    fragment = renderToFragment(builder.getComponent());
    checkAllContent(fragment, "My literal text title", "t",
        "My Description", "d", wrapperDivClass);

    // Title = My literal text title <LiteralText>
    // Description = My Path text description <PathText>
    // Wrapper = Yes
    builder.setTitleText(getTitleLiteralText());
    builder.setDescriptionText(getDescriptionPathText());
    builder.setParameter("extra-wrapper-div-class", "t");

    fragment = renderToFragment(builder.getComponent());
    checkAllContent(fragment, "My literal text title", "t",
        "My path text description", "d", wrapperDivClass);

    // Title = My Path text title <PathText>
    // Description = My literal text description <Literal Text>
    // Wrapper = Yes
    builder.setTitleText(getTitlePathText());
    builder.setDescriptionText(getDescriptionLiteralText());
    builder.setParameter("extra-wrapper-div-class", "t");

    fragment = renderToFragment(builder.getComponent());
    checkAllContent(fragment, "My path text title", "t",
        "My literal text description", "d", wrapperDivClass);
  }

  public void testCDEJResourcesPropConfigured() throws Exception {

    builder.setTitle("My Title");

    // Need to alter the appropriate CDEJ resource path values to check the
    // renderer is making use of them
    setPathValue(
        ClientPaths.CDEJ_RESOURCES_PATH
            .extendPath(new String[] { "norvora.cluster.toggle.arrow" }),
        "Tog TTip");

    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH
        .extendPath(new String[] { "norvora.cluster.toggle.span.text" }),
        "Span TogTxt");

    DocumentFragment fragment = renderToFragment(builder.getComponent());

    // The button title comes from the norvora.cluster.toggle.arrow resource, and the hidden span
    // text from norvora.cluster.toggle.span.text. These replace the "Toggle" and "Toggle Button"
    // defaults that checkToggleButton expects.
    assertXPathEquals("Wrong title on toggle button", fragment,
        "button/@title", "Tog TTip");

    assertXPathEquals("Wrong text node on nested span element", fragment,
        isBidi() ? "button/span/span/text()" : "button/span/text()",
        "Span TogTxt");
  }

  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

    // Basic with just a title and description
    builder.setTitle("My Title");
    builder.setDescription("My Description");
    // Appending a DocumentFragment moves its children into the target. The sample therefore
    // receives the rendered nodes themselves, not a nested fragment.
    fragment.appendChild(renderToFragment(builder.getComponent()));

  }

  /**
   * Checks the structure content of the arguments.
   *
   * @param context
   *          the fragment to check
   * @param title
   *          the title to check, can be {@code null}
   * @param tClass
   *          the CSS class defined on the title
   * @param description
   *          the description to check, can be {@code null}
   * @param dClass
   *          the CSS class defined on the description paragraph
   * @param hasBehavior
   *          a flag determining if this component is in the BEHAVIOR mode.
   */
  private void checkTitleAndDescriptionContent(Node context, String title,
      String tClass, String description, String dClass,
      boolean hasBehavior) throws Exception {

    assertNotNull("Fragment is null.", context);

    if (title == null && description == null) {
      // No title and no description must render nothing at all, even when title and description
      // classes are configured.
      assertElementCount("No content expected.", context, "node()", 0);
    } else if (title != null && description == null) {
      // A title alone yields two nodes, the h3 and its toggle button. The button appears only with
      // a title, so description-only output has a single p node.
      assertElementCount("Only title and toggle content expected.",
          context, "node()", 2);
      assertElementCount("Not title content.", context, "h3", 1);
    } else if (title == null && description != null) {
      assertElementCount("Only desc content expected.", context,
          "node()", 1);
      assertElementCount("Not desc content.", context, "p", 1);
    } else {
      // With both title and description set, the fragment holds exactly three nodes: the h3 first,
      // the p second, and the toggle button. The button is checked through the title branch below.
      assertElementCount("Content is wrong.", context, "node()", 3);
      assertElementCount("Bad title content.", context, "node()[1] = h3",
          1);
      assertElementCount("Bad desc content.", context, "node()[2] = p",
          1);
    }

    if (title != null) {
      // The h3 must contain exactly one child node, the collapse-title span. The toggle button is
      // a sibling of the h3, not a child.
      assertElementCount("Unexpected title content.", context,
          "h3/node()", 1);

      assertElementCount("Wrong h2 element count", context, "h3/span", 1);

      // An empty class string counts the same as null and no class attribute is expected. The h3
      // then carries only its title attribute, so the count is 1 instead of 2.
      if (tClass != null && tClass.length() > 0) {
        assertElementCount("Wrong attributes.", context, "h3/@*", 2);
        assertElementCount("Missing attribute.", context, "h3/@class", 1);
        assertXPathEquals("Class is wrong.", context, "h3/@class", tClass);
      } else {
        assertElementCount("Wrong attributes.", context, "h3/@*", 1);
      }
      // The h3 repeats the full title text in its title attribute.
      assertXPathEquals("Wrong title attribute on h3 element.", context,
          "h3/@title", title);

      // The title text lives in the h3's first span, whose class must be collapse-title.
      Node collapsibleTitleSpan =
        XPathTestUtils.selectSingle("h3/span[1]", context);

      Node toggleButton =
        XPathTestUtils.selectSingle("button", context);

      checkCollabsibleTitleSpan(collapsibleTitleSpan, title);
      checkToggleButton(toggleButton, null);
    }

    if (description != null) {

      assertElementCount("Unexpected desc content.", context, "p/node()",
          1);
      // Under bidi the text sits inside an extra span, so each XPath gains a span step. The same
      // switch applies to the title span, the button's hidden span and the closing p check.
      String pattern = isBidi() ? "p/span/text()" : "p/text()";
      assertElementCount("Unexpected desc content.", context, pattern, 1);
      assertXPathEquals("Desc is wrong.", context, pattern, description);

      // The p has no title attribute. With a class it has exactly one attribute, and without one
      // it has none.
      if (dClass != null && dClass.length() > 0) {
        assertElementCount("Wrong attributes.", context, "p/@*", 1);
        assertElementCount("Missing attribute.", context, "p/@class", 1);
        assertXPathEquals("Class is wrong.", context, "p/@class", dClass);
      } else {
        assertElementCount("Unexpected attributes.", context, "p/@*", 0);
      }
    }

    // This check sits outside the description branch. When no p is rendered, the count is 0
    // anyway.
    assertElementCount("No element expected within the p element.",
        context, isBidi() ? "p/span/*" : "p/*", 0);

  }

  /**
   * Expects exactly one top-level node, which must be a div. When a class is given, it must be the
   * div's only attribute.
   */
  private void checkWrapperDiv(DocumentFragment fragment,
      String cssClass) {

    assertElementCount("Wrong element count on fragment.", fragment,
        "node()", 1);
    assertElementCount("Wrong div count on fragment", fragment, "div", 1);

    if (cssClass != null) {
      assertElementCount("Wrong number of attributes on div", fragment,
          "div/@*", 1);
      assertXPathEquals("Wrong class attribute on div element", fragment,
          "div/@class", cssClass);
    } else {
      assertXPathFalse("No attributes expected on div", fragment, "@*");
    }
  }

  /**
   * The whole output must be a single div, and the title and description checks then run relative
   * to that div rather than the fragment.
   */
  private void checkAllContent(DocumentFragment fragment, String title,
      String tClass, String description, String dClass, String wClass)
      throws Exception {

    Node wrapperDiv = XPathTestUtils.selectSingle("div", fragment);
    checkWrapperDiv(fragment, wClass);
    checkTitleAndDescriptionContent(wrapperDiv, title, tClass,
        description, dClass, false);
  }

  /**
   * Checks collapsible title span element. Assumes title is non-null.
   *
   * @param span
   *          span element to check
   * @param title
   *          the title text
   */
  private void checkCollabsibleTitleSpan(Node span, String title) {

    assertElementCount("wrong attribute count on span element", span,
        "@*", 1);
    assertXPathEquals("Wrong class attribute on span element", span,
        "@class", "collapse-title");
    assertXPathEquals("Wrong text node on span element", span,
        isBidi() ? "span/text()" : "text()", title);
    assertXPathFalse("No children expected on span", span, isBidi()
        ? "span/*"
        : "*");
  }

  /**
   * Checks button element.
   *
   * @param button
   *          button element to check.
   * @param toggleTooltip
   *          The actual toggle tool tip text rendered in the button.
   */
  private void checkToggleButton(Node button, String toggleTooltip) {

    // The default and hover images point to the same file. Only the defaultIcon and hoverIcon
    // classes tell them apart.
    String expectedDefaultImage = "../themes/norvora/images/chevron--down20-enabled.svg";
    String expectedHoverImage = "../themes/norvora/images/chevron--down20-enabled.svg";
    String expectedDefaultCssClassName = "defaultIcon";
    String expectedHoverCssClassName = "hoverIcon";

    // Seven attributes are expected in total. The checks below pin class, onclick, title,
    // tabIndex, onKeyPress and type.
    assertElementCount("wrong attribute count on button element", button,
        "@*", 7);

    assertXPathEquals("Wrong class attribute on button element", button,
        "@class", "grouptoggleArrow");

    assertXPathEquals("Wrong onclick attribute on button element", button,
        "@onclick", "toggleCluster(this,arguments[0]);");

    // Null stands for the renderer's default strings: "Toggle" in the title attribute and "Toggle
    // Button" in the hidden span. Every caller in this class passes null.
    if (toggleTooltip != null) {
      assertXPathEquals("Wrong title attribute on button element",
          button, "@title", toggleTooltip);
      assertXPathEquals("Wrong title attribute on button element", button,
          "button/text()", toggleTooltip);
    } else {
      assertXPathEquals("Wrong title attribute on button element",
          button, "@title", "Toggle");

      assertXPathEquals("Wrong title attribute on button element", button,
          isBidi() ? "span/span/text()" : "span/text()", "Toggle Button");
    }

    assertXPathEquals("Wrong tabIndex attribute on button element",
        button, "@tabIndex", "0");

    assertXPathEquals("Wrong onKeyPress attribute on button element",
        button, "@onKeyPress",
        "if(norvora.util.enterKeyPress(event)){toggleCluster(this,arguments[0]);}");

    assertXPathEquals("Wrong type attribute on button element",
        button, "@type", "button");

    // The four child nodes are the hidden span, two img elements and one text node. That text node
    // must be a single non-breaking space.
    assertElementCount("Wrong element count in button element", button,
        "node()", 4);

    assertElementCount("Wrong element count in button element", button,
        "span", 1);

    assertElementCount("Wrong element count in button element", button,
        "img", 2);

    assertXPathEquals("Wrong source path attribute on default image",
        button, "img[1]/@src", expectedDefaultImage);

    assertXPathEquals("Wrong source path attribute on hover image",
        button, "img[2]/@src", expectedHoverImage);

    assertXPathEquals("Wrong css class attribute on image element",
        button, "img[1]/@class", expectedDefaultCssClassName);

    assertXPathEquals("Wrong css class attribute on image element",
        button, "img[2]/@class", expectedHoverCssClassName);

    assertElementCount("Wrong element count in button element", button,
        "text()", 1);

    // The non-breaking space is the only text directly inside the button. The visible label lives
    // in the hidden span.
    assertXPathEquals("Wrong text node on button element", button,
        "text()", "\u00a0");

    assertXPathFalse("No children expected on button", button,
        isBidi() ? "span/span/*" : "span/*");

    assertXPathEquals("Wrong class attribute on span element", button,
        "span/@class", "hidden");
  }

  /**
   * Tests rendering a carbon cluster heading button.
   *
   * @throws Exception
   */
  public void testCarbonClusterHeading() throws Exception {

    // Naming the component "cluster-heading" switches the output to accordion markup. It becomes a
    // button of class bx--accordion__heading, with aria-expanded "true", wrapping an svg arrow and
    // the h3.
    builder.setName("cluster-heading");
    builder.setTitle("test title");

    DocumentFragment fragment = renderToFragment(builder.getComponent());

    assertNotNull("The renderer output is null.", fragment);

    assertElementCount("Wrong type of heading element", fragment,
        "button", 1);

    assertXPathEquals("Class attribute is wrong.", fragment,
        "button/@class", "bx--accordion__heading");

    assertXPathEquals("aria-expanded attribute is wrong.", fragment,
        "button/@aria-expanded", "true");

    assertXPathEquals("Type attribute is wrong.", fragment,
        "button/@type", "button");

    assertElementCount("Wrong number of arrow element", fragment,
        "button/svg", 1);

    assertElementCount("Wrong number of title element", fragment,
        "button/h3", 1);

  }

  /**
   * Tests rendering a carbon cluster heading button with title set.
   *
   * @throws Exception
   */
  public void testCarbonClusterHeadingTitle() throws Exception {

    String testTitle = "test title";

    builder.setName("cluster-heading");
    builder.setTitle("test title");

    DocumentFragment fragment = renderToFragment(builder.getComponent());

    assertNotNull("The renderer output is not null.", fragment);

  }

  /**
   * Tests rendering a carbon cluster heading button with no title set.
   *
   * @throws Exception
   */
  public void testCarbonClusterHeadingNoTitle() throws Exception {

    String testTitle = "";

    builder.setName("cluster-heading");
    builder.setTitle("");

    DocumentFragment fragment = renderToFragment(builder.getComponent());

    assertNotNull("The renderer output is not null.", fragment);

  }

  /**
   * Tests rendering a carbon cluster heading button with behavior parameter
   * none.
   *
   * @throws Exception
   */
  public void testCarbonClusterHeadingBehavior() throws Exception {

    String testTitle = "test title";

    builder.setName("cluster-heading");
    builder.setTitle("test title");
    // With BEHAVIOR "NONE" the outer element becomes a div with the same accordion class, and no
    // button with an svg arrow is rendered.
    builder.setParameter("BEHAVIOR", "NONE");

    DocumentFragment fragment = renderToFragment(builder.getComponent());

    assertNotNull("The renderer output is null.", fragment);

    assertElementCount("Wrong type of heading element", fragment, "div",
        1);

    assertXPathEquals("Class attribute is wrong.", fragment,
        "div/@class", "bx--accordion__heading");

    assertElementCount("Wrong number of arrow element", fragment,
        "button/svg", 0);

    assertElementCount("Wrong number of title element", fragment,
        "div/h3", 1);
  }

  private PathText getTitlePathText() throws Exception {
    PathText pathText = new PathText();
    // The title and description path texts share this one path. Each helper stores its own string
    // there, so whichever helper runs last decides the value that any PathText on this path
    // renders. No step in these tests renders both path texts at once.
    Path path = new DefaultPath(new String[] {
      "/data/resource/name"
    });
    pathText.setPath(path);
    // The value is stored as a side effect of calling this helper. The helper must therefore run
    // before renderToFragment for the expected text to resolve.
    setPathValue(path, "My path text title");
    return pathText;
  }

  private LiteralText getTitleLiteralText() {
    LiteralText literalText = new LiteralText();
    literalText.setText("My literal text title");
    return literalText;
  }

  private PathText getDescriptionPathText() throws Exception {
    PathText pathText = new PathText();
    // This is the same path the title helper uses, so calling this overwrites "My path text title"
    // with the description string.
    Path path = new DefaultPath(new String[] {
      "/data/resource/name"
    });
    pathText.setPath(path);
    setPathValue(path, "My path text description");
    return pathText;
  }

  private LiteralText getDescriptionLiteralText() {
    LiteralText literalText = new LiteralText();
    literalText.setText("My literal text description");
    return literalText;
  }

}
