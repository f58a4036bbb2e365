/*
 * Tests DateTimeEditRenderer's rendered output and its configuration checks. setUp registers
 * DummyEditRendererA under date-input and DummyEditRendererB under time-input. It names SVR_DATE
 * and NORVORA_TIME as the date-domain and time-domain properties, clears the screen context, and
 * stores selector labels and user preferences. One test renders a field and expects a wrapper div.
 * The other blanks the domain properties one at a time and checks the nested PlugInException chain
 * thrown by acceptConfiguration.
 */
package norvora.util.client.domain.render.edit;

import norvora.omega3.mockobjects.MockHttpSession;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugIn;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import javax.servlet.http.HttpSession;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

public class DateTimeEditRendererTestCase extends
        AbstractEditRendererTestCase {
    
    private static final Path RES_PATH = ClientPaths.GENERAL_RESOURCES_PATH
            .extendPath("norvora.omega3.i18n.DateTimeSelector");
    
    private static final Path PREFS_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath("session", "__o3uprefs");

    protected Class<?> getRendererClass() {
        return DateTimeEditRenderer.class;
    }
    
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected void setUp() throws Exception {
        super.setUp();

        // The dummy classes pass through a raw Class so the cast to Class<? extends PlugIn>
        // compiles; the unchecked and rawtypes suppressions cover this.
        setLocalPlugIn("date-input", (Class<? extends PlugIn>) (Class) DummyEditRendererA.class);
        setLocalPlugIn("time-input", (Class<? extends PlugIn>) (Class) DummyEditRendererB.class);

        // testAcceptConfiguration overwrites both properties, then restores these same values for
        // its final successful call.
        setConfigProperty("date-domain", "SVR_DATE");
        setConfigProperty("time-domain", "NORVORA_TIME");
        
        setDomainName("SVR_DATETIME");
        
        
        setPathRawValue("/data/scope/page/screenContext", null);
        
        setPathValue(RES_PATH.extendPath("dateTimeSelector.date"), "Date");
        setPathValue(RES_PATH.extendPath("dateTimeSelector.time"), "Time");

        HttpSession session = new MockHttpSession();
        UserPreferences mockPrefs = UserPreferencesFactory
                .getUserPreferences(session);
        mockPrefs.setUserPreference("high.contrast.enabled", "false");
        setPathRawValue(PREFS_PATH,
                mockPrefs);
    }

    public void createSampleHTML(
            DocumentFragment fragment) throws Exception {
        Element table = fragment.getOwnerDocument().createElement("table");

        fragment.appendChild(table);

        Element tbody = fragment.getOwnerDocument().createElement("tbody");

        table.appendChild(tbody);

        getFieldBuilder().setParameter("LABEL", "Date");
        getFieldBuilder().setParameter("ALIGNMENT", "LEFT");
        getFieldBuilder().setDomain(getDomain("SVR_DATETIME"));
        // The datetime domain is passed both as the field's domain and as its user object.
        getFieldBuilder().setUserObject(getDomain("SVR_DATETIME"));
        getFieldBuilder().setSourcePath("/data/si/DISPLAY/dtls$timestamp");
        getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$timestamp");
        
        createField();
        
        // The value is set after createField because the source path is read back from the field's
        // binding.
        setPathValue(getField().getBinding().getSourcePath(), "29/1/2007 12:00");
        
        Element row = fragment.getOwnerDocument().createElement("tr");

        tbody.appendChild(row);

        Element cell = fragment.getOwnerDocument().createElement("td");

        row.appendChild(cell);

        HTMLUtils.appendTextNode(cell, "Date-Time:");

        cell = fragment.getOwnerDocument().createElement("td");

        row.appendChild(cell);

        cell.appendChild(renderToFragment(getField()));
    }

    /**
     * Expects a div at the top of the fragment whose class contains bx--date-time__wrapper.
     * assertXPathContains also accepts other class names next to it.
     */
    public void testOutputWithoutSource() throws Exception {

        getFieldBuilder().setParameter("USE_DEFAULT", "false");
        getFieldBuilder().setParameter("LABEL", "Start");
        getFieldBuilder().setDomain(getDomain("SVR_DATETIME"));
        getFieldBuilder().setUserObject(getDomain("SVR_DATETIME"));
        getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$timestamp");

        DocumentFragment fragment = renderToFragment(createField());
        
        assertNotNull("The renderer output is null.", fragment);
        assertXPathContains(
            "Date-Time wrapper is missing.", fragment, "div/@class","bx--date-time__wrapper");
    }
    
    /**
     * With both properties null, the error names date-domain, so date-domain must be checked
     * first. An empty string counts as missing just like null. acceptConfiguration is expected to
     * succeed only once both hold non-empty domain names.
     */
    public void testAcceptConfiguration() throws Exception {

        setConfigProperty("date-domain", null);
        setConfigProperty("time-domain", null);
        
        checkMissingProperty("date-domain");

        setConfigProperty("date-domain", "");
        checkMissingProperty("date-domain");

        setConfigProperty("date-domain", "SVR_DATE");
        checkMissingProperty("time-domain");
        
        setConfigProperty("time-domain", "");
        checkMissingProperty("time-domain");
        
        setConfigProperty("time-domain", "NORVORA_TIME");
        getRenderer().acceptConfiguration();
    }
    
    /**
     * Expects a three-level PlugInException chain. The outer error is -121723 with argument
     * A_DOMAIN. Its cause is -121529 naming DateTimeEditRenderer. The innermost is -121526 naming
     * the class and the missing property.
     */
    private void checkMissingProperty(
            String propertyName) {

        try {
            getRenderer().acceptConfiguration();
            fail("Expected an exception for a missing configuration.");
        } catch (Exception e) {

            assertErrorEquals("Wrong error message.", PlugInException.class,
                    PlugInException.class, -121723, e);
            assertErrorArgsEqual("Wrong arguments. (domain)", e, new String[] {
                    "A_DOMAIN" });

            // Each cast assumes the cause is a PlugInException; any other cause type fails the
            // test with a ClassCastException.
            PlugInException cause = (PlugInException) e.getCause();
            assertErrorEquals("Wrong error message.", PlugInException.class,
                    PlugInException.class, -121529, cause);
            assertErrorArgsEqual("Wrong arguments. (class)", cause, new String[] {
                    DateTimeEditRenderer.class.getName() });

            cause = (PlugInException) cause.getCause();
            assertErrorEquals("Wrong error message.", PlugInException.class,
                    null, -121526, cause);
            assertErrorArgsEqual("Wrong arguments. (class, property name)", cause, new String[] {
                    DateTimeEditRenderer.class.getName(), propertyName });
        }
    }
}
