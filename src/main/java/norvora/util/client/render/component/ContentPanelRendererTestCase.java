package norvora.util.client.render.component;

import norvora.omega3.request.RequestUtils;
import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.client.render.RendererTestUtils;
import norvora.util.client.util.FileUtils;
import norvora.util.common.path.Path;
import norvora.util.common.tab.ConfigType;
import norvora.util.common.tab.TabConfigValidator;
import norvora.util.common.tab.XmlHelper;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.xml.sax.InputSource;

/**
 * Tests ContentPanelRenderer output. Each scenario runs twice: once with the secure URLs for
 * request parameters solution off, and once with it on.
 */
public class ContentPanelRendererTestCase
  extends AbstractComponentRendererTestCase {
  
  /**
   * The parsed tab config is stored under this path for the "Person" tab, and the renderer reads
   * it from here.
   */
  private static final Path TAB_CONFIG_PATH =
    ClientPaths.TAB_CONFIG_PATH.extendPath("tab", "Person");
  
  /**
   * Sets a list path to hold no entries.
   */
  private static final String[] EMPTY_LIST = new String[0];
  
  @Override
  public void createSampleHTML(DocumentFragment docFrag) throws Exception {
  }
  
  /**
   * Test the simple functionality of content panel with secure URLs for request
   * parameters solution disabled.
   * 
   * @throws Exception
   *           Exception.
   */
  public void testSimpleContentPanelWithSecureURLsSolutionDisabled() throws Exception {
    setupAndTestSimpleContentPanel(false);
  }
  
  /**
   * Test the simple functionality of content panel with secure URLs for request
   * parameters solution enabled.
   * 
   * @throws Exception
   *           Exception.
   */
  public void testSimpleContentPanelWithSecureURLsSolutionEnabled() throws Exception {
    // The switch is global, so it is turned off again for the tests that follow. That reset is
    // reached only when the helper returns without throwing.
    RendererTestUtils.enableSecureURLsSolution();
    setupAndTestSimpleContentPanel(true);
    RendererTestUtils.disableSecureURLsSolution();
  }
  
  /**
   * Tests the simple functionality of content panel.
   * 
   * @param secureURLSolutionEnabled
   *          Secure URLs for request parameters solution enabled if true, false
   *          otherwise.
   * @throws Exception
   *           Exception.
   */
  private void setupAndTestSimpleContentPanel(boolean secureURLSolutionEnabled) throws Exception {
    setData("Simple.tab");
    // Names the parameter whose value, "my_testTabId", must show up in the inline setup script.
    setConfigProperty("tab-widget-id", "o3tabWidgetId");
    // Setup some paths.
    setPathValues(ClientPaths.TAB_LAYOUT_PATH.extendPath("parameters[TAB][]"),
      "id", "testParam");
    // "id" and "testParam" are the tab's page params declared just above, so their values are
    // expected in the URL in that order.
    setPathValues(ClientPaths.PARAM_PATH + "/id", "empty");
    setPathValues(ClientPaths.PARAM_PATH + "/testParam", "emptyToo");
    setPathValues(ClientPaths.PARAM_PATH + "/o3ctx", "4096");
    setPathValues(ClientPaths.PARAM_PATH + "/o3prv", "");
    setPathValues(ClientPaths.PARAM_PATH + "/o3tabWidgetId", "my_testTabId");
    // With no additional parameter names, only o3ctx and the page params reach the URL. o3prv and
    // o3tabWidgetId do not.
    setPathValues(ClientPaths.PARAM_PATH + "/[]", EMPTY_LIST);
    
    ComponentBuilder<Component> cBuilder =
      ComponentBuilderFactory.createComponentBuilder();
    DocumentFragment docFrag = renderToFragment(cBuilder
      .getComponent());
    
    assertElementCount("Wrong number of elements were rendered.", docFrag,
      "div", 1);
    // 8 attributes created by the renderer.
    assertElementCount("Wrong number of attributes.", docFrag,
      "div/div/@*", 8);
    assertXPathTrue("Missing iframeId attribute", docFrag, "div/div/@iframeId");
    assertXPathTrue("Missing uid attribute", docFrag, "div/div/@uid");
    assertXPathEquals("Wrong dojoType attribute.", docFrag, "div/div/@data-dojo-type",
      "norvora/FastUIMController");
    assertXPathEquals("Wrong iframeClassList attribute.", docFrag,
    "div/div/@iframeClassList",
      "contentPanelFrame");
    
    assertXPathURLValueIsCorrect(docFrag, "div/div/@url",
      "Person_homePage.do?o3ctx=4096&id=empty&testParam=emptyToo",
      secureURLSolutionEnabled);
    
    assertXPathTrue("Wrong iscpiframe attribute.", docFrag, "div/div/@iscpiframe");
    
    // Page-level scripts go into a separate fragment. The setup call is checked inline under
    // div/script instead.
    DocumentFragment scriptDocFrag = createFragment();
    
    getPage().generateScripts(scriptDocFrag);
    assertElementCount("Wrong number of scripts.", scriptDocFrag, "script", 1);
    
    assertXPathContains("Missing setup script.", docFrag,
      "div/script", "norvora.contentPanel.setupOnLoad(");
    assertXPathContains("The expected setup function parameter is not generated.",
      docFrag, "div/script", "my_testTabId");
    
    assertXPathEquals("Wrong dojoType attribute.", docFrag, "div/div/div/@data-dojo-type",
      "norvora/layout/TabContainer");
    
    
  }
  
  /**
   * Test the functionality of content panel from tab with different number of
   * page params and the content panel page params empty with secure URLs for
   * request parameters solution disabled.
   * 
   * @throws Exception
   *           Exception.
   */
  public void testContentPanelNoPageParamsWithSecureURLsSolutionDisabled() throws Exception {
    setupAndTestContentPanelNoPageParams(false);
  }
  
  /**
   * Test the functionality of content panel from tab with different number of
   * page params and the content panel page params empty with secure URLs for
   * request parameters solution enabled.
   * 
   * @throws Exception
   *           Exception.
   */
  public void testContentPanelNoPageParamsWithSecureURLsSolutionEnabled() throws Exception {
    RendererTestUtils.enableSecureURLsSolution();
    setupAndTestContentPanelNoPageParams(true);
    RendererTestUtils.disableSecureURLsSolution();
  }
  
  /**
   * Test the functionality of content panel from tab with different number of
   * page params and the content panel page params empty.
   * 
   * @param secureURLSolutionEnabled
   *          Secure URLs for request parameters solution enabled if true, false
   *          otherwise.
   * @throws Exception
   *           Exception.
   */
  private void setupAndTestContentPanelNoPageParams(boolean secureURLSolutionEnabled) throws Exception {
    setData("Simple.tab");
    setConfigProperty("tab-widget-id", "o3tabWidgetId");
    // Setup some paths.
    setPathValues(ClientPaths.TAB_LAYOUT_PATH.extendPath("parameters[TAB][]"),
      EMPTY_LIST);
    setPathValues(ClientPaths.PARAM_PATH + "/o3ctx", "4096");
    setPathValues(ClientPaths.PARAM_PATH + "/o3prv", "");
    setPathValues(ClientPaths.PARAM_PATH + "/newParam", "test");
    setPathValues(ClientPaths.PARAM_PATH + "/o3tabWidgetId", "my_testTabId");
    setPathValues(ClientPaths.PARAM_PATH + "/[]", EMPTY_LIST);
    
    ComponentBuilder<Component> cBuilder =
      ComponentBuilderFactory.createComponentBuilder();
    DocumentFragment docFrag = renderToFragment(cBuilder
      .getComponent());
    
    // The url attribute has no locale prefix, while the iframe's data-content-url is prefixed with
    // "en_US/".
    assertXPathURLValueIsCorrect(docFrag, "div/div/@url","Person_homePage.do?o3ctx=4096",
      secureURLSolutionEnabled);
    assertXPathURLValueIsCorrect(docFrag,
      "div/div/div/iframe/@data-content-url",
      "en_US/Person_homePage.do?o3ctx=4096",
      secureURLSolutionEnabled);

  }
  
  /**
   * Test the functionality of content panel with different number of page
   * params and additional params without page param with the same name and 
   * secure URLs for request parameters solution disabled.
   * 
   * @throws Exception
   *           Exception.
   */
  public void testContentPanelAdditionalParamsWithSecureURLsSolutionDisabled() throws Exception {
    setupAndTestContentPanelAdditionalParams(false);
  }
  
  /**
   * Test the functionality of content panel with different number of page
   * params and additional params without page param with the same name and 
   * secure URLs for request parameters solution enabled.
   * 
   * @throws Exception
   *           Exception.
   */
  public void testContentPanelAdditionalParamsWithSecureURLsSolutionEnabled() throws Exception {
    RendererTestUtils.enableSecureURLsSolution();
    setupAndTestContentPanelAdditionalParams(true);
    RendererTestUtils.disableSecureURLsSolution();
  }
  
  /**
   * Test the functionality of content panel with different number of page
   * params and additional params without page param with the same name.
   * 
   * @param secureURLSolutionEnabled
   *          Secure URLs for request parameters solution enabled if true, false
   *          otherwise.
   * @throws Exception
   *           Exception.
   */
  private void setupAndTestContentPanelAdditionalParams(boolean secureURLSolutionEnabled) throws Exception {
    setData("Simple.tab");
    setConfigProperty("tab-widget-id", "o3tabWidgetId");
    // Setup some paths.
    setPathValues(ClientPaths.TAB_LAYOUT_PATH.extendPath("parameters[TAB][]"));
    setPathValues(ClientPaths.PARAM_PATH + "/o3ctx", "4096");
    setPathValues(ClientPaths.PARAM_PATH + "/o3prv", "");
    // The ';' must come out encoded: "test;" becomes "test%3B" in the URL.
    setPathValues(ClientPaths.PARAM_PATH + "/newParam", "test;");
    setPathValues(ClientPaths.PARAM_PATH + "/o3tabWidgetId", "my_testTabId");
    // __o3ctx and dojo.preventCache have no value set, so the expected URL leaves them out. Only
    // newParam is added after o3ctx.
    String[] additionalParams =
      new String[] { "o3ctx", "__o3ctx", "dojo.preventCache", "newParam" };
    setPathValues(ClientPaths.PARAM_PATH + "/[]", additionalParams);
    
    ComponentBuilder<Component> cBuilder =
      ComponentBuilderFactory.createComponentBuilder();
    DocumentFragment docFrag = renderToFragment(cBuilder
        .getComponent());
    
    assertXPathURLValueIsCorrect(docFrag, "div/div/@url",
        "Person_homePage.do?o3ctx=4096&newParam=test%3B",
      secureURLSolutionEnabled);
    assertXPathURLValueIsCorrect(docFrag,
      "div/div/div/iframe/@data-content-url",
        "en_US/Person_homePage.do?o3ctx=4096&newParam=test%3B",
      secureURLSolutionEnabled);

  }
  
  /**
   * Test the functionality of content panel with different number of page
   * params and additional params with page param with the same name and secure
   * URLs for request parameters solution disabled.
   * 
   * @throws Exception
   *           Exception.
   */
  public void testContentPanelWithParamsWithSecureURLsSolutionDisabled() throws Exception {
    setupAndTestContentPanelWithParams(false);
  }
  
  /**
   * Test the functionality of content panel with different number of page
   * params and additional params with page param with the same name and secure
   * URLs for request parameters solution enabled.
   * 
   * @throws Exception
   *           Exception.
   */
  public void testContentPanelWithParamsWithSecureURLsSolutionEnabled() throws Exception {
    RendererTestUtils.enableSecureURLsSolution();
    setupAndTestContentPanelWithParams(true);
    RendererTestUtils.disableSecureURLsSolution();
  }
  
  /**
   * Test the functionality of content panel with different number of page
   * params and additional params with page param with the same name.
   * 
   * @param secureURLSolutionEnabled
   *          Secure URLs for request parameters solution enabled if true, false
   *          otherwise.
   * @throws Exception
   *           Exception.
   */
  private void setupAndTestContentPanelWithParams(boolean secureURLSolutionEnabled) throws Exception {
    setData("Simple.tab");
    setConfigProperty("tab-widget-id", "o3tabWidgetId");
    
    // Setup some paths.
    setPathValues(ClientPaths.TAB_LAYOUT_PATH.extendPath("parameters[TAB][]"),
      "id");
    setPathValues(ClientPaths.PARAM_PATH + "/o3ctx", "4096");
    // o3prv appears in the URL here only because it is in the additional list. In the other tests
    // it is left out.
    setPathValues(ClientPaths.PARAM_PATH + "/o3prv", "ddd");
    setPathValues(ClientPaths.PARAM_PATH + "/newParam", "test;");
    setPathValues(ClientPaths.PARAM_PATH + "/id", "abc");
    setPathValues(ClientPaths.PARAM_PATH + "/o3tabWidgetId", "my_testTabId");
    // "id" is both a page param and an additional param, yet the expected URL has it once. The
    // comparison is exact, so parameter order counts too.
    String[] additionalParams =
      new String[] { "o3ctx", "__o3ctx", "dojo.preventCache", "newParam", "id",
        "o3prv" };
    setPathValues(ClientPaths.PARAM_PATH + "/[]", additionalParams);
    
    ComponentBuilder<Component> cBuilder =
      ComponentBuilderFactory.createComponentBuilder();
    DocumentFragment docFrag = renderToFragment(cBuilder
        .getComponent());
    
    assertXPathURLValueIsCorrect(docFrag, "div/div/@url",
      "Person_homePage.do?o3ctx=4096&o3prv=ddd&id=abc&newParam=test%3B",
      secureURLSolutionEnabled);
    assertXPathURLValueIsCorrect(docFrag,
      "div/div/div/iframe/@data-content-url",
      "en_US/Person_homePage.do?o3ctx=4096&o3prv=ddd&id=abc&newParam=test%3B",
      secureURLSolutionEnabled);

  }
  /**
   * Sets up the mock client data with valid UIM and the defined page and tab.
   * 
   * @param configFilename
   *          The config file to read.
   * @throws Exception
   *           Exception.
   */
  private void setData(String configFilename) throws Exception {
    
    String configXML =
      FileUtils
      .getFileContents("src/test/resources/norvora/util/client/render/component/"
        + configFilename);
    final Document displayConfig;
    
    try {
      // The file is validated against the tab schema while it is parsed, so Simple.tab must
      // conform to it.
      DocumentBuilder parser =
        XmlHelper.createParser(ConfigType.TAB,
          new TabConfigValidator().getSchema());
      
      displayConfig =
        parser.parse(new InputSource(new StringReader(configXML)));
      
    } catch (Exception ex) {
      // Parse or validation failures are wrapped in ClientException with this test class's name as
      // the argument.
      throw new ClientException(-132000,
      this.getClass().getName(), ex);
    }
    
    // tab-id and page-id name the request params that carry the tab and page. "Person_home" yields
    // the base URL "Person_homePage.do", and "TAB" matches the parameters[TAB][] path.
    setConfigProperty("tab-id", "o3tabid");
    setConfigProperty("page-id", "o3pid");
    setPathRawValue(TAB_CONFIG_PATH, displayConfig);
    setPathValue(ClientPaths.PARAM_PATH.extendPath("o3pid"), "Person_home");
    setPathValue(ClientPaths.PARAM_PATH.extendPath("o3tabid"), "TAB");
    // Used for generating secure URLs in Content Panel renderer - secure URL
    // for request parameters solution
    setPathRawValue("/data/scope/session/secureURLsUsernameInfo","superuser");
  }
  
  /**
   * Helper method for asserting url attribute value.
   * 
   * @param docFrag
   *          The document fragment to check.
   * @param xPathExpression
   *          the xpath expression for which the attribute should exist
   * @param expectedURL
   *          url before it is secured.
   * @param secureURLSolutionEnabled
   *          Secure URLs for request parameters solution enabled if true, false
   *          otherwise.
   */
  private void assertXPathURLValueIsCorrect(DocumentFragment docFrag,
      String xPathExpression, String expectedURL, boolean secureURLSolutionEnabled) {
    
    // The hash is computed with "superuser", which must equal the session username stored by
    // setData.
    if (secureURLSolutionEnabled) {
      // The username is already set accessed internally.
      String hashToken = RequestUtils.getHashOfURL(expectedURL, "superuser");
      // The token goes in as suhtp=hash. If the URL has a query, it is joined with '&', or with
      // nothing when the URL ends in '?'. Otherwise a '?' is added. For example,
      // "Person_homePage.do?o3ctx=4096" becomes "Person_homePage.do?o3ctx=4096&suhtp=<hash>".
      String expectedURLAndToken;
      if (expectedURL.indexOf("?") > -1) {
        if(expectedURL.indexOf("?") == expectedURL.length() -1){
          // The last was a '?', don't concatenate '&'
          expectedURLAndToken =
              expectedURL + "suhtp"
              + "=" + hashToken;
        }else{
          expectedURLAndToken =
          expectedURL + "&" + "suhtp"
          + "=" + hashToken;
        }
      } else {
        expectedURLAndToken = expectedURL + "?" +
        "suhtp" + "=" + hashToken;
      }
      assertXPathEquals("The expected url attribute is not being rendered.", docFrag,
        xPathExpression, expectedURLAndToken);
    } else {
      assertXPathEquals("The expected url attribute is not being rendered.", docFrag,
          xPathExpression, expectedURL);
      // Secure URLs for request parameters solution is disabled.
    }
}

  /**
   * Returns the renderer under test.
   */
  @Override
  protected Class<ContentPanelRenderer> getRendererClass() {
    return ContentPanelRenderer.class;
  }
}
