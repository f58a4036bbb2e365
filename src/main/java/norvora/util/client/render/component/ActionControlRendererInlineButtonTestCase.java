package norvora.util.client.render.component;

import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.omega3.user.UserPreferences;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * Test class for action control renderer inline buttons. This extends the
 * {@link ActionControlRendererTestCase} to inherit tests.
 *
 */
public class ActionControlRendererInlineButtonTestCase extends
    ActionControlRendererTestCase {

  private UserPreferences mockPrefs;

  /**
   * ActionControlRenderer is used both for the tests inherited from the parent and for the ones
   * here.
   */
  @Override
  protected Class<?> getRendererClass() {

    return ActionControlRenderer.class;
  }

  @Override
  protected void setUp() throws Exception {

    super.setUp();
  }

  /**
   * Renders an inline button action and checks the carbon ghost button markup.
   */
  public void testCarbonGhostButton() throws Exception {

    RendererContract contract = getPage().createContract();
    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    // The screen context is set explicitly to null, so the renderer gets no screen context for
    // this render.
    setPathRawValue("/data/scope/page/screenContext", null);

    // The type override is given here on the contract and also as a component parameter by
    // createActionControl.
    contract.provide("TYPE_OVERRIDE", "INLINE_BUTTON_ACTION");

    // Parameters and modal opening are on, and the TYPE and the title are both empty. The onclick,
    // data-testid and text checks below depend on these choices.
    DocumentFragment fragment = renderToFragmentWithContract(
        createActionControl(true, true, false, false, false, null, "", "INLINE_BUTTON_ACTION", ""), contract);

    Node button = XPathTestUtils.selectSingle("button", fragment);

    // Assert no of attributes
    assertElementCount("Wrong attribute count on button", button, "@*", 6);

    // Six attributes are expected: class, type, tabindex, aria-label, data-testid and onclick. Any
    // further attribute from the renderer breaks the count above.
    assertXPathEquals("Wrong class attribute", button, "@class", "bx--btn bx--btn--sm bx--btn--ghost");
    // Assert button type
    assertXPathEquals("Wrong type attribute", button, "@type", "button");
    // Assert if tab index = 0
    assertXPathEquals("Wrong tabindex attribute", button, "@tabindex", "0");

    // Assert that the aria-label is correct
    assertXPathEquals("Wrong aria-label attribute", button, "@aria-label", "");

    // Check that the properties used for the data-testid have been
    // appropriately rendered to the DOM
    assertXPathEquals("Wrong data-testid attribute", button, "@data-testid",
        "prefix_label");

    // Link parameter names and values are URL-encoded: "a/a" becomes a%2Fa, "g&1" becomes g%261,
    // "b?b" becomes b%3Fb and "g/2" becomes g%2F2. The generic values appear, not the formatted
    // ones. The data-testid checked above joins the prefix and the label property with "_", giving
    // "prefix_label".
    assertXPathEquals("Wrong onclick attribute", button, "@onclick",
        "norvora.util.openModalDialog({event:this, href:'HomePage.do?a%2Fa=g%261&b%3Fb=g%2F2&__o3rpu=c%26pu'},''); return false;");

    assertElementCount("Wrong element count on anchor", button, "*", 0);
    // The empty title leaves the button without text.
    assertXPathEquals("Wrong text content on button", button, "text()", "");
  }

  /**
   * Builds the action control with an optional TYPE_OVERRIDE parameter; a null overrideType leaves
   * it out. type must not be null, because equals is called on it.
   */
  protected Component createActionControl(boolean withParameters, boolean openModal, boolean openNew,
      boolean isExternal, boolean appendEllipses, Field field, String type, String overrideType, String title)
      throws Exception {

    final Path linkTarget = new DefaultPath("/literal/HomePage.do");
    setPathValue(linkTarget, "HomePage.do");

    ContainerBuilder acBuilder = ComponentBuilderFactory.createContainerBuilder();

    acBuilder.setLinkTarget(linkTarget);
    acBuilder.setParameter("TYPE", type);

    if (overrideType != null) {
      acBuilder.setParameter("TYPE_OVERRIDE", overrideType);
    }

    // Only the two submit types get the ID "Button1".
    if (type.equals("SUBMIT") || type.equals("ACTION_MENU_SUBMIT")) {
      acBuilder.setID("Button1");
    }

    acBuilder.setTitle(title);

    if (appendEllipses) {
      // Appends ellipses to the title
      acBuilder.setParameter("APPEND_ELLIPSIS", "true");
    }

    if (openModal) {
      // Opens the link using a modal dialog
      acBuilder.setParameter("OPEN_MODAL", "true");
    }

    if (openNew) {
      // Opens the link in a new window
      acBuilder.setParameter("OPEN_NEW", "true");
    }

    if (isExternal) {
      acBuilder.setParameter("external-uri", "true");
    }

    if (withParameters) {
      final Path paramPath1 = new DefaultPath("param1");
      final Path paramPath2 = new DefaultPath("param2");
      acBuilder.setLinkParameter("a/a", paramPath1);
      acBuilder.setLinkParameter("b?b", paramPath2);

      // Add the parameters for the data-testid
      acBuilder.setParameter("DATA_TEST_ID_PREFIX", "prefix");
      acBuilder.setParameter("DATA_TEST_ID_LABEL_PROP", "label");

      // Each path gets both a generic and a formatted value, and the formatted one is a sentinel.
      // An href that contains the generic values therefore shows that the renderer read the
      // generic value.
      setPathGenericValue(paramPath1, "g&1");
      setPathValue(paramPath1, "you-used-the-formatted-value-by-mistake");
      setPathGenericValue(paramPath2, "g/2");
      setPathValue(paramPath2, "you-used-the-formatted-value-by-mistake");
    }

    if (field != null) {
      acBuilder.add(field);
    }

    return acBuilder.getComponent();
  }

  /**
   * The local version of createActionControl. This sets up the linkTarget path
   * to point to HomePage.do. When parameters are requested it also sets up the
   * testId parameters so that the renderer will create a data-testid attribute
   *
   * @param withParameters
   *   does the AC have a parameter
   * @param openModal
   *   will the AC be opened in modal
   * @param openNew
   *   will the AC be opened in a new window
   * @param isExternal
   *   is the link an external link
   * @param appendEllipses
   *   should the title get ellipses
   * @param field
   *   the field that the container holds.
   * @param type
   *   the container's TYPE parameter
   * @param title
   *   the container's title
   * @return the built action control component
   * @throws Exception
   *   when a generic renderer exception is thrown
   */
  private Component createActionControl(boolean withParameters, boolean openModal, boolean openNew, boolean isExternal,
      boolean appendEllipses, Field field, String type, String title) throws Exception {

    // Unlike the protected overload, this one never sets TYPE_OVERRIDE.
    final Path linkTarget = new DefaultPath("/literal/HomePage.do");
    setPathValue(linkTarget, "HomePage.do");

    ContainerBuilder acBuilder = ComponentBuilderFactory.createContainerBuilder();

    acBuilder.setLinkTarget(linkTarget);
    acBuilder.setParameter("TYPE", type);

    if (type.equals("SUBMIT") || type.equals("ACTION_MENU_SUBMIT")) {
      acBuilder.setID("Button1");
    }

    acBuilder.setTitle(title);

    if (appendEllipses) {
      // Appends ellipses to the title
      acBuilder.setParameter("APPEND_ELLIPSIS", "true");
    }

    if (openModal) {
      // Opens the link using a modal dialog
      acBuilder.setParameter("OPEN_MODAL", "true");
    }

    if (openNew) {
      // Opens the link in a new window
      acBuilder.setParameter("OPEN_NEW", "true");
    }

    if (isExternal) {
      acBuilder.setParameter("external-uri", "true");
    }

    if (withParameters) {
      final Path paramPath1 = new DefaultPath("param1");
      final Path paramPath2 = new DefaultPath("param2");
      acBuilder.setLinkParameter("a/a", paramPath1);
      acBuilder.setLinkParameter("b?b", paramPath2);

      // Add the parameters for the data-testid
      acBuilder.setParameter("DATA_TEST_ID_PREFIX", "prefix");
      acBuilder.setParameter("DATA_TEST_ID_LABEL_PROP", "label");

      setPathGenericValue(paramPath1, "g&1");
      setPathValue(paramPath1, "you-used-the-formatted-value-by-mistake");
      setPathGenericValue(paramPath2, "g/2");
      setPathValue(paramPath2, "you-used-the-formatted-value-by-mistake");
    }

    if (field != null) {
      acBuilder.add(field);
    }

    return acBuilder.getComponent();
  }

  /**
   * No sample HTML is produced for this renderer.
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

  }
}
