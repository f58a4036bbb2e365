/*
 * Tests ActionControlRenderer end to end. Each test seeds shared path data (RPU parameter, current
 * page URI, preferences, screen context) through the base class's setPathValue and
 * setPathRawValue. It then builds a container with ContainerBuilder, renders it to a DOM fragment
 * and checks the resulting anchor, input or script with XPath assertions. setUp stores the
 * defaults the expected hrefs are built from, and createActionControl builds the standard control
 * linking to HomePage.do with two link parameters. Most link scenarios run twice, with and without
 * RendererTestUtils' secure-URL switch, through one private helper whose flag tells
 * assertXPathHrefValueIsCorrect whether to expect a suhtp hash token.
 */
package norvora.util.client.render.component;

import norvora.omega3.mockobjects.MockHttpSession;
import norvora.omega3.request.RequestUtils;
import norvora.omega3.taglib.ScreenContext;
import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.BidiUtils;
import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;
import norvora.util.client.model.internal.DefaultComponent;
import norvora.util.client.model.internal.DefaultContainer;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.client.render.RendererTestUtils;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;
import norvora.util.common.util.xml.XMLEscaper;

import javax.servlet.http.HttpSession;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * Simple tester for the action control view.
 */
public class ActionControlRendererTestCase
  extends AbstractComponentRendererTestCase {
  
  // ___________________________________________________________________________
  /**
   * Name of the action title to be displayed.
   */
  private static String actionTitle = "Click Me";

  // ___________________________________________________________________________
  /**
   * Returns the renderer class under test.
   */
  @Override
  protected Class<?> getRendererClass() {

    // The error tests in this class expect ActionControlRenderer's class name as an error
    // argument, so this must return that same class for those checks to line up.
    return ActionControlRenderer.class;
  }

  /**
   * Mock session that setUp creates fresh; its only use is to obtain mockPrefs from
   * UserPreferencesFactory.
   */
  private HttpSession session;

  /**
   * Preferences object that most tests store at ActionControlRenderer.PREFS_PATH before rendering,
   * so the renderer finds preferences at that path.
   */
  private UserPreferences mockPrefs;

  /**
   * The values stored after super.setUp() are the defaults the expected hrefs are built from. The
   * plain ACTION hrefs end in __o3rpu=c%26pu, the escaped current page URI. The in-page-nav and
   * modal hrefs carry __o3rpu=r%3Fpu, the encoded RPU parameter.
   */
  @Override
  protected void setUp() throws Exception {

    super.setUp();

    // Tests assume that an RPU of "r?pu" is set
    setPathValue("/data/param/__o3rpu", "r?pu");

    // Tests assume that a current page URI of "c&pu" is set
    setPathValue("/request/path-info/current-page-uri",
      RequestUtils.escapeURL("c&pu"));


    // Set the application test mode.
    setPathValue(
      "/__o3fmt/text/gen/norvora.omega3.ApplicationConfiguration/norvora.application.test.mode",
      "true");

    // set the o3ctx context bits
    setPathValue(
      ClientPaths.PARAM_PATH.extendPath(new String[] {"o3ctx"}),
      String.valueOf(4096));

    // set o3frame to null for modal to render the action control
    setPathValue(
      ClientPaths.PARAM_PATH.extendPath(new String[] {"o3frame"}), null);

    // set the user name used for the secure URLs hash token.
    setPathRawValue("/data/scope/session/secureURLsUsernameInfo",
      "superuser");

    // A new mock session is made on every setUp, so mockPrefs is a new object for each test rather
    // than one shared across tests.
    session = new MockHttpSession();
    mockPrefs = UserPreferencesFactory.getUserPreferences(session);

    // actionTitle is static and read by createActionControl, checkActionAC, checkActionButtonAC
    // and checkSubmitACAttributes alike. In bidi runs, builders and expected values therefore both
    // switch to the same right-to-left text.
    if (isBidi()) {
      actionTitle = "\u05D0\u05D1\u05D2!";
    }

  }

  // ___________________________________________________________________________
  /**
   * Test action control of type ACTION.
   * 
   * @throws Exception
   */
  public void testActionControlOfTypeActionWithSecureURLsSolutionDisabled()
    throws Exception {

    // Runs the shared scenario with the flag false, so the href is compared exactly, with no hash
    // token appended.
    setupAndTestActionControlOfTypeAction(false);
  }

  public void testActionControlOfTypeActionWithSecureURLsSolutionEnabled()
    throws Exception {

    // The switch is a static call on RendererTestUtils, so it is turned on before the helper
    // renders. It is switched off afterwards so that later tests, which expect hrefs without a
    // token, are not affected.
    RendererTestUtils.enableSecureURLsSolution();
    setupAndTestActionControlOfTypeAction(true);
    RendererTestUtils.disableSecureURLsSolution();
  }

  /**
   * Renders the standard ACTION control with link parameters and no other options, then checks the
   * anchor's shape and its href.
   */
  private void setupAndTestActionControlOfTypeAction(
    boolean secureURLSolutionEnabled)
    throws Exception {
    // Preferences and a null screen context are stored before rendering. With no screen context
    // the expected href has no o3ctx parameter, even though setUp put 4096 into the o3ctx request
    // parameter.
    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    setPathRawValue("/data/scope/page/screenContext", null);

    DocumentFragment fragment;

    // Arguments in order: link parameters on, open modal off, open new off, external off, ellipsis
    // off, no field, type ACTION. The title defaults to actionTitle.
    fragment = renderToFragment(createActionControl(true, false, false,
      false, false, null, "ACTION"));

    // hasImage true means the anchor holds a hidden image plus the title text. The trailing
    // hasField true only affects bidi runs, and with an image present the text is still read from
    // a/text().
    checkActionAC(fragment, false, actionTitle, "ac", true, true);
    // Expected href trace: parameter names a/a and b?b encode to a%2Fa and b%3Fb. Their generic
    // values g&1 and g/2 encode to g%261 and g%2F2. The RPU is the current page URI c&pu from
    // setUp, encoded as c%26pu.
    assertXPathHrefValueIsCorrect(
      fragment, "a/@href",
      XMLEscaper.escapeXML("HomePage.do?a%2Fa=g%261&b%3Fb=g%2F2&__o3rpu=c%26pu", false), secureURLSolutionEnabled);

  }

  // ___________________________________________________________________________
  /**
   * Test action control where the link is that of an in-page navigation link.
   * 
   * @throws Exception
   */
  public void testInPageNavParamAndModalCTXWithSecureURLsSolutionDisabled()
    throws Exception {
    // Same in-page navigation scenario with the secure-URL flag off, so the hrefs are compared
    // exactly.
    setupAndTestInPageNavParamAndModalCTX(false);
  }

  public void testInPageNavParamAndModalCTXWithSecureURLsSolutionEnabled()
    throws Exception {
    // Turned on before the shared helper and off after it, so only this test expects the suhtp
    // token on both in-page navigation hrefs.
    RendererTestUtils.enableSecureURLsSolution();
    setupAndTestInPageNavParamAndModalCTX(true);
    RendererTestUtils.disableSecureURLsSolution();
    
  }
  /**
   * Renders an in-page navigation link twice from one builder, first with a screen context holding
   * 256 and then one holding 260. Both times it expects o3ctx=256, so context bits other than 256
   * must not reach the href.
   */
  private void setupAndTestInPageNavParamAndModalCTX(boolean secureURLSolutionEnabled) throws Exception {

    DocumentFragment fragment;
    ContainerBuilder acBuilder = ComponentBuilderFactory
      .createContainerBuilder();
    // The literal path acts as a key. Its value, HomePage.do, is stored below with setPathValue,
    // and that stored value is what the href begins with.
    Path linkTarget = new DefaultPath(new String[] {"/literal/HomePage.do"});

    // A ScreenContext is placed in page scope here, which is what switches the renderer into
    // adding an o3ctx parameter; the tests that store null get no o3ctx.
    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    /*
     * For the client, in page navigational links should only pass on the modal
     * context bit, but no others. this test verifies that.
     */
    ScreenContext screenContext = new ScreenContext();
    // clear all the bits
    screenContext.clear();

    // After clear() only 256 is set, so this first render checks that a lone 256 passes through as
    // o3ctx=256.
    screenContext.addContextBits(256);

    // The renderer reads the context from this page-scope path. The 4096 that setUp stored as the
    // o3ctx request parameter does not appear in the expected href, which follows the screen
    // context instead.
    setPathRawValue("/data/scope/page/screenContext", screenContext);
    acBuilder.setParameter("TYPE", "ACTION");
    acBuilder.setParameter("in-page-nav", "true");
    setPathValue(linkTarget, "HomePage.do");
    acBuilder.setLinkTarget(linkTarget);
    fragment = renderToFragment(acBuilder.getComponent());
    // Here the RPU is r?pu, the __o3rpu parameter from setUp, not the current page URI used by the
    // plain ACTION case.
    assertXPathHrefValueIsCorrect(
      fragment, "a/@href",
      XMLEscaper.escapeXML("HomePage.do?__o3rpu=r%3Fpu&o3ctx=256", false)
    , secureURLSolutionEnabled);

    /*
     * For the client, in page navigational links should only pass on the modal
     * context bit, but no others. this test verifies that.
     */
    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    // A fresh context is given 260, which is 256 plus 4. Expecting o3ctx=256 again shows that the
    // 4 bit is dropped while 256 is kept.
    screenContext = new ScreenContext();
    // clear all the bits
    screenContext.clear();

    // now set the modal bit, as well as others
    screenContext.addContextBits(260);

    setPathRawValue("/data/scope/page/screenContext", screenContext);
    // The same builder is reused and its parameters are set again to the same values, so only the
    // screen context differs between the two renders.
    acBuilder.setParameter("TYPE", "ACTION");
    acBuilder.setParameter("in-page-nav", "true");
    setPathValue(linkTarget, "HomePage.do");
    acBuilder.setLinkTarget(linkTarget);
    fragment = renderToFragment(acBuilder.getComponent());
    assertXPathHrefValueIsCorrect(
      fragment, "a/@href",
      XMLEscaper.escapeXML("HomePage.do?__o3rpu=r%3Fpu&o3ctx=256", false)
      , secureURLSolutionEnabled);

  }

  // ___________________________________________________________________________
  /**
   * Test the view renderers handling of null data.
   * 
   * @throws Exception
   */
  public void testAcceptNullData()
    throws Exception {

    // Rendering null must fail with a ClientPlugInException whose arguments are the renderer's
    // class name and the text null.
    try {

      renderToFragment(null);
      // fail throws an AssertionFailedError, an Error and not an Exception, so the catch below
      // does not swallow it when rendering wrongly succeeds.
      fail("Expected exception when component is null.");
    } catch (Exception e) {
      assertErrorEquals("Wrong error.", ClientPlugInException.class, null,
        -121530, e);
      assertErrorArgsEqual("Bad args: plug-in class.", e, new String[] {
        ActionControlRenderer.class.getName(), "null"});
    }
  }

  // ___________________________________________________________________________
  /**
   * Test the renderers handling of data of the wrong class.
   * 
   * @throws Exception
   */
  public void testAcceptDataNotContainer()
    throws Exception {

    try {

      // A plain component, not a container, is rendered. checkError expects the outer error to
      // name DefaultComponent as the rejected data class.
      renderToFragment(ComponentBuilderFactory.createComponentBuilder()
        .getComponent());
      fail("Expected exception when component is not a container.");
    } catch (Exception e) {
      checkError(e, DefaultComponent.class);
    }
  }

  // ___________________________________________________________________________
  /**
   * Test the action control's handling of data with the wrong number of fields.
   * 
   * @throws Exception
   */
  public void testAcceptDataBadFieldNumber()
    throws Exception {

    // A container with two fields must be rejected. checkError expects DefaultContainer as the
    // reported data class, with the same nested error as the other bad-data cases.
    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();
    ContainerBuilder acBuilder = ComponentBuilderFactory
      .createContainerBuilder();
    Field field;

    // Each getComponent call follows a setTitle, giving two children titled Field one and Field
    // two.
    fBuilder.setTitle("Field one");
    field = (Field) fBuilder.getComponent();
    acBuilder.add(field);

    fBuilder.setTitle("Field two");
    field = (Field) fBuilder.getComponent();
    acBuilder.add(field);

    try {

      renderToFragment(acBuilder.getComponent());
      fail("Expected exception when component is not a container.");
    } catch (Exception e) {
      checkError(e, DefaultContainer.class);
    }
  }

  // ___________________________________________________________________________
  /**
   * Test the action control's handling of a field without a data source
   * connection.
   * 
   * @throws Exception
   */
  public void testAcceptDataBadFieldSourceConnection()
    throws Exception {

    // One field with a title but no source path is still rejected with the DefaultContainer error,
    // so a field without a source binding is not accepted.
    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();
    ContainerBuilder acBuilder = ComponentBuilderFactory
      .createContainerBuilder();
    Field field;

    fBuilder.setTitle("Field one");
    field = (Field) fBuilder.getComponent();
    acBuilder.add(field);

    try {

      renderToFragment(acBuilder.getComponent());
      fail("Expected exception when component is not a container.");
    } catch (Exception e) {
      checkError(e, DefaultContainer.class);
    }
  }

  // ___________________________________________________________________________
  /**
   * Test the action control's handling of a field “with” a target connection.
   * 
   * @throws Exception
   */
  public void testAcceptDataBadFieldTargetConnection()
    throws Exception {

    // The single field has a target path set, and rendering must fail with the same
    // DefaultContainer error as the missing-source case.
    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();
    ContainerBuilder acBuilder = ComponentBuilderFactory
      .createContainerBuilder();
    Field field;

    fBuilder.setTitle("Field one");
    fBuilder.setTargetPath(new String[] {"/data/si/target"});
    field = (Field) fBuilder.getComponent();
    acBuilder.add(field);

    try {

      renderToFragment(acBuilder.getComponent());
      fail("Expected exception when component is not a container.");
    } catch (Exception e) {
      checkError(e, DefaultContainer.class);
    }
  }

  /**
   * Action control has rpu equal to null and no links and is used for
   * navigating to homepage.
   */
  public void testNullRPUAndNoLinksActionControl()
    throws Exception {

    // Neither a link target nor an RPU is present: the __o3rpu value from setUp is cleared to null
    // and no link target is set. An anchor is still rendered, with an empty href and the hidden
    // image.
    ContainerBuilder acBuilder = ComponentBuilderFactory
      .createContainerBuilder();
    DocumentFragment fragment;
    Node image;

    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    setPathRawValue("/data/scope/page/screenContext", null);
    // Clearing the RPU parameter matters because, with no link target, the RPU would otherwise
    // become the href, as setupAndTestInternalRPUValid shows.
    setPathValue("/data/param/__o3rpu", null);
    acBuilder.setParameter("TYPE", "ACTION");
    fragment = renderToFragment(acBuilder.getComponent());

    // Exactly one top-level node is expected: an anchor with two attributes, one of them the empty
    // href, and a single child, the image.
    assertElementCount("Unexpected or missing content.", fragment, "node()",
      1);
    assertElementCount("Missing anchor.", fragment, "a", 1);
    assertElementCount("Wrong number of attributes.", fragment, "a/@*", 2);
    assertElementCount("Wrong anchor content.", fragment, "a/node()", 1);

    assertElementCount("Missing link image.", fragment, "a/img", 1);
    image = XPathTestUtils.selectSingle("a/img", fragment);
    // The image has three attributes: style, src and alt. Alt is empty because no title was set on
    // this builder.
    assertElementCount("Wrong number of attributes on img.", image, "@*", 3);

    assertXPathEquals("Wrong style on img.", image, "@style", "display:none");
    assertXPathEquals("URL is wrong on Img.", image, "@src",
      "../themes/v6/images/meeting-view/blank.png");
    assertXPathEquals("Alt text is wrong on Img.", image, "@alt", "");
    assertXPathFalse("No children expected on img element", image, "*");
    assertXPathEquals("Bad href.", fragment, "a/@href", "");
  }

  // ___________________________________________________________________________
  /**
   * Test action control of type ACTION_BUTTON.
   * 
   * @throws Exception
   */
  public void testActionControlOfTypeActionButtonWithSecureURLsSolutionDisabled()
    throws Exception {
    // ACTION_BUTTON scenario with the flag off, so the href is compared without a token.
    setupAndTestActionControlOfTypeActionButton(false);
  }

  public void testActionControlOfTypeActionButtonWithSecureURLsSolutionEnabled()
    throws Exception {
    // The switch wraps only the helper call, so the button's href is expected to carry suhtp in
    // this run alone.
    RendererTestUtils.enableSecureURLsSolution();
    setupAndTestActionControlOfTypeActionButton(true);
    RendererTestUtils.disableSecureURLsSolution();
  }
  
  /**
   * Renders the standard control as ACTION_BUTTON using the default span classes, and checks both
   * the nested span markup and the href.
   */
  private void setupAndTestActionControlOfTypeActionButton(boolean secureURLSolutionEnabled) throws Exception {

    DocumentFragment fragment;

    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    setPathRawValue("/data/scope/page/screenContext", null);
    // The arguments are the same as the ACTION case except the type, so the href matches that case
    // exactly while the markup becomes nested spans.
    fragment = renderToFragment(createActionControl(true, false, false,
      false, false, null, "ACTION_BUTTON"));
    // The default span classes left-corner, right-corner and middle apply when no configuration
    // overrides them; compare the configured variant below.
    checkActionButtonAC(fragment, "left-corner", "right-corner", "middle");
    assertXPathHrefValueIsCorrect(
      fragment, "a/@href",
      XMLEscaper.escapeXML("HomePage.do?a%2Fa=g%261&b%3Fb=g%2F2&__o3rpu=c%26pu", false), secureURLSolutionEnabled);

  }

  // ___________________________________________________________________________
  /**
   * Test the extra-wrapper-div-class config param.
   * 
   * @throws Exception
   */
  public void testExtraWrapperParam()
    throws Exception {

    // Checks how the anchor's class attribute combines the base class with two configured
    // parameters.
    ContainerBuilder acBuilder = ComponentBuilderFactory
      .createContainerBuilder();
    DocumentFragment fragment;

    acBuilder.setTitle(actionTitle);

    acBuilder.setParameter("extra-wrapper-div-class", "css-class");
    acBuilder.setParameter("TYPE", "ACTION");
    acBuilder.setParameter("STYLE", "my-style");

    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    setPathRawValue("/data/scope/page/screenContext", null);
    // Expected class trace: the base ac, then the extra-wrapper-div-class value css-class, then
    // the STYLE value my-style, joined by single spaces in that order.
    fragment = renderToFragment(acBuilder.getComponent());
    assertXPathEquals("Bad class attribute on anchor element.", fragment,
      "a/@class", "ac css-class my-style");
  }

  // ___________________________________________________________________________
  /**
   * Test action control of type ACTION_BUTTON when span classes have been
   * configured in configuration.xml
   * 
   * @throws Exception
   */
  public void testActionControlOfTypeActionButtonConfiguredWithSecureURLsSolutionDisabled()
    throws Exception {
    // Configured-span scenario with the flag off.
    setupAndTestActionControlOfTypeActionButtonConfigured(false);
  }

  public void testActionControlOfTypeActionButtonConfiguredWithSecureURLsSolutionEnabled()
    throws Exception {
    // Configured-span scenario with the secure-URL switch on around the helper call only.
    RendererTestUtils.enableSecureURLsSolution();
    setupAndTestActionControlOfTypeActionButtonConfigured(true);
    RendererTestUtils.disableSecureURLsSolution();

  }
  
  
  /**
   * Sets three configuration properties before rendering and expects each to replace its default
   * span class one for one.
   */
  private void setupAndTestActionControlOfTypeActionButtonConfigured(boolean secureURLSolutionEnabled) throws Exception {
    
    DocumentFragment fragment;

    // The property names match the span positions that checkActionButtonAC checks, in left, right,
    // middle order.
    setConfigProperty("left-span-class", "left-config");
    setConfigProperty("right-span-class", "right-config");
    setConfigProperty("middle-span-class", "middle-config");

    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    setPathRawValue("/data/scope/page/screenContext", null);

    fragment = renderToFragment(createActionControl(true, false, false,
      false, false, null, "ACTION_BUTTON"));
    checkActionButtonAC(fragment, "left-config", "right-config", "middle-config");
    assertXPathHrefValueIsCorrect(
      fragment, "a/@href",
      XMLEscaper.escapeXML("HomePage.do?a%2Fa=g%261&b%3Fb=g%2F2&__o3rpu=c%26pu", false), secureURLSolutionEnabled);

  }

  // ___________________________________________________________________________
  /**
   * Test action control setting up for Modal Dialog.
   * 
   * @throws Exception
   */
  public void testActionControlForModalWithSecureURLsSolutionDisabled()
    throws Exception {
    // Modal script scenario with the flag off, so the JSON href carries no token.
    setUpAndtestActionControlForModal(false);
  }

  public void testActionControlForModalWithSecureURLsSolutionEnabled()
    throws Exception {
    // The switch wraps the helper, so the href inside the generated script is expected to end with
    // &suhtp= and a hash.
    RendererTestUtils.enableSecureURLsSolution();
    setUpAndtestActionControlForModal(true);
    RendererTestUtils.disableSecureURLsSolution();

  }
  
  /**
   * Renders a modal ACTION_BUTTON and checks the script the renderer adds to the page rather than
   * the fragment markup.
   */
  private void setUpAndtestActionControlForModal(boolean secureURLSolutionEnabled) throws Exception {

    DocumentFragment scriptsFragment;
    Node script;

    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);

    // This context is new but not cleared before 256 is added. The expected href carries o3ctx=256
    // and the r?pu RPU, as in the in-page-nav case.
    ScreenContext screenContext = new ScreenContext();
    screenContext.addContextBits(256);

    setPathRawValue("/data/scope/page/screenContext", screenContext);

    // The returned fragment is not inspected. What matters is what this render adds to getPage(),
    // which the script assertions below read back.
    renderToFragment(createActionControl(true, false,
      false, false, false, null, "ACTION_BUTTON"));
    scriptsFragment = createFragment();
    // generateScripts writes the page's collected script elements into a fresh fragment. Two are
    // expected, and the control's script is the second.
    getPage().generateScripts(scriptsFragment);

    assertElementCount("Wrong number of scripts.", scriptsFragment,
      "script", 2);
    script = XPathTestUtils.selectSingle("script[2]", scriptsFragment);
    assertElementCount("Wrong number of attributes.", script, "@*", 1);
    assertXPathEquals("Type attribute is wrong.", script, "@type",
      "text/javascript");
    // Expected href: the link parameters as in the ACTION case, then __o3rpu=r%3Fpu from the RPU
    // parameter and o3ctx=256 from the screen context. Unlike the anchor cases, this string is
    // hashed and compared without XML escaping.
    String temp1 = "HomePage.do?a%2Fa=g%261&b%3Fb=g%2F2&__o3rpu=r%3Fpu&o3ctx=256";
    // The user name superuser is the one setUp stores under secureURLsUsernameInfo, so the
    // expected token can only match if the renderer hashes with that same user.
    String hashToken = RequestUtils.getHashOfURL(temp1, "superuser");
    
    if(secureURLSolutionEnabled) {
      temp1 = temp1 + "&suhtp=" + hashToken;
    }
    
    // dataTestId prefix_label joins the DATA_TEST_ID_PREFIX value prefix and the
    // DATA_TEST_ID_LABEL_PROP value label from createActionControl with an underscore.
    assertXPathContains(
      "Content is wrong.",
      script,
      "text()",
      "var jsonObj = JSON.parse(\'{\"dataTestId\":\"prefix_label\",\"href\":\"" + temp1 + "\"}\');");
    // Only containment is checked, so the arguments after jsonObj in this call are not pinned.
    assertXPathContains("Content is wrong.", script, "text()",
      "norvora.util.addCarbonModalButton(jsonObj,");

  }

  // ___________________________________________________________________________
  /**
   * Test action control of type ACTION with an external URI.
   * 
   * @throws Exception
   */
  public void testActionControlOfTypeActionExternalWithSecureURLsSolutionDisabled()
    throws Exception {
    // External-URI scenario with the flag off.
    setupAndTestActionControlOfTypeActionExternal(false);
  }

  public void testActionControlOfTypeActionExternalWithSecureURLsSolutionEnabled()
    throws Exception {
    // External-URI scenario with the switch on, expecting ?-query plus &suhtp on the bare link.
    RendererTestUtils.enableSecureURLsSolution();
    setupAndTestActionControlOfTypeActionExternal(true);
    RendererTestUtils.disableSecureURLsSolution();
  }
  
  /**
   * Renders an ACTION link marked external and expects no RPU in the href.
   */
  private void setupAndTestActionControlOfTypeActionExternal(boolean secureURLSolutionEnabled) throws Exception {

    DocumentFragment fragment;


    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    setPathRawValue("/data/scope/page/screenContext", null);

    setPathRawValue("/data/scope/page/screenContext", null);
    // isExternal adds external-uri=true. The expected href keeps the link parameters but has no
    // __o3rpu at all, although setUp set both an RPU and a current page URI.
    fragment = renderToFragment(createActionControl(true, false, false,
      true, false, null, "ACTION"));

    // The five-argument overload passes hasField false, so the text and image are read from the
    // anchor directly.
    checkActionAC(fragment, false, actionTitle, "ac", true);
    assertXPathHrefValueIsCorrect(
      fragment, "a/@href",
      XMLEscaper.escapeXML("HomePage.do?a%2Fa=g%261&b%3Fb=g%2F2", false), secureURLSolutionEnabled);
 

  }

  // ___________________________________________________________________________
  /**
   * Test action control of type ACTION with appended ellipses.
   * 
   * @throws Exception
   */
  public void testActionControlWithAppendedEllipses()
    throws Exception {

    // Checks that APPEND_ELLIPSIS puts an ellipsis after the container title.
    DocumentFragment fragment;

    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    setPathRawValue("/data/scope/page/screenContext", null);
    // APPEND_ELLIPSIS is set through appendEllipses true. checkActionAC then expects U+2026 at the
    // end of the link text and, since an image is present, in the image alt as well.
    fragment = renderToFragment(createActionControl(true, false, false,
      true, true, null, "ACTION"));

    checkActionAC(fragment, false, actionTitle + "\u2026", "ac", true);

  }

  // ___________________________________________________________________________
  /**
   * Test action control with a field.
   * 
   * @throws Exception
   */
  public void testActionControlWithField()
    throws Exception {

    // Renders a control whose child field supplies the link text, without and then with an
    // ellipsis.
    ContainerBuilder acBuilder = ComponentBuilderFactory
      .createContainerBuilder();
    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();
    DocumentFragment fragment;
    Field field;

    // In bidi runs the field value becomes right-to-left text, so the span-wrapping branches of
    // checkActionAC are exercised.
    String str = "A field in a action control";
    if (isBidi()) {
      str = "\u05D0\u05D1\u05D2!";
    }
    acBuilder.setParameter("TYPE", "ACTION");

    fBuilder.setTitle("Field ");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    // The field binds to /data/si/DISPLAY/f, and the value written there below is what the anchor
    // shows instead of the container title.
    fBuilder.setSourcePath(new String[] {"/data/si/DISPLAY/f"});
    field = (Field) fBuilder.getComponent();
    // The field value is stored with setPathValue, the formatted value, whereas the link
    // parameters in createActionControl are read from generic values.
    setPathValue(field.getBinding().getSourcePath(), str);
    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    setPathRawValue("/data/scope/page/screenContext", null);
    // The container title is still actionTitle, but checkActionAC expects the field value str and
    // no image. A field child therefore replaces both the title text and the image.
    fragment = renderToFragment(createActionControl(true, false, false,
      true, false, field, "ACTION"));

    // The string output is discarded; this renders the same control through renderToString, which
    // must simply not throw.
    renderToString(createActionControl(true, false, false, true, false,
      field, "ACTION"));

    checkActionAC(fragment, false, str, "ac", false, true);

    // The field builder is reused with the same settings plus APPEND_ELLIPSIS on the field itself.
    // The container also gets APPEND_ELLIPSIS through appendEllipses true.
    fBuilder.setTitle("Field ");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setSourcePath(new String[] {"/data/si/DISPLAY/f"});

    fBuilder.setParameter("APPEND_ELLIPSIS", "true");

    field = (Field) fBuilder.getComponent();

    setPathValue(field.getBinding().getSourcePath(), str);
    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    fragment = renderToFragment(createActionControl(true, false, false,
      true, true, field, "ACTION"));
    // Expected text is str plus U+2026. In bidi runs checkActionAC splits this into str in
    // a/span/text() and the ellipsis in a/text().
    checkActionAC(fragment, false, str + "\u2026", "ac", false, true);

  }

  // ___________________________________________________________________________
  /**
   * Test action control of type ACTION with target set to _blank.
   * 
   * @throws Exception
   */
  public void testActionControlOfTypeActionExternalOpenNewWithSecureURLsSolutionDisabled()
    throws Exception {
    // Open-new scenario with the flag off.
    setupAndTestActionControlOfTypeActionExternalOpenNew(false);

  }
  
  public void testActionControlOfTypeActionExternalOpenNewWithSecureURLsSolutionEnabled()
    throws Exception {
    // Open-new scenario with the switch on around the helper only.
    RendererTestUtils.enableSecureURLsSolution();
    setupAndTestActionControlOfTypeActionExternalOpenNew(true);
    RendererTestUtils.disableSecureURLsSolution();
  }
  
  /**
   * Renders an external ACTION link that opens a new window and checks the extra target attribute
   * and the RPU-free href.
   */
  private void setupAndTestActionControlOfTypeActionExternalOpenNew(boolean secureURLSolutionEnabled)
    throws Exception {

    DocumentFragment fragment;

    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    setPathRawValue("/data/scope/page/screenContext", null);


    // openNew true adds OPEN_NEW=true, which gives the anchor a third attribute, target, whose
    // value must start with __o3uid.
    fragment = renderToFragment(createActionControl(true, false, true,
      true, false, null, "ACTION"));

    checkActionAC(fragment, true, actionTitle, "ac", true);
    // isExternal is also true here, so the href, like the plain external case, carries the link
    // parameters but no __o3rpu.
    assertXPathHrefValueIsCorrect(
      fragment, "a/@href",
      XMLEscaper.escapeXML("HomePage.do?a%2Fa=g%261&b%3Fb=g%2F2", false), secureURLSolutionEnabled);
  

  }

  // ___________________________________________________________________________
  /**
   * Test action control of type "ACTION" - mailto
   * 
   * @throws Exception
   */
  public void testActionControlOfTypeActionMailto()
    throws Exception {
    final String mailtoUri = "mailto:test@test.com";
    ContainerBuilder acBuilder = ComponentBuilderFactory
      .createContainerBuilder();
    DocumentFragment fragment;

    // external-uri=true with a mailto target: the expected href is the target unchanged, with no
    // RPU, although setUp set both an RPU and a current page URI.
    acBuilder.setParameter("TYPE", "ACTION");
    acBuilder.setParameter("external-uri", "true");

    Path linkTarget = new DefaultPath(new String[] {mailtoUri});

    setPathValue(linkTarget, mailtoUri);
    acBuilder.setLinkTarget(linkTarget);
    setPathRawValue("/data/scope/page/screenContext", null);
    fragment = renderToFragment(acBuilder.getComponent());

    Node anchor = XPathTestUtils.selectSingle("a", fragment);
    assertXPathEquals("mailto: link href not rendered properly.", anchor,
      "@href", mailtoUri);
    // The onclick passes the browser event and the target as a single-quoted string to
    // norvora.util.clickHandlerForMailtoLinks.
    assertXPathEquals("Onclick not set as expected for mailto: link.",
      anchor, "@onclick", "norvora.util.clickHandlerForMailtoLinks"
        + "(arguments[0], '" + mailtoUri + "')");
  }

  // ___________________________________________________________________________
  /**
   * Test action control of type ACTION_MENU_ACTION when modal parameter set to
   * false returns correct ac
   * 
   * @throws Exception
   */
  public void testActionMenuControlOfTypeActionNoModalParamsWithSecureURLsSolutionDisabled()
    throws Exception {
    // Menu action scenario with the flag off, so the onclick href has no token.
    setupAndTestActionMenuControlOfTypeActionNoModalParams(false);
  }

  public void testActionMenuControlOfTypeActionNoModalParamsWithSecureURLsSolutionEnabled()
    throws Exception {
    // With the switch on, the href embedded in onclick is expected with &suhtp and a hash
    // appended.
    RendererTestUtils.enableSecureURLsSolution();
    setupAndTestActionMenuControlOfTypeActionNoModalParams(true);
    RendererTestUtils.disableSecureURLsSolution();
  }
  
  /**
   * Renders ACTION_MENU_ACTION twice without OPEN_MODAL and checks that the link goes through the
   * list-menu click handler in onclick.
   */
  private void setupAndTestActionMenuControlOfTypeActionNoModalParams(boolean secureURLSolutionEnabled)
    throws Exception {

    DocumentFragment fragment;

    setPathRawValue("/data/scope/page/screenContext", null);
    // With openModal false the anchor is a menu item whose navigation lives in onclick.
    // checkActionMenuAC checks the shape and the onclick text is compared below.
    fragment = renderToFragment(createActionControl(true, false, false,
      false, false, null, "ACTION_MENU_ACTION"));

    Node anchor = XPathTestUtils.selectSingle("a", fragment);
    checkActionMenuAC(anchor);
    // This is the same href as the plain ACTION case; the expected onclick embeds it after XML
    // escaping.
    String href = "HomePage.do?a%2Fa=g%261&b%3Fb=g%2F2&__o3rpu=c%26pu";
    
    String href1 = XMLEscaper.escapeXML(href, false);
    // The token is hashed over the escaped text and joined with &suhtp=, matching what
    // assertXPathHrefValueIsCorrect builds for a URL that already has a query.
    String hashToken = RequestUtils.getHashOfURL(href1, "superuser");
    
    if(secureURLSolutionEnabled) {
      href1 = href1 + "&suhtp=" + hashToken;
    }

    // test case with modal parameter set to false
    assertXPathEquals("Wrong onclick attribute count on anchor element",
      anchor, "@onclick",
      "norvora.util.clickHandlerForListActionMenu(\\\'" + href1 + "\\\', "
        + "false)");

    // test case with modal parameter not set
    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    // The second render repeats the first with identical arguments, so both blocks expect the same
    // onclick text.
    setPathRawValue("/data/scope/page/screenContext", null);

    fragment = renderToFragment(createActionControl(true, false, false,
      false, false, null, "ACTION_MENU_ACTION"));

    anchor = XPathTestUtils.selectSingle("a", fragment);

    checkActionMenuAC(anchor);

    href = "HomePage.do?a%2Fa=g%261&b%3Fb=g%2F2&__o3rpu=c%26pu";
    
    
    href1 = XMLEscaper.escapeXML(href, false);
    hashToken = RequestUtils.getHashOfURL(href1, "superuser");
    
    if(secureURLSolutionEnabled) {
      href1 = href1 + "&suhtp=" + hashToken;
    }

    assertXPathEquals("Wrong onclick attribute count on anchor element",
      anchor, "@onclick",
      "norvora.util.clickHandlerForListActionMenu(\\\'" + href1 + "\\\', "
        + "false)");
  }

  // _______________________________________________________________________
  /**
    * Test action control of type ACTION_MENU_ACTION when modal parameter set to
    * true returns correct ac in various cases
    *
    * @throws Exception
    */
  public void testActionMenuControlOfTypeActionWithModalParamsWithSecureURLSolutionDisabled()
    throws Exception {
    // Modal-parameter menu scenario with the flag off.
    setupAndTestActionMenuControlOfTypeActionWithModalParams(false);
  }

  public void testActionMenuControlOfTypeActionWithModalParamsWithSecureURLSolutionEnabled()
    throws Exception {
    // Modal-parameter menu scenario with the switch on; only the first render, which has a link
    // target, expects a token.
    RendererTestUtils.enableSecureURLsSolution();
    setupAndTestActionMenuControlOfTypeActionWithModalParams(true);
    RendererTestUtils.disableSecureURLsSolution();
  }
  
  /**
   * Walks ACTION_MENU_ACTION through OPEN_MODAL, WINDOW_OPTIONS and DISMISS_MODAL combinations and
   * checks the onclick each one produces.
   */
  private void setupAndTestActionMenuControlOfTypeActionWithModalParams(boolean secureURLSolutionEnabled)
    throws Exception {

    DocumentFragment fragment;
    ContainerBuilder acBuilder = ComponentBuilderFactory
      .createContainerBuilder();
    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);

    setPathRawValue("/data/scope/page/screenContext", null);
    // All possible combinations of parameters being set,
    // passing openModal as true and without setting dismissModal and
    // windowOptions parameter

    fragment = renderToFragment(createActionControl(true, true, false,
      false, false, null, "ACTION_MENU_ACTION"));

    // The first render uses the standard control with openModal true, so onclick opens a modal
    // dialog instead of calling the list-menu handler.
    Node anchor = XPathTestUtils.selectSingle("a", fragment);

    checkActionMenuAC(anchor);

    // The expected onclick wraps the href between \' and ', so a backslash is appended to href1 to
    // form the escaped closing quote. When the solution is on, the token goes before that
    // backslash.
    String href = "HomePage.do?a%2Fa=g%261&b%3Fb=g%2F2&__o3rpu=c%26pu";
    
    String href1 = XMLEscaper.escapeXML(href, false);
    
    // The hash input is the escaped href including the trailing backslash, which is different
    // input from the hash in the non-modal menu case.
    String hashToken = RequestUtils.getHashOfURL(XMLEscaper.escapeXML(href + "\\", false), "superuser");
    
    if(secureURLSolutionEnabled) {
       href1 = href1 + "&suhtp=" + hashToken + "\\";
    }
    else {
        href1 = href1 + "\\";
    }


    // Expected onclick: openModalDialog receives the event and href, then an empty window-options
    // string. The event is stopped through dojo before returning false.
    assertXPathEquals("Wrong onclick attribute count on anchor element",
      anchor, "@onclick",
      "norvora.util.openModalDialog({event:this, href:\\\'" + href1
        + "'},\\\'\\\'); dojo.stopEvent(dojo.fixEvent(arguments[0]"
        + "||window.event)); return false;");

    // All possible combinations of parameters being set,
    // passing openModal as false and setting windowOptions parameter --- does
    // not
    // set dismissModal
    acBuilder.setParameter("TYPE", "ACTION_MENU_ACTION");
    // From here the standalone acBuilder is used, which has no link target, so every expected href
    // below is empty.
    acBuilder.setParameter("OPEN_MODAL", "false");
    acBuilder.setParameter("WINDOW_OPTIONS",
      "width=1000,height=800");
    fragment = renderToFragment(acBuilder.getComponent());

    anchor = XPathTestUtils.selectSingle("a", fragment);
    checkActionMenuAC(anchor);

    // OPEN_MODAL false falls back to clickHandlerForListActionMenu with an empty href, and
    // WINDOW_OPTIONS has no visible effect on this form.
    assertXPathEquals("Wrong onclick attribute count on anchor element",
      anchor, "@onclick",
      "norvora.util.clickHandlerForListActionMenu(\\\'\\\', false)");

    // All possible combinations of parameters being set,
    // passing openModal as not set and setting windowOptions parameter --- does
    // not
    // set dismissModal
    acBuilder.setParameter("TYPE", "ACTION_MENU_ACTION");
    acBuilder.setParameter("WINDOW_OPTIONS",
      "width=1000,height=800");
    fragment = renderToFragment(acBuilder.getComponent());

    anchor = XPathTestUtils.selectSingle("a", fragment);
    checkActionMenuAC(anchor);

    // The expected onclick here is the same list-menu call as the previous render, with an empty
    // href.
    assertXPathEquals("Wrong onclick attribute count on anchor element",
      anchor, "@onclick",
      "norvora.util.clickHandlerForListActionMenu(\\\'\\\', false)");

    // All possible combinations of parameters being set,
    // passing openModal as true and setting windowOptions parameter --- does
    // not
    // set dismissModal
    acBuilder.setParameter("TYPE", "ACTION_MENU_ACTION");
    acBuilder.setParameter("OPEN_MODAL", "true");
    acBuilder.setParameter("WINDOW_OPTIONS",
      "width=1000,height=800");
    fragment = renderToFragment(acBuilder.getComponent());

    anchor = XPathTestUtils.selectSingle("a", fragment);
    checkActionMenuAC(anchor);

    // With OPEN_MODAL true the window options become openModalDialog's second argument. The
    // expected string is split mid-word only to fit the source line.
    assertXPathEquals("Wrong onclick attribute count on anchor element",
      anchor, "@onclick",
      "norvora.util.openModalDialog({event:this, href:\\\'\\\'},\\\'w"
        + "idth=1000,height=800\\\'); dojo.stopEvent(dojo.fixEvent(a"
        + "rguments[0]||window.event)); return false;");

    // All possible combinations of parameters being set,
    // passing openModal as true and not setting windowOptions parameter --- does
    // not
    // set dismissModal
    acBuilder.setParameter("TYPE", "ACTION_MENU_ACTION");
    acBuilder.setParameter("OPEN_MODAL", "true");
    fragment = renderToFragment(acBuilder.getComponent());

    anchor = XPathTestUtils.selectSingle("a", fragment);
    checkActionMenuAC(anchor);

    // With OPEN_MODAL true the expected second argument is an empty string rather than the window
    // options set on earlier renders.
    assertXPathEquals("Wrong onclick attribute count on anchor element",
      anchor, "@onclick",
      "norvora.util.openModalDialog({event:this, href:\\\'\\\'},\\\'\\\'); "
        + "dojo.stopEvent(dojo.fixEvent(arguments[0]||window.event)); "
        + "return false;");

    // All possible combinations of parameters being set,
    // passing openModal as true and setting dismissModal as true
    acBuilder.setParameter("TYPE", "ACTION_MENU_ACTION");
    acBuilder.setParameter("OPEN_MODAL", "true");
    acBuilder.setParameter("DISMISS_MODAL", "true");
    fragment = renderToFragment(acBuilder.getComponent());

    anchor = XPathTestUtils.selectSingle("a", fragment);
    checkActionMenuAC(anchor);

    // DISMISS_MODAL true leaves the onclick identical to the previous case.
    assertXPathEquals("Wrong onclick attribute count on anchor element",
      anchor, "@onclick",
      "norvora.util.openModalDialog({event:this, href:\\\'\\\'},\\\'\\\'); "
        + "dojo.stopEvent(dojo.fixEvent(arguments[0]||window.event)); "
        + "return false;");

    // All possible combinations of parameters being set,
    // passing openModal as true and setting dismissModal as false
    acBuilder.setParameter("TYPE", "ACTION_MENU_ACTION");
    acBuilder.setParameter("OPEN_MODAL", "true");
    acBuilder.setParameter("DISMISS_MODAL", "false");
    // DISMISS_MODAL false adds keepModal=true, raising the anchor's attribute count from the four
    // in checkActionMenuAC to five, so this case checks the count directly instead of calling that
    // helper.
    fragment = renderToFragment(acBuilder.getComponent());

    anchor = XPathTestUtils.selectSingle("a", fragment);
    assertElementCount("Wrong attribute count on anchor element", anchor,
      "@*", 5);

    assertElementCount("Wrong attribute count on anchor element", anchor,
      "@keepModal", 1);
    assertXPathEquals("Wrong attribute count on anchor element", anchor,
      "@keepModal", "true");

  }

  // ___________________________________________________________________________
  /**
   * Test action control of type ACTION_MENU_SUBMIT.
   * 
   * @throws Exception
   */
  public void testActionMenuControlOfTypeSubmit()
    throws Exception {

    // Renders ACTION_MENU_SUBMIT and checks the resulting menu-item anchor, which carries submit
    // attributes as well as menu attributes.
    DocumentFragment fragment;

    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    setPathRawValue("/data/scope/page/screenContext", null);
    // Submit types get the ID Button1 from createActionControl, which appears as __o3btn.Button1
    // in id, name and the clickButton call.
    fragment = renderToFragment(createActionControl(true, true, false,
      false, false, null, "ACTION_MENU_SUBMIT"));

    assertElementCount("Unexpected or missing content.", fragment, "node()",
      1);
    assertElementCount("Missing input.", fragment, "a", 1);

    Node anchor = XPathTestUtils.selectSingle("a", fragment);
    // Nine attributes are expected: the six that checkSubmitACAttributes checks, plus onClick,
    // data-dojo-type and label.
    assertElementCount("Wrong attribute count on anchor.", anchor, "@*", 9);
    checkSubmitACAttributes(anchor);

    // The onClick passes the button's id to the click call inside escaped single quotes.
    assertXPathEquals("Wrong onClick attribute on anchor element", anchor,
      "@onClick", "curam.util.clickButton(\\\'__o3btn.Button1\\\')");

    assertXPathEquals("Wrong data-dojo-type attribute", anchor,
      "@data-dojo-type", "norvora/widget/MenuItem");

    String pattern = actionTitle;

    if (isBidi()) {

      // In bidi runs the expected label is the title after BidiUtils.addEmbedingUCC, the same
      // conversion used for title and value.
      pattern = BidiUtils.addEmbedingUCC(pattern);

    }

    assertXPathEquals("Wrong label attribute on anchor element", anchor,
      "@label", pattern);


    // checkImage applies the same bidi conversion to the image alt, so the alt matches the label.
    checkImage(XPathTestUtils.selectSingle("img", anchor), actionTitle);

    assertXPathFalse("No href element is expected.", fragment,
      "input/@href");

  }

  // ___________________________________________________________________________
  /**
   * Test action control of type ACTION with no parameters.
   * 
   * @throws Exception
   */
  public void testActionControlOfTypeActionWithoutParamsWithSecureURLsSolutionDisabled()
    throws Exception {
    // No-parameter ACTION scenario with the flag off.
    setupAndTestActionControlOfTypeActionWithoutParams(false);
  }

  public void testActionControlOfTypeActionWithoutParamsWithSecureURLsSolutionEnabled()
    throws Exception {
    // No-parameter ACTION scenario with the switch on around the helper only.
    RendererTestUtils.enableSecureURLsSolution();
    setupAndTestActionControlOfTypeActionWithoutParams(true);
    RendererTestUtils.disableSecureURLsSolution();
  }
  
  private void setupAndTestActionControlOfTypeActionWithoutParams(boolean secureURLSolutionEnabled) throws Exception {

    DocumentFragment fragment;


    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    setPathRawValue("/data/scope/page/screenContext", null);
    // withLinkParams false, so the href is just HomePage.do plus the current-page RPU c%26pu.
    fragment = renderToFragment(createActionControl(false, false, false,
      false, false, null, "ACTION"));

    checkActionAC(fragment, false, actionTitle, "ac", true);
    assertXPathHrefValueIsCorrect(fragment, "a/@href", XMLEscaper.escapeXML("HomePage.do?__o3rpu=c%26pu",false), secureURLSolutionEnabled);
 

  }

  // ___________________________________________________________________________
  /**
   * Test action control of type SUBMIT without parameters.
   * 
   * @throws Exception
   */
  public void testActionControlOfTypeSubmitWithoutParams()
    throws Exception {

    DocumentFragment fragment;
    Node input;

    setPathRawValue("/data/scope/page/screenContext", null);
    // SUBMIT without link parameters renders a single input with six attributes, exactly those
    // checkSubmitACAttributes verifies.
    fragment = renderToFragment(createActionControl(false, false, false,
      false, false, null, "SUBMIT"));

    assertElementCount("Unexpected or missing content.", fragment, "node()",
      1);
    assertElementCount("Missing input.", fragment, "input", 1);

    input = XPathTestUtils.selectSingle("input", fragment);
    assertElementCount("Wrong attribute count on input.", input, "@*", 6);
    assertXPathFalse("No children expected on input", input, "*");

    checkSubmitACAttributes(input);

    assertXPathFalse("No href element is expected.", fragment,
      "input/@href");

  }

  // ___________________________________________________________________________
  /**
   * Test action control of type SUBMIT with parameters.
   * 
   * @throws Exception
   */
  public void testActionControlOfTypeSubmitWithParams()
    throws Exception {

    DocumentFragment fragment;
    Node input;

    setPathRawValue("/data/scope/page/screenContext", null);
    fragment = renderToFragment(createActionControl(true, false, false,
      false, false, null, "SUBMIT"));

    assertElementCount("Unexpected or missing content.", fragment, "node()",
      1);
    assertElementCount("Missing input.", fragment, "input", 1);

    input = XPathTestUtils.selectSingle("input", fragment);
    // With link parameters the input gains a seventh attribute. Only the count is asserted, not
    // which attribute it is.
    assertElementCount("Wrong attribute count on input.", input, "@*", 7);
    assertXPathFalse("No children expected on input", input, "*");

    checkSubmitACAttributes(input);

    assertXPathFalse("No href element is expected.", fragment,
      "input/@href");

  }

  // ___________________________________________________________________________
  /**
   * Test action control of unkown type.
   * 
   * @throws Exception
   */
  public void testActionControlOfTypeUnknown()
    throws Exception {

    ContainerBuilder acBuilder = ComponentBuilderFactory
      .createContainerBuilder();

    // An unrecognised TYPE value must raise a plug-in error whose only argument is the renderer
    // class name.
    acBuilder.setParameter("TYPE", "UNKNOWN");

    try {

      setPathRawValue("/data/scope/page/screenContext", null);
      renderToFragment(acBuilder.getComponent());
      fail("Expected exception for unsupported type of action control.");
    } catch (Exception e) {
      assertErrorEquals("Error message is wrong.",
        ClientPlugInException.class, null, -132000, e);
      assertErrorArgsEqual("Wrong args: plug-in class.", e, new String[] {
        ActionControlRenderer.class.getName()});
    }
  }

  // ___________________________________________________________________________
  /**
   * Test action control with OPEN_MODAL and WINDOW_OPTIONS parameters.
   * 
   * @throws Exception
   */
  public void testOpenModalAndWindowOptions()
    throws Exception {

    // Checks the onclick produced by OPEN_MODAL and WINDOW_OPTIONS on a plain ACTION anchor,
    // reusing one builder across renders.
    ContainerBuilder acBuilder = ComponentBuilderFactory
      .createContainerBuilder();
    DocumentFragment fragment;

    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    setPathRawValue("/data/scope/page/screenContext", null);

    // Check all permutations of having the two parameters with just the
    // window options
    acBuilder.setParameter("OPEN_MODAL", "false");
    acBuilder.setParameter("WINDOW_OPTIONS",
      "width=1000,height=800");
    acBuilder.setParameter("TYPE", "ACTION");
    // OPEN_MODAL false: no onclick is rendered, so the window options are ignored and only two
    // attributes remain.
    fragment = renderToFragment(acBuilder.getComponent());
    assertElementCount("Wrong attribute count", fragment, "a/@*", 2);
    assertXPathFalse("onClick attribute not expected.", fragment,
      "a/@onclick");

    acBuilder.setParameter("WINDOW_OPTIONS",
      "width=1000,height=800");
    acBuilder.setParameter("TYPE", "ACTION");
    fragment = renderToFragment(acBuilder.getComponent());

    assertElementCount("Wrong attribute count", fragment, "a/@*", 2);
    // This second render again expects no onclick and two attributes, as with OPEN_MODAL false.
    assertXPathFalse("onClick attribute not expected.", fragment,
      "a/@onclick");

    acBuilder.setParameter("OPEN_MODAL", "true");
    acBuilder.setParameter("WINDOW_OPTIONS",
      "width=1000,height=800");
    acBuilder.setParameter("TYPE", "ACTION");
    fragment = renderToFragment(acBuilder.getComponent());

    assertElementCount("Wrong attribute count", fragment, "a/@*", 3);
    assertElementCount("Wrong onclick attribute count", fragment,
      "a/@onclick", 1);
    // Unlike the menu variant, the plain ACTION onclick uses unescaped single quotes and ends with
    // return false, without a dojo stopEvent call.
    assertXPathEquals("wrong method call for onClick.", fragment,
      "a/@onclick",
      "norvora.util.openModalDialog({event:this, href:'"
        + "'},'width=1000,height=800'); return false;");

    acBuilder.setParameter("OPEN_MODAL", "true");

    acBuilder.setParameter("TYPE", "ACTION");
    fragment = renderToFragment(acBuilder.getComponent());

    assertElementCount("Wrong attribute count", fragment, "a/@*", 3);
    assertElementCount("Wrong onclick attribute count", fragment,
      "a/@onclick", 1);
    // In this render the expected window-options argument is an empty string.
    assertXPathEquals("wrong method call for onClick.", fragment,
      "a/@onclick",
      "norvora.util.openModalDialog({event:this, href:''},''); "
        + "return false;");

    acBuilder.setParameter("OPEN_MODAL", "true");
    // An explicitly empty WINDOW_OPTIONS gives the same '' argument.
    acBuilder.setParameter("WINDOW_OPTIONS", "");
    acBuilder.setParameter("TYPE", "ACTION");
    fragment = renderToFragment(acBuilder.getComponent());

    assertElementCount("Wrong attribute count", fragment, "a/@*", 3);
    assertElementCount("Wrong onclick attribute count", fragment,
      "a/@onclick", 1);
    assertXPathEquals("wrong method call for onClick.", fragment,
      "a/@onclick",
      "norvora.util.openModalDialog({event:this, href:'"
        + "'},''); return false;");

  }

  // ___________________________________________________________________________
  /**
   * Test action control with DISMISS_MODAL parameter.
   * 
   * @throws Exception
   */
  public void testDismissModal()
    throws Exception {

    // Checks that only DISMISS_MODAL false adds keepModal, first on ACTION anchors and then on
    // SUBMIT inputs.
    ContainerBuilder acBuilder = ComponentBuilderFactory
      .createContainerBuilder();
    DocumentFragment fragment;

    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    setPathRawValue("/data/scope/page/screenContext", null);

    // Check all permutations of having DISMISS_MODAL parameter on anchor
    acBuilder.setParameter("TYPE", "ACTION");
    // Without DISMISS_MODAL the anchor has only two attributes and no keepModal.
    fragment = renderToFragment(acBuilder.getComponent());
    assertElementCount("Wrong attribute count", fragment, "a/@*", 2);
    assertXPathFalse("keepModal attribute not expected.", fragment,
      "a/@keepModal");
    assertXPathEquals("Class is wrong.", fragment, "a/@class",
      "ac");

    // DISMISS_MODAL false is the case that adds keepModal=true, while the class stays ac.
    acBuilder.setParameter("DISMISS_MODAL", "false");
    acBuilder.setParameter("TYPE", "ACTION");
    fragment = renderToFragment(acBuilder.getComponent());
    assertElementCount("Wrong attribute count", fragment, "a/@*", 3);
    assertElementCount("Wrong keepModal attribute count", fragment,
      "a/@keepModal", 1);
    assertXPathEquals("Wrong keepModal attribute.", fragment,
      "a/@keepModal", "true");
    assertXPathEquals("Class is wrong.", fragment, "a/@class",
      "ac");

    // DISMISS_MODAL true renders like the unset case.
    acBuilder.setParameter("DISMISS_MODAL", "true");
    acBuilder.setParameter("TYPE", "ACTION");
    fragment = renderToFragment(acBuilder.getComponent());
    assertElementCount("Wrong attribute count", fragment, "a/@*", 2);
    assertXPathFalse("keepModal attribute not expected.", fragment,
      "a/@keepModal");
    assertXPathEquals("Class is wrong.", fragment, "a/@class",
      "ac");

    // Check all permutations of having DISMISS_MODAL parameter on input

    acBuilder.setParameter("TYPE", "SUBMIT");
    // With TYPE switched to SUBMIT the same builder renders an input with class submit replace.
    // keepModal follows the same false-only rule there, moving the count from six to seven.
    fragment = renderToFragment(acBuilder.getComponent());
    assertElementCount("Wrong attribute count", fragment, "input/@*", 6);
    assertXPathFalse("keepModal attribute not expected.", fragment,
      "input/@keepModal");
    assertXPathEquals("Class is wrong.", fragment, "input/@class",
      "submit replace");

    acBuilder.setParameter("DISMISS_MODAL", "false");
    acBuilder.setParameter("TYPE", "SUBMIT");
    fragment = renderToFragment(acBuilder.getComponent());
    assertElementCount("Wrong attribute count", fragment, "input/@*", 7);
    assertElementCount("Wrong keepModal attribute count", fragment,
      "input/@keepModal", 1);
    assertXPathEquals("Wrong keepModal attribute", fragment,
      "input/@keepModal", "true");
    assertXPathTrue("keepModal attribute expected", fragment,
      "input/@keepModal");
    assertXPathEquals("Class is wrong.", fragment, "input/@class",
      "submit replace");

    acBuilder.setParameter("DISMISS_MODAL", "true");
    acBuilder.setParameter("TYPE", "SUBMIT");
    fragment = renderToFragment(acBuilder.getComponent());
    assertElementCount("Wrong attribute count", fragment, "input/@*", 6);
    assertXPathFalse("keepModal attribute expected.", fragment,
      "input/@keepModal");
    assertXPathEquals("Class is wrong.", fragment, "input/@class",
      "submit replace");
  }

  // ___________________________________________________________________________
  /**
   * Test save link functionality.
   * 
   * @throws Exception
   */
  public void testSaveLinkWithSecureURLsSolutionDisabled()
    throws Exception {
    // Save-link scenario with the flag off.
    setupAndTestSaveLink(false);
  }

  public void testSaveLinkWithSecureURLsSolutionEnabled()
    throws Exception {
    // Save-link scenario with the switch on; each of the five hrefs is expected with its own
    // token.
    RendererTestUtils.enableSecureURLsSolution();
    setupAndTestSaveLink(true);
    RendererTestUtils.disableSecureURLsSolution();
  }
  
  /**
   * Checks which RPU, if any, the href carries under different SAVE_LINK settings and RPU
   * parameter values.
   */
  private void setupAndTestSaveLink(boolean secureURLSolutionEnabled) throws Exception {

    DocumentFragment fragment;
    ContainerBuilder acBuilder = ComponentBuilderFactory
      .createContainerBuilder();
    Path linkTarget = new DefaultPath(new String[] {"/literal/HomePage.do"});

    setPathRawValue("/data/scope/page/screenContext", null);
    setPathValue(linkTarget, "HomePage.do");
    // Set again to c&pu, the value the first expected href is built from.
    setPathValue("/request/path-info/current-page-uri",
      RequestUtils.escapeURL("c&pu"));

    acBuilder.setLinkTarget(linkTarget);
    acBuilder.setParameter("TYPE", "ACTION");

    // By default the current page URI is passed as RPU in the HREF
    fragment = renderToFragment(acBuilder.getComponent());
    // With SAVE_LINK unset, the RPU is the current page URI, even though setUp also stored r?pu as
    // __o3rpu.
    assertXPathHrefValueIsCorrect(
      fragment, "a/@href",
      XMLEscaper.escapeXML("HomePage.do?__o3rpu=c%26pu", false), secureURLSolutionEnabled);

    // A null RPU value should interpreted and lead to no RPU attribute
    setPathValue("/data/param/__o3rpu", null);
    // SAVE_LINK false with a null RPU parameter: the href is the bare link target. With the
    // solution on, the token is joined with ? because there is no query.
    acBuilder.setLinkTarget(linkTarget);
    acBuilder.setParameter("TYPE", "ACTION");
    acBuilder.setParameter("SAVE_LINK", "false");
    fragment = renderToFragment(acBuilder.getComponent());
    assertXPathHrefValueIsCorrect(
      fragment, "a/@href",
      XMLEscaper.escapeXML("HomePage.do", false), secureURLSolutionEnabled);


    // If an RPU value is present it is used
    setPathValue("/data/param/__o3rpu", "r?pu");
    // SAVE_LINK false with RPU r?pu: the parameter value is encoded to r%3Fpu and used as the RPU.
    acBuilder.setLinkTarget(linkTarget);
    acBuilder.setParameter("TYPE", "ACTION");
    acBuilder.setParameter("SAVE_LINK", "false");
    fragment = renderToFragment(acBuilder.getComponent());
    assertXPathHrefValueIsCorrect(fragment, "a/@href",
      XMLEscaper.escapeXML("HomePage.do?__o3rpu=r%3Fpu", false), secureURLSolutionEnabled);

    // RPU is appended to a link that already has parameters
    setPathValue(linkTarget, "HomePage.do?id=1");
    // The target already contains ?id=1, so __o3rpu is joined with & instead of ?.
    acBuilder.setLinkTarget(linkTarget);
    acBuilder.setParameter("TYPE", "ACTION");
    acBuilder.setParameter("SAVE_LINK", "false");
    fragment = renderToFragment(acBuilder.getComponent());
    assertXPathHrefValueIsCorrect(fragment, "a/@href",
      XMLEscaper.escapeXML("HomePage.do?id=1&__o3rpu=r%3Fpu", false), secureURLSolutionEnabled);

    // If save link is true, the current page URI is passed as RPU
    setPathValue(linkTarget, "HomePage.do");
    acBuilder.setLinkTarget(linkTarget);
    acBuilder.setParameter("TYPE", "ACTION");
    // SAVE_LINK true goes back to the current page URI even though r?pu is still set as the
    // parameter.
    acBuilder.setParameter("SAVE_LINK", "true");
    fragment = renderToFragment(acBuilder.getComponent());
    assertXPathHrefValueIsCorrect(
      fragment, "a/@href",
      XMLEscaper.escapeXML("HomePage.do?__o3rpu=c%26pu", false), secureURLSolutionEnabled);
  }

  // ___________________________________________________________________________
  /**
   * Test get actioncontrol css class with style parameter.
   * 
   * @throws Exception
   */
  public void testGetCSSClassWithStyleAction()
    throws Exception {

    ContainerBuilder acBuilder = ComponentBuilderFactory
      .createContainerBuilder();
    DocumentFragment fragment;

    setPathRawValue("/data/scope/page/screenContext", null);
    acBuilder.setParameter("STYLE", "my-style");
    acBuilder.setParameter("TYPE", "ACTION");
    fragment = renderToFragment(acBuilder.getComponent());
    assertNotNull("Should not be null", fragment);
    // STYLE is appended after the base class ac, separated by a space.
    assertXPathEquals("The label class is wrong.", fragment,
      "a/@class", "ac my-style");

  }

  public void testXSSProof1()
    throws Exception {

    ContainerBuilder acBuilder = ComponentBuilderFactory
      .createContainerBuilder();

    Path linkTarget = new DefaultPath(new String[] {"/literal/HomePage.do"});

    // The setup mirrors a normal ACTION link with a 4096 context. Only the target value differs,
    // and the expected outcome is a ClientException with this exact message rather than a rendered
    // fragment.
    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    ScreenContext screenContext = new ScreenContext();
    // clear all the bits
    screenContext.clear();

    screenContext.addContextBits(4096);

    setPathRawValue("/data/scope/page/screenContext", screenContext);

    acBuilder.setParameter("TYPE", "ACTION");

    // The target's query has a parameter whose name contains Javascript, and this alone must be
    // refused.
    setPathValue(linkTarget, "HomePage.do?idJavascript=101");

    acBuilder.setLinkTarget(linkTarget);
    try {
      renderToFragment(acBuilder.getComponent());
      // The catch accepts only ClientException, so a failure from fail() or any other exception
      // type still fails the test.
      fail("XSS attempt hasn't been detected");
    } catch (ClientException e) {
      
        assertEquals(
        "Wrong exception has been thrown for XSS vulnerable URI",
        "ERROR: An XSS attempt has been detected in the URL. Contact the system administrator.",
          e.getMessage());
    }
  }

  // ___________________________________________________________________________
 /**
   * XSS for the action control renderer.
   *
   * @throws Exception
   */
  public void testXSSProof2()
    throws Exception {

    ContainerBuilder acBuilder = ComponentBuilderFactory
      .createContainerBuilder();

    Path linkTarget = new DefaultPath(new String[] {"/literal/HomePage.do"});

    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    ScreenContext screenContext = new ScreenContext();
    // clear all the bits
    screenContext.clear();

    screenContext.addContextBits(4096);

    setPathRawValue("/data/scope/page/screenContext", screenContext);

    acBuilder.setParameter("TYPE", "ACTION");

    // Here the script-like scheme sits inside a parameter value rather than in the path, and it
    // must still be refused.
    setPathValue(linkTarget, "HomePage.do?id=vbscript:alert('a')");

    acBuilder.setLinkTarget(linkTarget);
    try {
      renderToFragment(acBuilder.getComponent());
      fail("XSS attempt hasn't been detected");
    } catch (ClientException e) {
      assertEquals(
        "Wrong exception has been thrown for XSS vulnerable URI",
        "ERROR: An XSS attempt has been detected in the URL. Contact the system administrator.",
          e.getMessage());
    }
  }

  public void testXSSProof3()
    throws Exception {

    Path linkTarget = new DefaultPath(new String[] {"/literal/HomePage.do"});

    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    ScreenContext screenContext = new ScreenContext();
    // clear all the bits
    screenContext.clear();

    screenContext.addContextBits(4096);

    setPathRawValue("/data/scope/page/screenContext", screenContext);

    try {

      ContainerBuilder acBuilder = ComponentBuilderFactory
        .createContainerBuilder();

      acBuilder.setParameter("TYPE", "ACTION");

      // A data: URI as the whole target must be refused. The builder is created inside the try, so
      // every step up to rendering falls under the expected-exception check.
      setPathValue(linkTarget,
        "data:text/html;base64,PHNjcmlwdD5hbGVydCgxMjMpPC9zY3JpcHQ+");

      acBuilder.setLinkTarget(linkTarget);

      renderToFragment(acBuilder.getComponent());
      fail("XSS attempt hasn't been detected for link");
    } catch (ClientException e) {
      assertEquals(
        "Wrong exception has been thrown for XSS vulnerable URI",
        "ERROR: An XSS attempt has been detected in the URL. Contact the system administrator.",
          e.getMessage());
    }
  }

  // ___________________________________________________________________________
  /**
   * Test additional RPU keyword - action control test with external RPU.
   * 
   * @throws Exception
   */
  public void testExternalRPUIgnored1()
    throws Exception {

    ContainerBuilder acBuilder = ComponentBuilderFactory
      .createContainerBuilder();
    DocumentFragment fragment;

    setPathRawValue("/data/scope/page/screenContext", null);
    // Current page URI is an external one.
    setPathValue("/request/path-info/current-page-uri", RequestUtils
      .escapeURL("http://www.google.ie"));
    // RPU is also external and should be blocked
    setPathValue("/data/param/__o3rpu",
      "http://www.google.ie");

    acBuilder.setParameter("TYPE", "ACTION");
    // No link target is set, so the href would come from the RPU. An absolute URL to another host
    // yields an empty href instead.
    fragment = renderToFragment(acBuilder.getComponent());
    assertXPathEquals("Bad href.", fragment, "a/@href", "");
  }

  // ___________________________________________________________________________
  /**
   * Test additional RPU keyword - action control test where the RPU does not
   * contain a http://prefix.
   * 
   * @throws Exception
   */
  public void testExternalRPUIgnored2()
    throws Exception {

    ContainerBuilder acBuilder = ComponentBuilderFactory
      .createContainerBuilder();
    DocumentFragment fragment;

    setPathRawValue("/data/scope/page/screenContext", null);
    // Current page URI is an external one.
    setPathValue("/request/path-info/current-page-uri", RequestUtils
      .escapeURL("someserver.com/sideLink.jsp"));
    // RPU is also external and should be blocked
    setPathValue("/data/param/__o3rpu",
      "someserver.com/sideLink.jsp");

    acBuilder.setParameter("TYPE", "ACTION");
    // A host-like value without a scheme is also refused, giving an empty href.
    fragment = renderToFragment(acBuilder.getComponent());

    assertXPathEquals("Bad href.", fragment, "a/@href", "");
  }

  // ___________________________________________________________________________
  /**
   * Test additional RPU keyword - action control test with external RPU.
   * 
   * @throws Exception
   */
  public void testExternalRPUIgnored3()
    throws Exception {

    ContainerBuilder acBuilder = ComponentBuilderFactory
      .createContainerBuilder();
    DocumentFragment fragment;

    setPathRawValue("/data/scope/page/screenContext", null);
    // Current page URI is an external one.
    setPathValue("/request/path-info/current-page-uri", RequestUtils
      .escapeURL("Page.do"));
    // RPU is also external and should be blocked
    setPathValue("/data/param/__o3rpu", "Page.do");

    acBuilder.setParameter("TYPE", "ACTION");
    // Even the relative Page.do is refused. Contrast setupAndTestInternalRPUValid, where
    // /en/ourPage.do is accepted.
    fragment = renderToFragment(acBuilder.getComponent());
    assertXPathEquals("Bad href.", fragment, "a/@href", "");
  }

  // ___________________________________________________________________________
  /**
   * Test additional RPU keyword - action control test with an internal RPU.
   * 
   * @throws Exception
   */
  public void testInternalRPUValidWithSecureURLsSolutionDisabled()
    throws Exception {
    // Internal-RPU scenario with the flag off.
    setupAndTestInternalRPUValid(false);
  }

  public void testInternalRPUValidWithSecureURLsSolutionEnabled()
    throws Exception {
    // Internal-RPU scenario with the switch on, expecting /en/ourPage.do?suhtp= and a hash.
    RendererTestUtils.enableSecureURLsSolution();
    setupAndTestInternalRPUValid(true);
    RendererTestUtils.disableSecureURLsSolution();
  }
  
  /**
   * Checks that an internal RPU beginning with a slash is rendered as the href when no link target
   * is set.
   */
  private void setupAndTestInternalRPUValid(boolean secureURLSolutionEnabled) throws Exception {

    ContainerBuilder acBuilder = ComponentBuilderFactory
      .createContainerBuilder();
    DocumentFragment fragment;

    setPathRawValue("/data/scope/page/screenContext", null);
    // Current page URI is an internal one.
    setPathValue("/request/path-info/current-page-uri", RequestUtils
      .escapeURL("/en/ourPage.do"));

    // RPU is also internal and should be used
    setPathValue("/data/param/__o3rpu",
      "/en/ourPage.do");

    acBuilder.setParameter("TYPE", "ACTION");
    fragment = renderToFragment(acBuilder.getComponent());
    // The RPU becomes the href itself. With the solution on it gets ?suhtp= and a hash, since it
    // has no query.
    assertXPathHrefValueIsCorrect(fragment, "a/@href",
      XMLEscaper.escapeXML("/en/ourPage.do", false), secureURLSolutionEnabled);

  }

  // ___________________________________________________________________________
  /**
   * Populate the document fragment with HTML for this view.
   * 
   * @param fragment
   *          Fragment into which HTML is placed.
   * @throws Exception
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment)
    throws Exception {

    // Supplies sample markup by appending one ACTION and one SUBMIT control, in that order, to the
    // caller's fragment after storing preferences and a null screen context.
    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    setPathRawValue("/data/scope/page/screenContext", null);

    fragment.appendChild(renderToFragment(createActionControl(true, false,
      false, false, false, null, "ACTION")));
    fragment.appendChild(renderToFragment(createActionControl(true, false,
      false, false, false, null, "SUBMIT")));

  }

  // ___________________________________________________________________________
  /**
   * Create an action control.
   * 
   * @param withLinkParams
   *          Add parameters to action control link
   * @param openModal
   * 
   * @param openNew
   * 
   * @param isExternal
   * 
   * @param field
   * 
   * @param appendEllipses
   * @param type
   * 
   * @throws Exception
   * @return View data.
   */
  private Component createActionControl(boolean withLinkParams,
    boolean openModal, boolean openNew, boolean isExternal,
    boolean appendEllipses, Field field, String type)
    throws Exception {

    // Delegates with actionTitle as the title, so the two overloads differ only in where the title
    // comes from.
    return createActionControl(withLinkParams, openModal, openNew,
      isExternal, appendEllipses, field, type, actionTitle);

  }

  /**
   * Builds a container whose link target is the literal path holding HomePage.do, with each
   * requested option set as a string parameter.
   */
  private Component createActionControl(boolean withLinkParams,
    boolean openModal, boolean openNew, boolean isExternal,
    boolean appendEllipses, Field field, String type, String title)
    throws Exception {

    // The value of this path is rewritten on every call, so each control starts from HomePage.do
    // even after a test has stored HomePage.do?id=1 under the same path.
    Path linkTarget = new DefaultPath(new String[] {"/literal/HomePage.do"});
    Path paramPath1, paramPath2;

    setPathValue(linkTarget, "HomePage.do");

    ContainerBuilder acBuilder = ComponentBuilderFactory
      .createContainerBuilder();

    acBuilder.setLinkTarget(linkTarget);
    acBuilder.setParameter("TYPE", type);

    // Only the two submit types get ID Button1, which appears as __o3btn.Button1 in id, name and
    // the clickButton call.
    if (type.equals("SUBMIT")
      || type
        .equals("ACTION_MENU_SUBMIT")) {

      acBuilder.setID("Button1");

    }

    acBuilder.setTitle(title);

    if (appendEllipses) {

      acBuilder.setParameter("APPEND_ELLIPSIS", "true");

    }

    // Options are added only when requested and are never written as false here, so this helper
    // cannot produce an explicit false; tests that need one set parameters on their own builder.
    if (openModal) {
      
      acBuilder.setParameter("OPEN_MODAL", "true");
    }

    if (openNew) {
      acBuilder.setParameter("OPEN_NEW", "true");
    }

    if (isExternal) {
      acBuilder.setParameter("external-uri", "true");

    }

    if (withLinkParams) {

      // Parameter names a/a and b?b contain / and ?, so the expected hrefs show them URL-encoded
      // as a%2Fa and b%3Fb.
      paramPath1 = new DefaultPath(new String[] {"param1"});
      paramPath2 = new DefaultPath(new String[] {"param2"});
      acBuilder.setLinkParameter("a/a", paramPath1);
      acBuilder.setLinkParameter("b?b", paramPath2);

      // These two parameters produce the dataTestId prefix_label that the modal script test
      // expects.
      acBuilder.setParameter("DATA_TEST_ID_PREFIX", "prefix");
      acBuilder
        .setParameter("DATA_TEST_ID_LABEL_PROP", "label");

      // Each path gets a generic value and a different formatted value. The expected hrefs contain
      // g%261 and g%2F2, so a renderer reading the formatted value would put
      // you-used-the-formatted-value-by-mistake into the href and fail.
      setPathGenericValue(paramPath1, "g&1");
      setPathValue(paramPath1, "you-used-the-formatted-value-by-mistake");
      setPathGenericValue(paramPath2, "g/2");
      setPathValue(paramPath2, "you-used-the-formatted-value-by-mistake");
    }

    // A non-null field becomes the container's single child, which replaces the title text and the
    // image in the output.
    if (field != null) {

      acBuilder.add(field);

    }
    return acBuilder.getComponent();
  }

  // ___________________________________________________________________________
  /**
   * Check action control rendering.
   * 
   * @param fragment
   *          View data.
   * @param openNew
   *          True if new target
   * @param linkText
   * @param hasImage
   * @throws Exception
   */
  private void checkActionAC(DocumentFragment fragment, boolean openNew,
    String linkText, String cssClassName, boolean hasImage)
    throws Exception {

    // Delegates with hasField false, so the non-bidi and image layouts are checked without the
    // span-wrapped field case.
    checkActionAC(fragment, openNew, linkText, cssClassName, hasImage,
      false);

  }

  /**
   * Check action control rendering. The method doesnt do any data manipulation
   * and will work for the Strings of any encoding language
   * 
   * @param fragment
   * @param openNew
   * @param linkText
   * @param cssClassName
   * @param hasImage
   * @param hasField
   * @throws Exception
   */
  private void checkActionAC(DocumentFragment fragment, boolean openNew,
    String linkText, String cssClassName, boolean hasImage,
    boolean hasField)
    throws Exception {

    // The fragment must hold exactly one anchor and nothing else before the class and content
    // checks run.
    assertElementCount("Unexpected or missing content.", fragment, "node()",
      1);
    assertElementCount("Missing anchor.", fragment, "a", 1);
    // Two attributes are expected, or three when openNew adds target. Callers check the href
    // separately.
    assertElementCount("Wrong number of attributes.", fragment, "a/@*",
      openNew ? 3 : 2);
    assertXPathEquals("Class is wrong.", fragment, "a/@class",
      cssClassName);

    if (openNew) {

      assertElementCount("Target attribute is missing.", fragment,
        "a/@target", 1);
      assertXPathTrue("Target window ID is wrong.", fragment,
        "starts-with(a/@target, '__o3uid')");
    }

    // With an image the anchor has two child nodes, the image and the text, and the image alt must
    // equal the link text, so the title appears twice.
    if (hasImage) {

      assertElementCount("Wrong anchor content.", fragment, "a/node()", 2);
      assertElementCount("Missing link image.", fragment, "a/img", 1);
      checkImage(XPathTestUtils.selectSingle("a/img", fragment), linkText);
    } else {

      // Without an image, bidi runs with a field wrap the text in a span, so the single child is
      // counted one level down.
      assertElementCount("Wrong anchor content.", fragment, isBidi()
        && hasField ? "a/span/node()" : "a/node()", 1);
    }

    assertElementCount("Missing link text.", fragment, isBidi() && hasField
      && !hasImage ? "a/span/text()" : "a/text()", 1);


    // Ellipsis detection relies on the last character being U+2026, which APPEND_ELLIPSIS
    // produces.
    boolean hasEllipsis = linkText.endsWith("\u2026");

    // Only bidi runs split the ellipsis off. In other runs the else branch compares the whole
    // text, ellipsis included, in one piece.
    if (isBidi() && hasEllipsis) {
      String expected;
      assertElementCount("Link text is wrong.", fragment, "a/text()", 1);

      expected = linkText;
      if (hasField) {

        // removing the ellipsis because it was added after the
        // field was explicitly
        // added in the renderer - This method has the capability of
        // handling the Strings and can be used for hardcoded strings
        expected =
          expected.substring(0, expected.length() - 1);
        // Trace: for linkText made of three letters plus U+2026 with a field, the span must hold
        // the three letters and the anchor's own text node only the ellipsis.
        assertXPathEquals("Missing ellipsis char.", fragment,
          ("a/text()"),
          "\u2026");
      }

      if (hasImage) {

        // With an image the embedding characters are added to the compared text, matching
        // checkImage's treatment of the alt.
        expected = BidiUtils.addEmbedingUCC(expected);
      }

      assertXPathEquals("Link text is wrong.", fragment, hasField
        && !hasImage ? "a/span/text()" : "a/text()", expected);

    } else {

      // The non-ellipsis path uses the same location choice and adds embedding characters only
      // when bidi and an image are both present.
      String pattern = isBidi() && hasField && !hasImage ? "a/span/text()"
        : "a/text()";
      String expected = (isBidi() && hasImage) ? BidiUtils
        .addEmbedingUCC(linkText) : linkText;

      assertXPathEquals("Link text is wrong.", fragment, pattern, expected);
    }

  }

  // ___________________________________________________________________________
  /**
   * Check action button control rendering.
   */
  private void checkActionButtonAC(DocumentFragment fragment,
    String leftCssClass, String rightCssClass, String middleCssClass)
    throws Exception {

    Node leftSpan;
    Node rightSpan;
    Node middleSpan;

    assertElementCount("Unexpected or missing content.", fragment, "node()",
      1);
    assertElementCount("Missing anchor.", fragment, "a", 1);
    assertElementCount("Wrong number of attributes.", fragment, "a/@*", 2);
    // Contains is used rather than equals, so whatever follows the btn-id- prefix is not pinned.
    assertXPathContains("Class is wrong.", fragment, "a/@class",
      "ac initially-hidden-widget btn-id-");
    // The spans nest rather than sit side by side: the left span holds the right span, which holds
    // the middle span, and only the middle span holds the image and the text.
    leftSpan = XPathTestUtils.selectSingle("a/span", fragment);
    checkActionButtonSpan(leftSpan, leftCssClass, "span");
    rightSpan = XPathTestUtils.selectSingle("span", leftSpan);
    checkActionButtonSpan(rightSpan, rightCssClass, "span");
    // The image is present in the middle span, so the middle span is checked
    // to have an element count of 1 for images.
    middleSpan = XPathTestUtils.selectSingle("span", rightSpan);
    checkActionButtonSpan(middleSpan, middleCssClass, "img");
    checkImage(XPathTestUtils.selectSingle("img", middleSpan), actionTitle);
    // The text is present in the middle span, so the middle span is checked
    // to have an element count of 1 for text.
    assertElementCount("Missing link text.", middleSpan, "text()", 1);
    String pattern = actionTitle;

    if (isBidi()) {

      pattern = BidiUtils.addEmbedingUCC(pattern);

    }

    // The middle span's text is the title, passed through BidiUtils.addEmbedingUCC in bidi runs,
    // as in the image alt.
    assertXPathEquals("Link text is wrong.", middleSpan, "text()", pattern);
  }

  // ___________________________________________________________________________
  /**
   * Check action button control span.
   */
  private void checkActionButtonSpan(Node span, String cssClass,
    String childNodeName) {

    // Each span must have exactly one element child of the given name and exactly one attribute,
    // its class. A text node in the middle span does not count toward the * element count.
    assertElementCount("Wrong element node count on span element", span,
      "*", 1);
    assertElementCount("Wrong " + childNodeName + " count on span element",
      span, childNodeName, 1);
    assertElementCount("Wrong attribute count on span element", span,
      "@*", 1);
    assertXPathEquals("Wrong css class on span element", span, "@class",
      cssClass);

  }

  // ___________________________________________________________________________
  /**
   * Check action control image and attributes (alt text).
   * 
   * @param image
   *          Image element.
   * @param linkText
   *          Link text.
   * @throws Exception
   */
  private void checkImage(Node image, String linkText)
    throws Exception {

    // The image is a hidden blank placeholder with exactly three attributes. Its alt repeats the
    // link text, with bidi embedding in bidi runs.
    assertElementCount("Wrong number of attributes on img.", image, "@*", 3);
    assertXPathEquals("Wrong style on img.", image, "@style",
      "display:none");
    assertXPathEquals("URL is wrong on Img.", image, "@src",
      "../themes/v6/images/meeting-view/blank.png");
    assertXPathEquals(
      "Alt text is wrong on Img.",
      image,
      "@alt",
      isBidi() ? BidiUtils.addEmbedingUCC(linkText) : linkText);
    assertXPathFalse("No children expected on img element", image, "*");

  }

  // ___________________________________________________________________________
  /**
   * Check action menu control rendering.
   */
  private void checkActionMenuAC(Node anchor)
    throws Exception {

    // Checks four attributes, including class ac, data-dojo-type and onclick, plus one img child.
    // Callers compare the onclick text themselves.
    assertElementCount("Wrong attribute count on anchor", anchor, "@*", 4);
    assertXPathEquals("Wrong class attribute", anchor, "@class", "ac");
    assertXPathEquals("Wrong data-dojo-type attribute", anchor,
      "@data-dojo-type", "norvora/widget/MenuItem");
    assertElementCount("Missing onclick attribute", anchor, "@onclick", 1);
    assertElementCount("Wrong element count on anchor", anchor, "*", 1);
    assertElementCount("Wrong img count on anchor", anchor, "img", 1);
    assertElementCount("Wrong attribute count on img", anchor, "img/@*", 3);
  }

  // ___________________________________________________________________________
  /**
   * Check action control submit attributes.
   * 
   * @param submitNode
   *          Ac submit node.
   */
  private void checkSubmitACAttributes(Node submitNode) {

    // Every submit control here is built with ID Button1 and expects class submit replace. Title
    // and value both hold the title, with bidi embedding in bidi runs.
    assertXPathEquals("class is wrong.", submitNode, "@class",
      "submit replace");
    assertXPathEquals("id is wrong.", submitNode, "@id", "__o3btn.Button1");
    assertXPathEquals("name is wrong.", submitNode, "@name",
      "__o3btn.Button1");
    String pattern = actionTitle;

    if (isBidi()) {

      pattern = BidiUtils.addEmbedingUCC(pattern);

    }

    assertXPathEquals("title is wrong.", submitNode, "@title", pattern);
    assertXPathEquals("type is wrong.", submitNode, "@type", "submit");
    assertXPathEquals("value is wrong.", submitNode, "@value", pattern);

  }

  // ___________________________________________________________________________
  /**
   * Check an error for data object of the wrong class.
   * 
   * @param exception
   *          Error to be checked.
   * @param dataClass
   *          Bad data class.
   */
  private void checkError(Exception exception, Class<?> dataClass) {

    Exception cause;

    // The outer error must be a ClientPlugInException whose cause is also a ClientPlugInException.
    // Its arguments name the renderer class and the rejected data class.
    assertErrorEquals("Wrong error message.", ClientPlugInException.class,
      ClientPlugInException.class,
      -121530, exception);
    assertErrorArgsEqual(
      "Bad args: plug-in class, data class",
      exception,
      new String[] {ActionControlRenderer.class.getName(),
        dataClass.getName()});

    // The cause is checked as a second error with its own code and only the renderer class as
    // argument, so the renderer must keep the inner error attached.
    cause = (Exception) exception.getCause();
    assertErrorEquals("Wrong error.", ClientPlugInException.class, null,
      -121810, cause);
    assertErrorArgsEqual("Bad args: plug-in class.", cause, new String[] {
      ActionControlRenderer.class.getName()});

  }

  /**
   * Builds the expected href. When the solution is off, expectedURL is compared unchanged.
   * Otherwise suhtp= and a hash of expectedURL for superuser are appended: after ? when there is
   * no query, directly when the URL ends with ?, and after & otherwise.
   */
  private void assertXPathHrefValueIsCorrect(
    DocumentFragment fragment, String xPathExpression, String expectedURL,
    boolean secureURLSolutionEnabled) {
    if(secureURLSolutionEnabled) {
      // The hash input is the URL exactly as passed, already XML-escaped by the callers. The user
      // name must equal the one setUp stores under secureURLsUsernameInfo.
      String hashToken = RequestUtils.getHashOfURL(expectedURL, "superuser");
      String expectedURLAndToken;
      // Example: HomePage.do becomes HomePage.do?suhtp=hash, while HomePage.do?id=1 plus the RPU
      // becomes the same text followed by &suhtp=hash.
      if(expectedURL.indexOf("?") > -1) {
        if(expectedURL.indexOf("?") == expectedURL.length()-1) {
          expectedURLAndToken = expectedURL + "suhtp" + "=" +hashToken;
        } else {
          expectedURLAndToken = expectedURL + "&" + "suhtp" + "=" +hashToken;
        }
      } else {
        expectedURLAndToken = expectedURL + "?" + "suhtp" + "=" +hashToken;
      }
      assertXPathEquals(
          "Bad href.", fragment, xPathExpression,
          expectedURLAndToken);
        } else {
          assertXPathEquals(
            "Bad href.", fragment, xPathExpression,
            expectedURL);
        }
  }

}
