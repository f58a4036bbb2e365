/*
 * Renders PERSON_TITLE code-table fields with CTListEditWithBlankRenderer under a mobile user
 * agent. It checks both the single node placed in the page and the script that the page generates
 * for the list widget. setUp fills the code table and resource texts, then points the global
 * ClientDataAccessor at a mock factory that holds the combobox strings and the AMD loader setting.
 * The test reads the widget's size and its option list, with the blank entry first, from the third
 * generated script.
 */
package norvora.util.client.domain.render.edit;

import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.path.MockDataAccessorFactory;
import norvora.util.common.useragent.UserAgent;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * Test case for {@link CTListEditWithBlankRenderer}.
 *
 */
public class CTListEditRendererWithBlankTestCase extends
    AbstractEditRendererTestCase {

  /** Sample user agent string for a mobile device. */
  private static final String SAMPLE_MOBILE_UA_STRING =
    "Mozilla/5.0 (iPad; U; CPU OS 4_3_5 like Mac OS X; en-us) "
      + "AppleWebKit/533.17.9 (KHTML, like Gecko) "
      + "Version/5.0.2 Mobile/8L1 Safari/6533.18.5";

  /** Test blank option description. */
  private static final String kBlankDescriptionOverrider =
    "Overriding description";

  /** Test blank comment. */
  private static final String kBlankComment = "<!--__o3_BLANK-->";

  /**
   * {@inheritDoc}
   */
  @Override
  protected void setUp() throws Exception {

    super.setUp();

    // The descriptions and the raw codes are stored as parallel lists, pairing aaa with 111, bbb
    // with 222, and so on.
    setPathValues("/app/ct/PersonTitle[]", "aaa", "bbb", "ccc", "ddd");
    setPathRawValues("/app/ct/PersonTitle[]", "111", "222", "333", "444");

    // The default code 222 is the entry that comes out marked selected: true in the options.
    setPathValue("/app/ct/PersonTitle/default", "222");
    setPathValue("/text/cdej/text.select.blankoption.description",
      kBlankDescriptionOverrider);
    setPathValue("/text/cdej"
      + "/text.select.outlist.forward", "Sample Out List Forward Message");
    setPathValue("/text/cdej"
      + "/text.select.outlist.back", "Sample Out List Back Message");
    // UA parameters for mobile device profile
    setPathRawValue(ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(
      new String[] {"session", "ua-session-key"}),
      new UserAgent(SAMPLE_MOBILE_UA_STRING));

    // Combobox label strings and the disabled AMD loader setting live in a separate mock accessor.
    // ClientDataAccessor.init then makes that accessor the global one for the rendering that
    // follows.
    MockDataAccessorFactory factory = new MockDataAccessorFactory();

    factory.setPathValue(ClientPaths.CDEJ_RESOURCES_PATH
      .extendPath("carbon.comboxbox.chose.an.item"), "Chose an item");
    factory.setPathValue(ClientPaths.CDEJ_RESOURCES_PATH
      .extendPath("carbon.comboxbox.clear.selection"), "Clear selection");
    factory.setPathValue(ClientPaths.CDEJ_RESOURCES_PATH
      .extendPath("carbon.comboxbox.close.menu"), "Close menu");
    factory.setPathValue(ClientPaths.CDEJ_RESOURCES_PATH
      .extendPath("carbon.comboxbox.open.menu"), "Open menu");
    factory.setPathValue(APPCONFIG_RES_PATH.
      extendPath("dojo.amdloader.enabled"), "false");
    
    ClientDataAccessor.init(factory.newDataAccessor());

  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Class<?> getRendererClass() {

    return CTListEditWithBlankRenderer.class;
  }
    
  /**
   * Tests the blank option output with a customized description.
   */
  public void testBlankOptionOutputCustomized() throws Exception {

    final String dataPath = "/data/si/ACTION/dtls$surname";
    
    // This fragment gathers the scripts the page generates after the field is rendered.
    DocumentFragment scripts = createFragment();

    // Disable screen context
    setPathRawValue("/data/scope/page/screenContext", null);
        
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setParameter("USE_BLANK",
      "true");
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
        
    // The field must be rendered before generateScripts is called, so that the page holds the
    // script for this field's widget.
    DocumentFragment fragment = renderToFragment(createField());

    getPage().generateScripts(scripts);
    
    // The page generates three scripts, and the third holds the widget settings.
    assertElementCount("Wrong number of scripts.", scripts, "script", 3);

    Node script = XPathTestUtils.selectSingle("script[3]", scripts);

    // In the page itself the field renders as exactly one node, and its options reach the client
    // through the script.
    assertElementCount("Wrong element count on fragment", fragment, "node()", 1);
    
    assertXPathContains("Wrong size", script, "text()", "size: '1'");

    // The blank entry comes first, with an "_blank" id suffix and empty text and value. Each code
    // entry's id is the field id, the code and its 1-based position in the list, for example
    // __o3id0_111_1.
    final String options = 
        "[{ id: '__o3id0_blank', text: '', value: ''}, "
        + "{ id: '__o3id0_111_1', text: 'aaa', value: '111'}, "
        + "{ id: '__o3id0_222_2', text: 'bbb', value: '222', selected: true}, "
        + "{ id: '__o3id0_333_3', text: 'ccc', value: '333'}, "
        + "{ id: '__o3id0_444_4', text: 'ddd', value: '444'} ]";
    
    assertXPathContains(
      "Wrong options", script, "text()",options);    
  }

  /**
   * {@inheritdoc}
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

    final String dataPath = "/data/si/ACTION/dtls$surname";

    // Disable screen context
    setPathRawValue("/data/scope/page/screenContext", null);

    // setUp runs again so the code table, resources and global accessor are in place before the
    // source value 444 is stored and the builder is set up.
    setUp();
    setPathRawValue("/data/si/ACTION/dtls$surname", "444");

    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath(dataPath);
    setUp();

    setPathRawValue("/data/si/ACTION/dtls$surname", "444");
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath(dataPath);

    // The rendered field sits between two hr elements in the sample output.
    fragment.appendChild(fragment.getOwnerDocument().createElement("hr"));

    fragment.appendChild(renderToFragment(createField()));

    fragment.appendChild(fragment.getOwnerDocument().createElement("hr"));
  }
}
