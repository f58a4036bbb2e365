/*
 * Tests the time edit renderer against a mock data layer. setUp gives it a desktop user agent in
 * session scope, combo box resource strings and disabled AMD loading. Each test then configures
 * the shared field builder, sets page paths, creates the field and renders it. The assertions
 * check the rendered markup and the page scripts. They cover the default desktop output, the
 * mobile user-agent output and the scripts added when the forms API is enabled.
 */
package norvora.util.client.domain.render.edit;

import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.path.MockDataAccessorFactory;
import norvora.util.common.useragent.UserAgent;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Unit tests for the {@link TimeEditRenderer} class.
 */
public class TimeEditRendererTestCase extends
  AbstractEditRendererTestCase {

  /** A user-agent string for a mobile device. */
  private static final String SAMPLE_MOBILE_UA_STRING = //
  "Mozilla/5.0 (iPad; U; CPU OS 4_3_5 like Mac OS X; en-us) AppleWebKit/533.17.9 (KHTML, like Gecko) Version/5.0.2 Mobile/8L1 Safari/6533.18.5";

  /** A user-agent string for a desktop browser. */
  private static final String SAMPLE_DESKTOP_UA_STRING = //
  "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)";

  /**
   * {@inheritDoc}
   */
  @Override
  protected Class<?> getRendererClass() {

    // The base test case uses this class to pick the renderer that renders each field.
    return TimeEditRenderer.class;

  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void setUp() throws Exception {

    // The base fixture must exist before the domain, session paths and data accessor below are
    // replaced.
    super.setUp();

    this.setDomainName("NORVORA_TIME");
    // The desktop user agent is the default for every test; testMobileUAOutput replaces it before
    // rendering.
    this
      .setPathRawValue(ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(
        new String[] {"session", "ua-session-key" }), new //
      UserAgent(SAMPLE_DESKTOP_UA_STRING));

    // build the data accessor.
    MockDataAccessorFactory factory = new MockDataAccessorFactory();

    // required carbon ComboBox resources...
    factory.setPathValue(ClientPaths.CDEJ_RESOURCES_PATH
      .extendPath(new String[] {"carbon.comboxbox.chose.an.item" }),
      "Chose an item");

    // Each resource is stored under its own key below the CDEJ resources path, so the renderer can
    // look up each label by name.
    factory.setPathValue(ClientPaths.CDEJ_RESOURCES_PATH
      .extendPath(new String[] {"carbon.comboxbox.clear.selection" }),
      "Clear selection");

    factory.setPathValue(ClientPaths.CDEJ_RESOURCES_PATH
      .extendPath(new String[] {"carbon.comboxbox.close.menu" }),
      "Close menu");

    factory.setPathValue(ClientPaths.CDEJ_RESOURCES_PATH
      .extendPath(new String[] {"carbon.comboxbox.open.menu" }),
      "Open menu");

    // disable AMD support.
    factory.setPathValue(APPCONFIG_RES_PATH
      .extendPath(new String[] {"dojo.amdloader.enabled" }), "false");

    // register factory.
    ClientDataAccessor.init(factory.newDataAccessor());

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

    // clear the screen context
    this.setPathRawValue("/data/scope/page/screenContext", null);

    // The sample is a table with one row: a plain text label cell and a cell holding the rendered
    // field.
    Element table = fragment.getOwnerDocument().createElement("table");

    fragment.appendChild(table);

    Element tbody = fragment.getOwnerDocument().createElement("tbody");

    table.appendChild(tbody);

    this.getFieldBuilder().setParameter("LABEL", "Date");

    this.getFieldBuilder().setParameter("ALIGNMENT", "LEFT");

    this.getFieldBuilder().setDomain(this.getDomain("NORVORA_TIME"));
    this.getFieldBuilder().setSourcePath(
      new String[] {"/data/si/DISPLAY/dtls$timestamp" });
    this.getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp" });

    // The field is built before its source value is set, because the path is read from the built
    // field's binding.
    this.createField();

    // This raw timestamp string is the value the rendered field displays.
    this.setPathValue(this.getField().getBinding().getSourcePath(),
      "29012007T120000");

    this.setPathValue("/text/cdej/timeselector.title",
      "Hour and minutes");

    Element row = fragment.getOwnerDocument().createElement("tr");

    tbody.appendChild(row);

    Element cell = fragment.getOwnerDocument().createElement("td");

    row.appendChild(cell);

    HTMLUtils.appendTextNode(cell, "Time selector:");

    cell = fragment.getOwnerDocument().createElement("td");

    row.appendChild(cell);

    cell.appendChild(this.renderToFragment(this.getField()));

  }

  /**
   * Test output
   *
   * @throws Exception
   *           if any error occurs.
   */
  public void testFragmentOutput() throws Exception {

    // This fragment stays empty until generateScripts fills it after the field has been rendered.
    DocumentFragment scripts = this.createFragment();

    // Unlike the sample, no source path is set, so the field is bound only to the target path.
    this.getFieldBuilder().setParameter("USE_DEFAULT", "false");
    this.getFieldBuilder().setParameter("LABEL",
      "Date Time");

    this.getFieldBuilder().setDomain(this.getDomain("NORVORA_TIME"));

    this.getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp" });

    setPathValue("/text/cdej/timeselector.title", "time");

    // clear the screen context
    this.setPathRawValue("/data/scope/page/screenContext", null);

    DocumentFragment fragment = this.renderToFragment(this
      .createField());

    assertNotNull("The renderer output is null.", fragment);

    // The top-level div must carry exactly three attributes.
    assertElementCount("Wrong number of attributes.", fragment,
      "div/@*", 3);

    // Scripts are generated only after rendering, so they reflect the field just rendered.
    this.getPage().generateScripts(scripts);

    assertElementCount("Wrong number of scripts.", scripts, "script",
      3);

    // XPath positions start at 1, so this selects the last of the three scripts.
    Node script = XPathTestUtils.selectSingle("script[3]", scripts);

    assertXPathContains("Carbon Addon script is not renderered",
      script, "text()", "window.spm.requireCarbonAddons()");

    // The fragment must hold a single top-level node, the wrapper div checked below.
    assertElementCount("Wrong element count on fragment", fragment,
      "node()", 1);

    // The id is built from the field's generated id __o3id0 plus a wrapper suffix.
    assertXPathEquals("Id should be set", fragment, "div/@id",
      "__o3id0_wrapper");

    assertXPathEquals("Hidden input is rendered", fragment,
      "div/div/input/@type", "hidden");

  }

  /**
   * Test output in a mobile screen.
   *
   * @throws Exception
   *           if any error occurs.
   */
  public void testMobileUAOutput() throws Exception {

    this.getFieldBuilder().setParameter("USE_DEFAULT", "false");
    this.getFieldBuilder().setParameter("LABEL",
      "Date Time");

    this.getFieldBuilder().setDomain(this.getDomain("NORVORA_TIME"));

    this.getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp" });

    setPathValue("/text/cdej/timeselector.title", "time");

    // clear the screen context
    this.setPathRawValue("/data/scope/page/screenContext", null);

    // The mobile user agent replaces the desktop one from setUp and must be set before the field
    // is rendered.
    this.setPathRawValue(ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(
      new String[] {"session", "ua-session-key" }), new //
    UserAgent(SAMPLE_MOBILE_UA_STRING));

    DocumentFragment fragment = this.renderToFragment(this
      .createField());

    assertNotNull("The renderer output is null.", fragment);

    // For the mobile agent, the test expects a select element at the top, not the desktop wrapper
    // div, with a dojoType that compares equal to the empty string.
    assertXPathEquals("Wrong dojoType attribute value.", fragment,
      "select/@dojoType", "");

  }

  /**
   * Tests the scripts generated when the forms API is enabled.
   *
   * @throws Exception
   *           if any error occurs.
   */
  public void testFormEventAPIScript() throws Exception {

    // The forms API is enabled before the field is built and rendered.
    mockEnableNorvoraFormsAPI(true);

    DocumentFragment scripts = this.createFragment();

    this.getFieldBuilder().setParameter("USE_DEFAULT", "false");
    this.getFieldBuilder().setParameter("LABEL",
      "Date Time");

    this.getFieldBuilder().setDomain(this.getDomain("NORVORA_TIME"));

    this.getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp" });

    setPathValue("/text/cdej/timeselector.title", "time");

    // clear the screen context
    this.setPathRawValue("/data/scope/page/screenContext", null);

    this.createField();

    // set the screen context to modal.
    this.setScreenContextToModal();

    this.renderToFragment(this.getField());

    // generate the scripts.
    this.getPage().generateScripts(scripts);

    assertElementCount("Wrong number of scripts.", scripts, "script",
      3);

    // The second script must have only a type attribute and must require the forms API module and
    // the form events adapter module.
    Node script = XPathTestUtils.selectSingle("script[2]", scripts);

    assertElementCount("Wrong number of attributes.", script, "@*", 1);

    assertXPathEquals("Type attribute is wrong.", script, "@type",
      "text/javascript");

    assertXPathContains("Wrong script content on firts script", script,
      "text()",
      "require([\"norvora/util/ui/form/NorvoraFormsAPI\"]);require([\"norvora/util/ui/form/renderer/CTListEditRendererFormEventsAdapter\"]);");

    // The third script registers an adapter for the field id __o3id0 and its target path with the
    // forms API.
    script = XPathTestUtils.selectSingle("script[3]", scripts);

    assertElementCount("Wrong number of attributes.", script, "@*", 1);

    assertXPathEquals("Type attribute is wrong.", script, "@type",
      "text/javascript");

    assertXPathContains("Wrong script content on firts script", script,
      "text()",
      "norvora.util.ui.form.NorvoraFormsAPI.registerComponent(new norvora.util.ui.form.renderer.CTListEditRendererFormEventsAdapter('__o3id0', '/data/si/ACTION/dtls$timestamp')); ");

  }

}
