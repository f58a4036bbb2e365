/*
 * Tests DateEditRenderer by rendering a date field from the inherited field builder and checking
 * either the page scripts or the HTML fragment. Which of the two is checked depends on the screen
 * context stored at /data/scope/page/screenContext. setUp stores the resource strings, user
 * preferences and date format settings used during rendering. Each test then configures the
 * builder, sets the screen context and calls renderToFragment. For script output it calls
 * getPage().generateScripts afterwards. With a null screen context the tests expect a second
 * script holding the field's settings; with bit 1048576 set they expect a table holding one text
 * input.
 */
package norvora.util.client.domain.render.edit;

import norvora.omega3.mockobjects.MockHttpSession;
import norvora.omega3.taglib.ScreenContext;
import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.path.Path;
import norvora.util.dom.html2.HTMLUtils;

import javax.servlet.http.HttpSession;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Uses the field builder, path setters, domain lookup and XPath assertions inherited from
 * AbstractEditRendererTestCase.
 */
public class DateEditRendererTestCase extends AbstractEditRendererTestCase {
    
    /**
     * Resource path under which setUp stores the date selector images and labels; each key is
     * appended with extendPath.
     */
    private static final Path RES_PATH = ClientPaths.GENERAL_RESOURCES_PATH
            .extendPath("norvora.omega3.i18n.DateTimeSelector");
    
    /**
     * Session-scoped attribute path where setUp stores a UserPreferences object with high contrast
     * turned off.
     */
    private static final Path PREFS_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath("session", "__o3uprefs");

    protected Class<?> getRendererClass() {
        return DateEditRenderer.class;
    }
    
    protected void setUp() throws Exception {
        super.setUp();
        
        // The tests expect 'date' as the table class and 'date ' as the input class.
        // assertXPathEquals compares exactly, so the input's trailing space is part of the
        // expected output.
        setLocalPlugIn("text-input", TextEditRenderer.class);
        setLocalPlugInConfigProperty("text-input", "input-css-class", "date");
        
        // Tests fetch this domain with getDomain("SVR_DATE") before handing it to the field
        // builder.
        setDomainName("SVR_DATE");

        // These selector resources are set so rendering finds them. No test below asserts the
        // image names or 'Click here'.
        setPathValue(RES_PATH.extendPath("dateSelector.image"), "cal.png");
        setPathValue(RES_PATH.extendPath("dateSelector.image.hover"), "cal.png");
        setPathValue(RES_PATH.extendPath("dateSelector.high.contrast.image"), "day.png");
        setPathValue(RES_PATH.extendPath("dateSelector.text"), "Click here");
        setPathValue(RES_PATH.extendPath("dateTimeSelector.date"), "Date");
        setPathValue(RES_PATH.extendPath("dateTimeSelector.time"), "Time");
        
        // A fresh mock session supplies the preferences object. It is stored raw at PREFS_PATH as
        // an object, not as a string value.
        HttpSession session = new MockHttpSession();
        UserPreferences mockPrefs = UserPreferencesFactory
                .getUserPreferences(session);
        mockPrefs.setUserPreference("high.contrast.enabled", "false");
        setPathRawValue(PREFS_PATH,
                mockPrefs);
        
        // The format and separator combine in the expected output: 'd M yyyy' with '/' is expected
        // as dateFormat 'd/M/yyyy', and the same 'd/M/yyyy' ends the input title in the ALT_TEXT
        // tests.
        setPathValue(ClientPaths.CONFIG_RESOURCES_PATH.extendPath(
                "norvora.omega3.ApplicationConfiguration", "dateformat"), "d M yyyy");
        
        setPathValue(ClientPaths.CONFIG_RESOURCES_PATH.extendPath(
                "norvora.omega3.ApplicationConfiguration", "dateseparator"), "/");
        
    }
    
     /**
      * With a null screen context no markup is asserted; generateScripts must produce exactly two
      * scripts. inputId '__o3id0' is the first generated id, and label appears as the literal
      * 'null' because no LABEL parameter is set.
      */
     public void testOutputWithoutSourceOrLabel() throws Exception {
        // The fragment stays empty during rendering and is filled only when generateScripts is
        // called on the page afterwards.
        DocumentFragment scripts = createFragment();

        getFieldBuilder().setParameter("USE_DEFAULT", "false");
        getFieldBuilder().setDomain(getDomain("SVR_DATE"));
        getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");
        // A raw null removes any screen context, which in these tests goes with script output
        // rather than a table.
        setPathRawValue("/data/scope/page/screenContext", null);
        renderToFragment(createField());
        
        getPage().generateScripts(scripts);

        assertElementCount("Wrong number of scripts.", scripts, "script", 2);
        // The field's settings are expected in the second script, picked by XPath position.
        Node script = XPathTestUtils.selectSingle("script[2]", scripts);
        assertXPathContains("Carbon Addon script is not renderered", script, "text()","window.spm.requireCarbonAddons()");        
        assertXPathContains("Wrong inputId", script, "text()","inputId: '__o3id0'");
        assertXPathContains("Wrong label", script, "text()","label: 'null'");
        assertXPathContains("Wrong locale", script, "text()","locale: 'en-US'");
        assertXPathContains("Wrong dateSeparator", script, "text()","dateSeparator:'/'");
        assertXPathContains("Wrong dateformat", script, "text()","dateFormat:'d/M/yyyy'");        
    }
     
     /**
      * Bit 1048576 gives HTML output instead of a widget script. table/node() counting 1 and
      * table/tr matching mean the row sits directly under the table, with no tbody. The row holds
      * one cell containing one text input.
      */
     public void testOutputWithoutSourceOrLabelInExternalApp() throws Exception {

         getFieldBuilder().setParameter("USE_DEFAULT", "false");
         getFieldBuilder().setDomain(getDomain("SVR_DATE"));
         getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");
         
         // external application context
         ScreenContext screenContext = new ScreenContext();
         screenContext.addContextBits(new int[] { 1048576 });
         setPathRawValue("/data/scope/page/screenContext", screenContext);
         
         // HEIGHT is set, but no assertion here checks any height value.
         getFieldBuilder().setParameter("HEIGHT", "4");
         DocumentFragment fragment = renderToFragment(createField());

         assertNotNull("The renderer output is null.", fragment);
         assertElementCount("Expected one outer table element.", fragment, "table", 1);
         assertElementCount("Wrong number of table rows.", fragment, "table/node()", 1);
         assertElementCount("Wrong number of table cells", fragment, "table/tr/node()", 1);
         assertElementCount("Expected one inner input element.", fragment, "table/tr/td[1]/input", 1);
         // The table has exactly four attributes; class and role are two of them, and the other
         // two are not asserted.
         assertElementCount("Wrong number of attributes.", fragment, "table/@*", 4);

         assertXPathEquals("Table class is wrong.", fragment, "table/@class", "date");
         assertXPathEquals("Table class is wrong.", fragment, "table/@role", "presentation");
         // The input has six attributes, or eight when isBidi() is true. Type, class, dojoType, id
         // and name are five of them.
         assertElementCount("Wrong number of attributes.", fragment, "table/tr/td[1]/input/@*", isBidi() ? 8 : 6);
         assertXPathEquals("Text input type is wrong.", fragment, "table/tr/td[1]/input/@type","text");
         assertXPathEquals("Text input class is wrong.", fragment, "table/tr/td[1]/input/@class","date ");
         assertXPathEquals("The dojo type is wrong.", fragment, "table/tr/td[1]/input/@dojoType", "norvora.widget.form.DateTextBox");
         // The id is generated, so only its '__o3id' prefix is checked, together with the rule
         // that name equals id.
         assertXPathTrue("Text input ID is wrong.", fragment, "starts-with(table/tr/td[1]/input/@id, '__o3id')");
         assertXPathTrue("Text input name is wrong.", fragment, "table/tr/td[1]/input/@id = table/tr/td[1]/input/@name");
     }
     
     /**
      * Expects exactly the same script as testOutputWithoutSourceOrLabel. With no source path,
      * setting USE_DEFAULT to true changes none of the asserted parts.
      */
     public void testOutputWithoutSourceOrLabelWithDefault() throws Exception {
         DocumentFragment scripts = createFragment();

         getFieldBuilder().setParameter("USE_DEFAULT", "true");
         getFieldBuilder().setDomain(getDomain("SVR_DATE"));
         getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");
         setPathRawValue("/data/scope/page/screenContext", null);
         renderToFragment(createField());
         
         getPage().generateScripts(scripts);

         assertElementCount("Wrong number of scripts.", scripts, "script", 2);
         Node script = XPathTestUtils.selectSingle("script[2]", scripts);
         assertXPathContains("Carbon Addon script is not renderered", script, "text()","window.spm.requireCarbonAddons()");        
         assertXPathContains("Wrong inputId", script, "text()","inputId: '__o3id0'");
         assertXPathContains("Wrong label", script, "text()","label: 'null'");
         assertXPathContains("Wrong locale", script, "text()","locale: 'en-US'");         
         assertXPathContains("Wrong dateSeparator", script, "text()","dateSeparator:'/'");
         assertXPathContains("Wrong dateformat", script, "text()","dateFormat:'d/M/yyyy'");         
     }
    
    /**
     * Page-scoped __o3jsval set to 'true' adds an onblur handler that calls pv with the domain
     * name. In script output the inner quotes are escaped: the Java literal \\' stands for \' in
     * the script text. The second render uses the external context and expects the handler
     * unescaped as the input's onblur attribute.
     */
    public void testOutputWithValidation() throws Exception {

        DocumentFragment scripts = createFragment();
        setPathValue("/data/scope/page/__o3jsval", "true");
        getFieldBuilder().setParameter("USE_DEFAULT", "false");
        getFieldBuilder().setDomain(getDomain("SVR_DATE"));
        getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");
        setPathRawValue("/data/scope/page/screenContext", null);
        DocumentFragment fragment = renderToFragment(createField());

        getPage().generateScripts(scripts);

        assertElementCount("Wrong number of scripts.", scripts, "script", 2);
        Node script = XPathTestUtils.selectSingle("script[2]", scripts);
        assertXPathContains("Wrong onblur event", script, "text()", "onblur:'pv(\\'SVR_DATE\\',this);'");
       
        // Before the second createField the builder gets the same values as the first run; only
        // the screen context differs.
        setPathValue("/data/scope/page/__o3jsval", "true");
        getFieldBuilder().setParameter("USE_DEFAULT", "false");
        getFieldBuilder().setDomain(getDomain("SVR_DATE"));
        getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");
        
        // external application context
        ScreenContext screenContext = new ScreenContext();
        screenContext.addContextBits(new int[] { 1048576 });
        setPathRawValue("/data/scope/page/screenContext", screenContext);
        
        fragment = renderToFragment(createField());

        assertNotNull("The renderer output is null.", fragment);
        assertXPathEquals("Text input onblur is wrong.", fragment, "table/tr/td[1]/input/@onblur", "pv('SVR_DATE',this);");
    }
    
    /**
     * With LABEL set and a screen context carrying bit 4096 instead of 1048576, output stays in
     * script form, and label becomes 'Date' instead of 'null'.
     */
    public void testOutputWithoutSource() throws Exception {
        
        DocumentFragment scripts = createFragment();
        
        getFieldBuilder().setParameter("USE_DEFAULT", "false");
        getFieldBuilder().setParameter("LABEL", "Date");
        getFieldBuilder().setDomain(getDomain("SVR_DATE"));
        getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");
        
        ScreenContext screenContext = new ScreenContext();
        screenContext.addContextBits(new int[] { 4096 });
        setPathRawValue("/data/scope/page/screenContext", screenContext);
        
        renderToFragment(createField());

        getPage().generateScripts(scripts);

        assertElementCount("Wrong number of scripts.", scripts, "script", 2);
        Node script = XPathTestUtils.selectSingle("script[2]", scripts);
        assertXPathContains("Carbon Addon script is not renderered", script, "text()","window.spm.requireCarbonAddons()");        
        assertXPathContains("Wrong inputId", script, "text()","inputId: '__o3id0'");
        assertXPathContains("Wrong label", script, "text()","label: 'Date'");
        assertXPathContains("Wrong locale", script, "text()","locale: 'en-US'");
        assertXPathContains("Wrong dateSeparator", script, "text()","dateSeparator:'/'");
        assertXPathContains("Wrong dateformat", script, "text()","dateFormat:'d/M/yyyy'");
    }

    /**
     * The same ScreenContext gets bit 4096 and then bit 1048576 and is stored again after each
     * call. The expected HTML output matches the external-context tests. The title joins ALT_TEXT
     * and the date format with one space: 'Other Date' + ' ' + 'd/M/yyyy'. The input has one more
     * attribute than in testOutputWithoutSourceOrLabelInExternalApp (7, or 9 under isBidi()).
     */
    public void testOutputAltTextAndLabel() throws Exception {
        getFieldBuilder().setParameter("USE_DEFAULT", "false");
        getFieldBuilder().setParameter("LABEL", "Date");
        getFieldBuilder().setParameter("ALT_TEXT", "Other Date");
        getFieldBuilder().setDomain(getDomain("SVR_DATE"));
        getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");

        ScreenContext screenContext = new ScreenContext();
        screenContext.addContextBits(new int[] { 4096 });
        setPathRawValue("/data/scope/page/screenContext", screenContext);

        screenContext.addContextBits(new int[] { 1048576 });
        setPathRawValue("/data/scope/page/screenContext", screenContext);

        DocumentFragment fragment = renderToFragment(createField());

        assertNotNull("The renderer output is null.", fragment);
        assertElementCount("Wrong number of attributes.", fragment, "table/tr/td[1]/input/@*", isBidi() ? 9 : 7);
        assertXPathEquals("Text input title is wrong.", fragment, "table/tr/td[1]/input/@title","Other Date d/M/yyyy");
    }
    
    /**
     * Same as testOutputAltTextAndLabel but without LABEL. The expected title does not change, so
     * the title text follows ALT_TEXT whether or not a label is set.
     */
    public void testOutputAltTextAndNoLabel() throws Exception {
        getFieldBuilder().setParameter("USE_DEFAULT", "false");
        getFieldBuilder().setParameter("ALT_TEXT", "Other Date");
        getFieldBuilder().setDomain(getDomain("SVR_DATE"));
        getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");

        ScreenContext screenContext = new ScreenContext();
        screenContext.addContextBits(new int[] { 4096 });
        setPathRawValue("/data/scope/page/screenContext", screenContext);
        
        screenContext.addContextBits(new int[] { 1048576 });
        setPathRawValue("/data/scope/page/screenContext", screenContext);
        
        DocumentFragment fragment = renderToFragment(createField());

        assertNotNull("The renderer output is null.", fragment);
        assertElementCount("Wrong number of attributes.", fragment, "table/tr/td[1]/input/@*", isBidi() ? 9 : 7);
        assertXPathEquals("Text input title is wrong.", fragment, "table/tr/td[1]/input/@title","Other Date d/M/yyyy");
    }
    
    /**
     * createField runs before the value is set because the source path is read back from the built
     * field's binding. Rendering only happens after the value is stored. The date then appears as
     * value:'30/1/2007' in script form and as the input's value attribute in the external context.
     */
    public void testOutputWithSource() throws Exception {

        DocumentFragment scripts = createFragment();

        getFieldBuilder().setDomain(getDomain("SVR_DATE"));
        getFieldBuilder().setSourcePath("/data/si/DISPLAY/dtls$date");
        getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");

        setPathRawValue("/data/scope/page/screenContext", null);
        
        createField();
        
        setPathValue(getField().getBinding().getSourcePath(), "30/1/2007");
        
        renderToFragment(getField());

        
        getPage().generateScripts(scripts);

        assertElementCount("Wrong number of scripts.", scripts, "script", 2);
        Node script = XPathTestUtils.selectSingle("script[2]", scripts);
        assertXPathContains("Carbon Addon script is not renderered", script, "text()","window.spm.requireCarbonAddons()");
        assertXPathContains("Wrong locale and dateformat", script, "text()","value:'30/1/2007'");

        getFieldBuilder().setDomain(getDomain("SVR_DATE"));
        getFieldBuilder().setSourcePath("/data/si/DISPLAY/dtls$date");
        getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");
        
        // external application context
        ScreenContext screenContext = new ScreenContext();
        screenContext.addContextBits(new int[] { 1048576 });
        setPathRawValue("/data/scope/page/screenContext", screenContext);

        createField();

        setPathValue(getField().getBinding().getSourcePath(), "30/1/2007");

        DocumentFragment fragment = renderToFragment(getField());

        assertNotNull("The renderer output is null.", fragment);
        assertXPathEquals("Text input value is wrong.", fragment, "table/tr/td[1]/input/@value", "30/1/2007");
    }

    /**
     * mockEnableNorvoraFormsAPI(true) raises the script count to three. script[2] must exactly
     * match two require calls, one loading the forms API and one loading the date adapter.
     * script[3] must contain a registerComponent call built from input id '__o3id0' and the target
     * path. Each of these two scripts carries only a type attribute.
     */
    public void testFormEventAPIScript() throws Exception {
        mockEnableNorvoraFormsAPI(true);
        
        DocumentFragment scripts = createFragment();

        getFieldBuilder().setDomain(getDomain("SVR_DATE"));
        getFieldBuilder().setSourcePath("/data/si/DISPLAY/dtls$date");
        getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");

        setPathRawValue("/data/scope/page/screenContext", null);
        
        createField();
        
        setPathValue(getField().getBinding().getSourcePath(), "30/1/2007");
        // The modal screen context replaces the null set above; it is applied after the source
        // value is stored and before rendering.
        setScreenContextToModal();
        renderToFragment(getField());
        
        getPage().generateScripts(scripts);

        assertElementCount("Wrong number of scripts.", scripts, "script", 3);
        Node script = XPathTestUtils.selectSingle("script[2]", scripts);
        assertElementCount("Wrong number of attributes.", script, "@*", 1);
        assertXPathEquals("Type attribute is wrong.", script, "@type", "text/javascript");
        assertXPathEquals("Wrong script content on firts script", script, "text()","require([\"norvora/util/ui/form/NorvoraFormsAPI\"]);require([\"norvora/util/ui/form/renderer/DateEditRendererFormEventsAdapter\"]);");

        script = XPathTestUtils.selectSingle("script[3]", scripts);
        assertElementCount("Wrong number of attributes.", script, "@*", 1);
        assertXPathEquals("Type attribute is wrong.", script, "@type", "text/javascript");
        assertXPathContains("Wrong script content on firts script", script, "text()","norvora.util.ui.form.NorvoraFormsAPI.registerComponent(new norvora.util.ui.form.renderer.DateEditRendererFormEventsAdapter('__o3id0', '/data/si/ACTION/dtls$date')); ");

    }

    /**
     * Builds a table with tbody and one row: a label cell holding 'Date:' and a cell holding the
     * rendered field. The field has label Date, left alignment and source value 29/1/2007. The
     * screen context is cleared after createField and the value are set but before rendering, so
     * the field renders with a null context.
     */
    public void createSampleHTML(
            DocumentFragment fragment) throws Exception {
        Element table = fragment.getOwnerDocument().createElement("table");

        fragment.appendChild(table);

        Element tbody = fragment.getOwnerDocument().createElement("tbody");

        table.appendChild(tbody);

        getFieldBuilder().setParameter("LABEL", "Date");
        getFieldBuilder().setParameter("ALIGNMENT", "LEFT");
        getFieldBuilder().setDomain(getDomain("SVR_DATE"));
        getFieldBuilder().setSourcePath("/data/si/DISPLAY/dtls$date");
        getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");
        
        createField();
        
        setPathValue(getField().getBinding().getSourcePath(), "29/1/2007");

        setPathRawValue("/data/scope/page/screenContext", null);
        
        Element row = fragment.getOwnerDocument().createElement("tr");

        tbody.appendChild(row);

        Element cell = fragment.getOwnerDocument().createElement("td");

        row.appendChild(cell);

        HTMLUtils.appendTextNode(cell, "Date:");

        cell = fragment.getOwnerDocument().createElement("td");

        row.appendChild(cell);

        // Appending the returned DocumentFragment moves its child nodes into the cell, per DOM
        // rules.
        cell.appendChild(renderToFragment(getField()));
    }
}
