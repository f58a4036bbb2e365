/*
 * Tests a renderer that shows a four-level code-table hierarchy as linked select lists, by
 * building a field, rendering it into a DOM fragment and checking the result with XPath. setUp
 * first fills the context with each table's hierarchy names, top-level entries, children per code
 * and selected codes for the last level, and every render reads those paths. Each test then sets
 * the domain, control type, parameters and source or target paths on the field builder, renders,
 * and hands the fragment to shared checkers. One pair of checkers covers the horizontal and
 * vertical table layouts, and another covers the lists with and without a preselected code. Other
 * tests check the init script, the error for a hierarchy that is too short, and the mapping done
 * by CodeTableState.getState.
 */
package norvora.util.client.domain.render.edit;

import norvora.omega3.codetable.CodeTable;
import norvora.omega3.codetable.CodeTableLoader;
import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.client.ClientException;
import norvora.util.client.domain.render.edit.CTHierarchyListEditRenderer.CodeTableState;
import norvora.util.client.test.codetable.TestCodeTableLoader;
import norvora.util.common.util.CodeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * {@link norvora.util.client.domain.render.edit.CTHierarchyListEditRenderer}
 * test cases.
 *
 */
public class CTHierarchyListEditRendererTestCase extends
AbstractEditRendererTestCase {

  // -----------------------------------------------------------------------
  // Path constants
  // -----------------------------------------------------------------------

  /** The test data path. */
  private static final String PATH = "/data/si/ACTION/dtls$occupationCode";

  // -----------------------------------------------------------------------
  // Fixtures
  // -----------------------------------------------------------------------

  @Override
  protected void setUp() throws Exception {

    super.setUp();
    // The hierarchy data is written after the base fixture, and every test and every sample
    // variant renders against these paths.
    setUpCodeTablePaths();
  }

  // -----------------------------------------------------------------------
  // Support methods
  // -----------------------------------------------------------------------

  @Override
  protected Class<?> getRendererClass() {

    // Also supplies the class name that testInvalidCodeTable expects as the first error argument.
    return CTHierarchyListEditRenderer.class;
  }

  // -----------------------------------------------------------------------
  // Unit Tests
  // -----------------------------------------------------------------------

  public void testVerticalNoInitialValue() throws Exception {

    // One slot per level, in order Major Group, Minor Group, Broad Occup. and Detailed Occup.,
    // matching the four tables loaded in setUpCodeTablePaths.
    final Node[] selectElements = new Node[4];
    getFieldBuilder().setDomain(getDomain("SOC_DETAILED"));
    // The vertical control puts each level in its own row, so each select is found at tr[n]/td[1]
    // below.
    getFieldBuilder().setParameter("CONTROL", "CT_HIERARCHY_VERTICAL");
    // Only a target path is set, so nothing is preselected and the three lower lists hold only the
    // placeholder.
    getFieldBuilder().setTargetPath(new String[] {PATH});

    final DocumentFragment fragment = renderToFragment(createField());
    // The layout checker returns the tbody, which every relative XPath below starts from.
    final Node body = assertVerticalLayoutOK(fragment);

    selectElements[0] = XPathTestUtils.selectSingle("tr[1]/td[1]/select", body);
    selectElements[1] = XPathTestUtils.selectSingle("tr[2]/td[1]/select", body);
    selectElements[2] = XPathTestUtils.selectSingle("tr[3]/td[1]/select", body);
    selectElements[3] = XPathTestUtils.selectSingle("tr[4]/td[1]/select", body);
    // Slots 1 to 3 are checked as empty placeholder lists for positions 1 to 3.
    assertSelectsOKForNewValue(selectElements);
  }

  public void testHorizontalNoInitialValue() throws Exception {

    final Node[] selectElements = new Node[4];
    getFieldBuilder().setDomain(getDomain("SOC_DETAILED"));

    /* Defaults to HORIZONTAL layout */
    getFieldBuilder().setTargetPath(new String[] {PATH});

    final DocumentFragment fragment = renderToFragment(createField());
    final Node body = assertHorizontalLayoutOK(fragment);

    // The horizontal layout keeps all four levels in one row with one cell each, so only the td
    // index changes.
    selectElements[0] = XPathTestUtils.selectSingle("tr/td[1]/select", body);
    selectElements[1] = XPathTestUtils.selectSingle("tr/td[2]/select", body);
    selectElements[2] = XPathTestUtils.selectSingle("tr/td[3]/select", body);
    selectElements[3] = XPathTestUtils.selectSingle("tr/td[4]/select", body);
    assertSelectsOKForNewValue(selectElements);
  }

  public void testVerticalInitialValue() throws Exception {

    final Node[] selectElements = new Node[4];
    // 15-1021 is a Detailed Occup. code. To preselect it the renderer resolves its chain upward to
    // 15-1020, 15-1000 and 15-0000, and assertSelectsOKForOldValue expects each of these to be
    // selected in its list.
    setPathRawValue(PATH, new CodeItem("15-1021", null, null, 0, true));
    getFieldBuilder().setDomain(getDomain("SOC_DETAILED"));
    getFieldBuilder().setParameter("CONTROL", "CT_HIERARCHY_VERTICAL");
    // Pointing the source path at the stored value supplies the initial value; the no-value tests
    // set only the target path.
    getFieldBuilder().setSourcePath(new String[] {PATH});
    getFieldBuilder().setTargetPath(new String[] {PATH});

    final DocumentFragment fragment = renderToFragment(createField());
    final Node body = assertVerticalLayoutOK(fragment);

    selectElements[0] = XPathTestUtils.selectSingle("tr[1]/td[1]/select", body);
    selectElements[1] = XPathTestUtils.selectSingle("tr[2]/td[1]/select", body);
    selectElements[2] = XPathTestUtils.selectSingle("tr[3]/td[1]/select", body);
    selectElements[3] = XPathTestUtils.selectSingle("tr[4]/td[1]/select", body);
    assertSelectsOKForOldValue(selectElements);
  }

  public void testHorizontalInitialValue() throws Exception {

    final Node[] selectElements = new Node[4];
    setPathRawValue(PATH, new CodeItem("15-1021", null, null, 0, true));
    getFieldBuilder().setDomain(getDomain("SOC_DETAILED"));
    // This names the same horizontal control that testHorizontalNoInitialValue gets by default.
    getFieldBuilder().setParameter("CONTROL", "CT_HIERARCHY_HORIZONTAL");
    getFieldBuilder().setSourcePath(new String[] {PATH});
    getFieldBuilder().setTargetPath(new String[] {PATH});

    final DocumentFragment fragment = renderToFragment(createField());
    final Node body = assertHorizontalLayoutOK(fragment);

    selectElements[0] = XPathTestUtils.selectSingle("tr/td[1]/select", body);
    selectElements[1] = XPathTestUtils.selectSingle("tr/td[2]/select", body);
    selectElements[2] = XPathTestUtils.selectSingle("tr/td[3]/select", body);
    selectElements[3] = XPathTestUtils.selectSingle("tr/td[4]/select", body);
    assertSelectsOKForOldValue(selectElements);
  }

  public void testInitialFocusForNullInitialValue() throws Exception {

    // initial value is null
    getFieldBuilder().setDomain(getDomain("SOC_DETAILED"));
    getFieldBuilder().setParameter("CONTROL", "CT_HIERARCHY_HORIZONTAL");
    // With initial focus on and no value, the tab index goes to the first list, where the user has
    // to start choosing.
    getFieldBuilder().setParameter("INITIAL_FOCUS", "true");
    getFieldBuilder().setTargetPath(new String[] {PATH});

    final DocumentFragment fragment = renderToFragment(createField());

    // Exactly one tab index may appear anywhere in the table.
    assertElementCount("Wrong number of 'tabindex' attributes.", fragment,
        "table//@tabindex", 1);
    assertXPathEquals("Wrong 'tabindex' attribute.", fragment,
        "table/tbody/tr/td[1]/select/@tabindex", "1");
  }

  public void testInitialFocusForEmptyInitialValue() throws Exception {

    // initial value is empty
    setPathRawValue(PATH, new CodeItem("", null, null, 0, true));
    // An empty code must get the same focus as a null one.
    getFieldBuilder().setDomain(getDomain("SOC_DETAILED"));
    getFieldBuilder().setParameter("CONTROL", "CT_HIERARCHY_HORIZONTAL");
    getFieldBuilder().setParameter("INITIAL_FOCUS", "true");
    getFieldBuilder().setSourcePath(new String[] {PATH});
    getFieldBuilder().setTargetPath(new String[] {PATH});

    final DocumentFragment fragment = renderToFragment(createField());

    assertElementCount("Wrong number of 'tabindex' attributes.", fragment,
        "table//@tabindex", 1);
    assertXPathEquals("Wrong 'tabindex' attribute.", fragment,
        "table/tbody/tr/td[1]/select/@tabindex", "1");
  }

  public void testInitialFocusForInitialValue() throws Exception {

    // initial value is not empty
    setPathRawValue(PATH, new CodeItem("15-1021", null, null, 0, true));
    // No CONTROL is set, so the default horizontal layout applies and td[4] below sits in the
    // single row.
    getFieldBuilder().setDomain(getDomain("SOC_DETAILED"));
    getFieldBuilder().setParameter("INITIAL_FOCUS", "true");
    getFieldBuilder().setSourcePath(new String[] {PATH});
    getFieldBuilder().setTargetPath(new String[] {PATH});

    final DocumentFragment fragment = renderToFragment(createField());

    assertElementCount("Wrong number of 'tabindex' attributes.", fragment,
        "table//@tabindex", 1);
    // With a value present, focus goes to the last (Detailed Occup.) list rather than the first.
    assertXPathEquals("Wrong 'tabindex' attribute.", fragment,
        "table/tbody/tr/td[4]/select/@tabindex", "1");
  }

  public void testWidthStyle() throws Exception {

    setPathRawValue(PATH, new CodeItem("15-1021", null, null, 0, true));
    getFieldBuilder().setDomain(getDomain("SOC_DETAILED"));
    // The bare number is rendered as a percentage width on every select.
    getFieldBuilder().setParameter("WIDTH", "42");
    getFieldBuilder().setSourcePath(new String[] {PATH});
    getFieldBuilder().setTargetPath(new String[] {PATH});

    final DocumentFragment fragment = renderToFragment(createField());

    // Four style attributes, one on each select and none on the table, cells or options.
    assertElementCount("Wrong number of 'style' attributes.", fragment,
        "table//@style", 4);
    assertXPathEquals("Wrong 'style' attribute.", fragment,
        "table/tbody/tr/td[1]/select/@style", "width: 42%;");
    // Every select gets the same width; the levels are not sized differently.
    assertElementCount("Wrong 'style' attribute.", fragment,
        "table//select[@style = 'width: 42%;']", 4);
  }

  public void testLabel() throws Exception {

    getFieldBuilder().setDomain(getDomain("SOC_DETAILED"));
    // The label becomes the prefix of each select's title.
    getFieldBuilder().setParameter("LABEL", "Code");
    getFieldBuilder().setTargetPath(new String[] {PATH});

    final DocumentFragment fragment = renderToFragment(createField());

    // 11 is 4 select titles plus 7 option titles: the first list's 4 options and one placeholder
    // in each of the other three lists.
    assertElementCount("Wrong number of total 'title' attributes.", fragment,
        "table//@title", 11);
    assertElementCount("Wrong number of select 'title' attributes.", fragment,
        "table//select/@title", 4);
    assertElementCount("Wrong number of option 'title' attributes.", fragment,
        "table//option/@title", 7);
    // Each select title is the label, " - ", then that level's display name.
    assertXPathEquals("Wrong 'title' attribute.", fragment,
        "table/tbody/tr/td[1]/select/@title", "Code - Major Group");
    assertXPathEquals("Wrong 'title' attribute.", fragment,
        "table/tbody/tr/td[2]/select/@title", "Code - Minor Group");
    assertXPathEquals("Wrong 'title' attribute.", fragment,
        "table/tbody/tr/td[3]/select/@title", "Code - Broad Occup.");
    assertXPathEquals("Wrong 'title' attribute.", fragment,
        "table/tbody/tr/td[4]/select/@title", "Code - Detailed Occup.");
  }

  public void testTooltip() throws Exception {

    getFieldBuilder().setDomain(getDomain("SOC_DETAILED"));
    getFieldBuilder().setParameter("LABEL", "Code");
    // Both LABEL and TOOLTIP are set so the test can show which of them wins.
    getFieldBuilder().setParameter("TOOLTIP", "My Code");
    getFieldBuilder().setTargetPath(new String[] {PATH});

    final DocumentFragment fragment = renderToFragment(createField());

    assertElementCount("Wrong number of total 'title' attributes.", fragment,
        "table//@title", 11);
    assertElementCount("Wrong number of select 'title' attributes.", fragment,
        "table//select/@title", 4);
    assertElementCount("Wrong number of option 'title' attributes.", fragment,
        "table//option/@title", 7);
    // The tooltip, not the label, is used as the title prefix when both are given.
    assertXPathEquals("Wrong 'title' attribute.", fragment,
        "table/tbody/tr/td[1]/select/@title", "My Code - Major Group");
    assertXPathEquals("Wrong 'title' attribute.", fragment,
        "table/tbody/tr/td[2]/select/@title", "My Code - Minor Group");
    assertXPathEquals("Wrong 'title' attribute.", fragment,
        "table/tbody/tr/td[3]/select/@title", "My Code - Broad Occup.");
    assertXPathEquals("Wrong 'title' attribute.", fragment,
        "table/tbody/tr/td[4]/select/@title", "My Code - Detailed Occup.");
  }

  public void testJavaScriptContent() throws Exception {

    // Scripts are gathered into their own fragment, apart from the rendered field.
    final DocumentFragment scripts = createFragment();

    getFieldBuilder().setDomain(getDomain("SOC_DETAILED"));
    getFieldBuilder().setTargetPath(new String[] {PATH});
    // Rendering must come before generateScripts, since the init script checked below lists this
    // field's select IDs.
    renderToFragment(createField());

    getPage().generateScripts(scripts);

    // The page emits three scripts; only the third, the hierarchy init call, is checked here.
    assertElementCount("Wrong number of scripts.", scripts, "script", 3);

    final Node script = XPathTestUtils.selectSingle("script[3]", scripts);

    // The script element carries just its type attribute.
    assertElementCount("Wrong number of attributes.", script, "@*", 1);
    assertXPathEquals("Type attribute is wrong.", script, "@type",
        "text/javascript");

    // The init call gets an empty first argument here because there is no value, then the
    // placeholder text "-- -- --" used in the empty lists, then one entry per level from top to
    // bottom pairing a select ID with its table name. The last ID has no suffix and equals the
    // last select's ID and name.
    assertXPathEquals(
        "Content is wrong.",
        script,
        "text()",
        "require(['norvora/codetable-hierarchy']);"
            + "CodeTableHierarchy.initLists('','-- -- --',[{id:'__o3id0_0',ctName:'SOCMajor'},"
            + "{id:'__o3id0_1',ctName:'SOCMinor'},{id:'__o3id0_2',ctName:'SOCBroad'},{id:'__o3id0',ctName:'SOCDetailed'}]);");
  }

  public void testInvalidCodeTable() throws Exception {

    // Overwrites the detailed table's hierarchy name list so that it names only itself, which
    // leaves a one-level hierarchy.
    setPathValues("/app/ct/SOCDetailed/code-table-names[]", "SOCDetailed");
    getFieldBuilder().setDomain(getDomain("SOC_DETAILED"));
    getFieldBuilder().setTargetPath(new String[] {PATH});

    try {
      renderToFragment(createField());
      // Rendering must not succeed for this hierarchy.
      fail("Expected exception when hierarchy if too small.");
    } catch (final Exception e) {
      // The failure must be a ClientException with this error code.
      assertErrorEquals("Wrong error message.", ClientException.class, null,
          -121820, e);
      // The arguments name the renderer class and the code table that failed.
      assertErrorArgsEqual("Wrong arguments: class, code-table name.", e,
          new String[] {getRendererClass().getName(), "SOCDetailed"});
    }
  }

  public void testCodeTableState() throws Exception {

    // getState takes an index, a level count and a flag. With the flag false, index 0 maps to
    // FIRST_AND_CREATE, the last index to LAST_AND_CREATE, and any other index to OTHER.
    assertEquals("Detected wrong state.",
        CodeTableState.FIRST_AND_CREATE,
        CTHierarchyListEditRenderer.CodeTableState.getState(0, 2, false));
    assertEquals("Detected wrong state.", CodeTableState.LAST_AND_CREATE,
        CTHierarchyListEditRenderer.CodeTableState.getState(1, 2, false));
    // With the flag true, the first level becomes OTHER, and only the last level has a state of
    // its own, LAST_AND_EDIT.
    assertEquals("Detected wrong state.", CodeTableState.OTHER,
        CTHierarchyListEditRenderer.CodeTableState.getState(0, 2, true));
    assertEquals("Detected wrong state.", CodeTableState.LAST_AND_EDIT,
        CTHierarchyListEditRenderer.CodeTableState.getState(1, 2, true));

    // The three-level cases show that a middle index maps to OTHER whatever the flag is.
    assertEquals("Detected wrong state.",
        CodeTableState.FIRST_AND_CREATE,
        CTHierarchyListEditRenderer.CodeTableState.getState(0, 3, false));
    assertEquals("Detected wrong state.", CodeTableState.OTHER,
        CTHierarchyListEditRenderer.CodeTableState.getState(1, 3, false));
    assertEquals("Detected wrong state.", CodeTableState.LAST_AND_CREATE,
        CTHierarchyListEditRenderer.CodeTableState.getState(2, 3, false));
    assertEquals("Detected wrong state.", CodeTableState.OTHER,
        CTHierarchyListEditRenderer.CodeTableState.getState(0, 3, true));
    assertEquals("Detected wrong state.", CodeTableState.OTHER,
        CTHierarchyListEditRenderer.CodeTableState.getState(1, 3, true));
    assertEquals("Detected wrong state.", CodeTableState.LAST_AND_EDIT,
        CTHierarchyListEditRenderer.CodeTableState.getState(2, 3, true));
  }

  public void testEmptyInitialValue() throws Exception {

    final Node[] selectElements = new Node[4];
    // The stored code is an empty string rather than absent, and the source path is set so the
    // renderer reads it.
    setPathRawValue(PATH, new CodeItem("", null, null, 0, true));
    getFieldBuilder().setDomain(getDomain("SOC_DETAILED"));
    getFieldBuilder().setParameter("CONTROL", "CT_HIERARCHY_VERTICAL");
    getFieldBuilder().setSourcePath(new String[] {PATH});
    getFieldBuilder().setTargetPath(new String[] {PATH});

    final DocumentFragment fragment = renderToFragment(createField());
    final Node body = assertVerticalLayoutOK(fragment);

    selectElements[0] = XPathTestUtils.selectSingle("tr[1]/td[1]/select", body);
    selectElements[1] = XPathTestUtils.selectSingle("tr[2]/td[1]/select", body);
    selectElements[2] = XPathTestUtils.selectSingle("tr[3]/td[1]/select", body);
    selectElements[3] = XPathTestUtils.selectSingle("tr[4]/td[1]/select", body);
    // An empty code renders the same as no value at all, with nothing preselected.
    assertSelectsOKForNewValue(selectElements);
  }

  public void testInvalidInitialValue() throws Exception {

    final Node[] selectElements = new Node[4];
    // A code that matches no entry in any table.
    setPathRawValue(PATH, new CodeItem("__o3_INVALID", null, null, 0, true));
    getFieldBuilder().setDomain(getDomain("SOC_DETAILED"));
    getFieldBuilder().setParameter("CONTROL", "CT_HIERARCHY_VERTICAL");
    getFieldBuilder().setSourcePath(new String[] {PATH});
    getFieldBuilder().setTargetPath(new String[] {PATH});

    final DocumentFragment fragment = renderToFragment(createField());
    final Node body = assertVerticalLayoutOK(fragment);

    selectElements[0] = XPathTestUtils.selectSingle("tr[1]/td[1]/select", body);
    selectElements[1] = XPathTestUtils.selectSingle("tr[2]/td[1]/select", body);
    selectElements[2] = XPathTestUtils.selectSingle("tr[3]/td[1]/select", body);
    selectElements[3] = XPathTestUtils.selectSingle("tr[4]/td[1]/select", body);
    // An unknown code also renders as if no value were set, rather than failing.
    assertSelectsOKForNewValue(selectElements);
  }

  // -----------------------------------------------------------------------
  // Support methods
  // -----------------------------------------------------------------------

  private void assertSelectsOKForNewValue(final Node[] selects) {

    // With no value, the first list shows a placeholder and then the three enabled top-level
    // codes.
    assertXPathEquals("Wrong first select ID.", selects[0], "@id",
        "__o3id0_0");
    assertXPathEquals("Wrong first title.", selects[0], "@title",
        "Major Group");
    assertElementCount("Wrong number of 'option' elements.", selects[0],
        "option", 4);
    // 9 is the 3 attributes on the placeholder (value, title, selected) plus 2 on each of the
    // other three options (value, title).
    assertElementCount("Wrong number of attributes on options.", selects[0],
        "option/@*", 9);
    assertElementCount("Wrong number of attributes on option one.",
        selects[0], "option[1]/@*", 3);
    assertElementCount("Wrong number of attributes on option two.",
        selects[0], "option[2]/@*", 2);
    assertElementCount("Wrong number of attributes on option three.",
        selects[0], "option[3]/@*", 2);
    assertElementCount("Wrong number of attributes on option three.",
        selects[0], "option[4]/@*", 2);
    assertElementCount("Wrong number of value attributes on option.",
        selects[0], "option/@value", 4);
    assertElementCount("Wrong selected option.", selects[0],
        "option[1][@selected = 'selected']", 1);
    // The first list's placeholder is entirely empty, unlike the placeholders of the lower lists,
    // which read "-- -- --".
    assertXPathEquals("Wrong first option value.", selects[0],
        "option[1]/@value", "");
    assertXPathEquals("Wrong first option title.", selects[0],
        "option[1]/@title", "");
    assertXPathEquals("Wrong first option description.", selects[0],
        "option[1]/text()", "");
    // Each real option uses the code as its value and the description as both its title and its
    // text.
    assertXPathEquals("Wrong second option value.", selects[0],
        "option[2]/@value", "15-0000");
    assertXPathEquals("Wrong second option title.", selects[0],
        "option[2]/@title", "Computer and Mathematical Occupations");
    assertXPathEquals("Wrong second option description.", selects[0],
        "option[2]/text()", "Computer and Mathematical Occupations");

    // third option
    assertXPathEquals("Wrong third option value.", selects[0],
        "option[3]/@value", "45-0000");
    assertXPathEquals("Wrong third option title.", selects[0],
        "option[3]/@title", "Farming, Fishing, and Forestry Occupations");
    assertXPathEquals("Wrong third option description.", selects[0],
        "option[3]/text()", "Farming, Fishing, and Forestry Occupations");

    // Fourth option
    assertXPathEquals("Wrong fourth option value.", selects[0],
        "option[4]/@value", "55-0000");
    assertXPathEquals("Wrong fourth option title.", selects[0],
        "option[4]/@title", "Military Specific Occupations");
    assertXPathEquals("Wrong fourth option description.", selects[0],
        "option[4]/text()", "Military Specific Occupations");

    // Second section
    assertEmptySelectOK(selects[1], 1);

    // Third section
    assertEmptySelectOK(selects[2], 2);

    // Fourth section
    assertEmptySelectOK(selects[3], 3);
  }

  /**
   * Expects the chain for 15-1021 to be preselected. Only the first list keeps its placeholder;
   * each lower list holds just the children of the code selected above it.
   */
  private void assertSelectsOKForOldValue(final Node[] selects) {

    // Check IDs
    assertXPathEquals("Wrong first ID.", selects[0], "@id", "__o3id0_0");
    assertXPathEquals("Wrong second ID.", selects[1], "@id", "__o3id0_1");
    assertXPathEquals("Wrong third ID.", selects[2], "@id", "__o3id0_2");
    // Only the last list has no suffix and carries a name, so under HTML form rules it alone is
    // submitted.
    assertXPathEquals("Wrong fourth ID.", selects[3], "@id", "__o3id0");
    assertXPathEquals("Wrong fourth name.", selects[3], "@name", "__o3id0");

    // Check titles
    assertXPathEquals("Wrong first title.", selects[0], "@title",
        "Major Group");
    assertXPathEquals("Wrong second title.", selects[1], "@title",
        "Minor Group");
    assertXPathEquals("Wrong third title.", selects[2], "@title",
        "Broad Occup.");
    assertXPathEquals("Wrong fourth title.", selects[3], "@title",
        "Detailed Occup.");

    // Check number of options
    assertElementCount("Wrong number of 'option' elements.", selects[0],
        "option", 4);
    // Two minor, two broad and one detailed option: the children of the selected parent, with no
    // placeholder.
    assertElementCount("Wrong number of 'option' elements.", selects[1],
        "option", 2);
    assertElementCount("Wrong number of 'option' elements.", selects[2],
        "option", 2);
    assertElementCount("Wrong number of 'option' elements.", selects[3],
        "option", 1);

    // Check attributes on options
    assertElementCount("Wrong number of attributes on options.", selects[0],
        "option/@*", 9);
    // 5 is 2 attributes per option plus one selected attribute.
    assertElementCount("Wrong number of attributes on options.", selects[1],
        "option/@*", 5);
    assertElementCount("Wrong number of attributes on options.", selects[2],
        "option/@*", 5);
    // The single detailed option has 3 attributes, and one of them is selected.
    assertElementCount("Wrong number of attributes on options.", selects[3],
        "option/@*", 3);

    // Check values
    assertElementCount("Wrong number of value attributes on options.",
        selects[0], "option/@value", 4);
    assertElementCount("Wrong number of value attributes on options.",
        selects[1], "option/@value", 2);
    assertElementCount("Wrong number of value attributes on options.",
        selects[2], "option/@value", 2);
    assertElementCount("Wrong number of value attributes on options.",
        selects[3], "option/@value", 1);

    // Select appropriate option
    assertElementCount("Wrong selected option.", selects[0],
        "option[2][@selected = 'selected']", 1);
    assertElementCount("Wrong selected option.", selects[1],
        "option[1][@selected = 'selected']", 1);
    assertElementCount("Wrong selected option.", selects[2],
        "option[1][@selected = 'selected']", 1);
    assertElementCount("Wrong selected option.", selects[3],
        "option[1][@selected = 'selected']", 1);

    // First section
    assertXPathEquals("Wrong first option value.", selects[0],
        "option[1]/@value", "");
    assertXPathEquals("Wrong first option description.", selects[0],
        "option[1]/text()", "");
    assertXPathEquals("Wrong second option value.", selects[0],
        "option[2]/@value", "15-0000");
    assertXPathEquals("Wrong second option description.", selects[0],
        "option[2]/text()", "Computer and Mathematical Occupations");
    assertXPathEquals("Wrong third option value.", selects[0],
        "option[3]/@value", "45-0000");
    assertXPathEquals("Wrong third option description.", selects[0],
        "option[3]/text()", "Farming, Fishing, and Forestry Occupations");
    assertXPathEquals("Wrong fourth option value.", selects[0],
        "option[4]/@value", "55-0000");
    assertXPathEquals("Wrong fourth option description.", selects[0],
        "option[4]/text()", "Military Specific Occupations");

    // Second section
    assertXPathEquals("Wrong first option value.", selects[1],
        "option[1]/@value", "15-1000");
    assertXPathEquals("Wrong first option description.", selects[1],
        "option[1]/text()", "Computer Specialists");
    assertXPathEquals("Wrong second option value.", selects[1],
        "option[2]/@value", "15-2000");
    assertXPathEquals("Wrong second option description.", selects[1],
        "option[2]/text()", "Mathematical Science Occupations");

    // Third section
    assertXPathEquals("Wrong first option value.", selects[2],
        "option[1]/@value", "15-1020");
    assertXPathEquals("Wrong first option description.", selects[2],
        "option[1]/text()", "Computer Programmers");
    assertXPathEquals("Wrong second option value.", selects[2],
        "option[2]/@value", "15-1030");
    assertXPathEquals("Wrong second option description.", selects[2],
        "option[2]/text()", "Computer Software Engineers");

    // Fourth section
    assertXPathEquals("Wrong first option value.", selects[3],
        "option[1]/@value", "15-1021");
    assertXPathEquals("Wrong first option description.", selects[3],
        "option[1]/text()", "Computer Programmers");
  }

  /**
   * Position picks the expected title and ID, and callers here pass 1 to 3; any value outside 0 to
   * 3 fails the test. Only position 3 also expects a name, because the last list is the one named
   * after the field.
   */
  private void assertEmptySelectOK(final Node select, final int position) {

    switch (position) {
      case 0:
        assertXPathEquals("Wrong title 1.", select, "@title", "Major Group");
        assertXPathEquals("Wrong select ID 1.", select, "@id", "__o3id0_0");
        break;
      case 1:
        assertXPathEquals("Wrong title 2.", select, "@title", "Minor Group");
        assertXPathEquals("Wrong select ID 2.", select, "@id", "__o3id0_1");
        break;
      case 2:
        assertXPathEquals("Wrong title 3.", select, "@title", "Broad Occup.");
        assertXPathEquals("Wrong select ID 3.", select, "@id", "__o3id0_2");
        break;
      case 3:
        assertXPathEquals("Wrong title 4.", select, "@title",
            "Detailed Occup.");
        assertXPathEquals("Wrong select ID 4.", select, "@id", "__o3id0");
        assertXPathEquals("Wrong select name 4.", select, "@name", "__o3id0");
        break;
      default:
        fail("Position and total values are invalid.");
    }

    // An empty list holds exactly one option, selected, with an empty value and the text "-- --
    // --".
    assertElementCount("Wrong number of 'option' elements.", select,
        "option", 1);
    // Its 3 attributes include value and selected.
    assertElementCount("Wrong number of attributes on options.", select,
        "option/@*", 3);
    assertElementCount("Wrong number of value attributes on options.",
        select, "option/@value", 1);
    assertElementCount("Wrong selected option.", select,
        "option[1][@selected = 'selected']", 1);
    assertXPathEquals("Wrong option value.", select, "option[1]/@value", "");
    assertXPathEquals("Wrong option description.", select,
        "option[1]/text()", "-- -- --");
  }

  private Node assertHorizontalLayoutOK(final DocumentFragment fragment)
      throws Exception {

    // Exactly one top-level element, a table with three attributes, one of which is the CSS class
    // checked next.
    assertElementCount("Wrong number of elements.", fragment, "*", 1);
    assertElementCount("Wrong number of tables.", fragment, "table", 1);
    assertElementCount("Wrong number of attributes.", fragment,
        "table/@*", 3);
    assertXPathEquals("Wrong CSS class.", fragment, "table/@class",
        "codetable-hierarchy-container horizontal-codetable-hierarchy");
    assertElementCount("Body expected.", fragment, "table/tbody", 1);

    final Node body = XPathTestUtils.selectSingle("table/tbody", fragment);

    assertElementCount("Wrong number of 'tbody' attributes.", body, "@*", 0);
    assertElementCount("Wrong number of rows.", body, "tr", 1);
    assertElementCount("Wrong number of 'tr' attributes.", body, "tr/@*", 0);
    assertElementCount("Wrong number of 'td' elements.", body,
        "tr/td", 4);
    // 8 is one label and one select in each of the four cells.
    assertElementCount("Wrong number of content elements.", body,
        "tr/td/*", 8);
    assertElementCount("Wrong number of 'select' elements.", body,
        "tr/td/select", 4);

    // id, class and title on all four selects plus name on the last give 13; the rest of the 21 is
    // pinned only by this total, so any new select attribute changes it.
    assertElementCount(
        "Wrong number of attributes on 'select' elements.",
        body, "tr/td/select/@*", 21);
    assertElementCount(
        "Wrong number of ID attributes on 'select' elements.", body,
        "tr/td/select/@id", 4);
    // Each label's for attribute pairs with a select ID checked below.
    assertElementCount(
        "Wrong number of for attributes on 'label' elements.", body,
        "tr/td/label/@for", 4);
    assertElementCount(
        "Wrong number of class attributes on 'select' elements.",
        body, "tr/td/select/@class", 4);
    assertElementCount(
        "Wrong number of title attributes on 'select' elements.",
        body, "tr/td/select/@title", 4);
    assertElementCount(
        "Class attributes on 'select' elements are wrong.", body,
        "tr/td/select[@class = 'codetable']", 4);
    // Only the fourth cell's select is named.
    assertElementCount(
        "Wrong number of name attributes on 'select' elements.",
        body, "tr/td[4]/select/@name", 1);

    // Select 'id' attributes are expected to match the labels' 'for'
    // attributes.
    assertXPathEquals("Select id attribute does not match label for attribute",
        body, "tr/td[1]/select/@id", "__o3id0_0");
    assertXPathEquals("Select id attribute does not match label for attribute",
        body, "tr/td[2]/select/@id", "__o3id0_1");
    assertXPathEquals("Select id attribute does not match label for attribute",
        body, "tr/td[3]/select/@id", "__o3id0_2");
    assertXPathEquals("Select id attribute does not match label for attribute",
        body, "tr/td[4]/select/@id", "__o3id0");
    return body;
  }

  private Node assertVerticalLayoutOK(final DocumentFragment fragment)
      throws Exception {

    assertElementCount("Wrong number of elements.", fragment, "*", 1);
    assertElementCount("Wrong number of tables.", fragment, "table", 1);
    assertElementCount("Wrong number of attributes.", fragment,
        "table/@*", 3);
    assertXPathEquals("Wrong CSS class.", fragment, "table/@class",
        "codetable-hierarchy-container vertical-codetable-hierarchy");
    // The vertical table also has no thead, which the horizontal checker does not test.
    assertElementCount("No head expected.", fragment, "table/thead", 0);
    assertElementCount("Body expected.", fragment, "table/tbody", 1);

    final Node body = XPathTestUtils.selectSingle("table/tbody", fragment);

    assertElementCount("Wrong number of 'tbody' attributes.", body, "@*", 0);
    // Four rows; the count of 4 cells in total means one cell per row.
    assertElementCount("Wrong number of rows.", body, "tr", 4);
    assertElementCount("Wrong number of 'tr' attributes.", body, "tr/@*", 0);
    assertElementCount("Wrong number of 'td' elements.", body,
        "tr[1]/td", 1);
    assertElementCount("Wrong number of 'td' elements.", body,
        "tr/td", 4);
    // A cell holds two elements, one of which is the select.
    assertElementCount("Wrong number of content elements.", body,
        "tr[1]/td/*", 2);
    assertElementCount("Wrong number of 'select' elements.", body,
        "tr[1]/td/select", 1);
    // Every row's first cell holds a select, one per level.
    assertElementCount("Wrong number of 'select' elements.", body,
        "tr/td[1]/select", 4);
    assertElementCount(
        "Wrong number of attributes on 'select' elements.",
        body, "tr/td/select/@*", 21);
    assertElementCount(
        "Wrong number of ID attributes on 'select' elements.", body,
        "tr/td/select/@id", 4);
    assertElementCount(
        "Wrong number of class attributes on 'select' elements.",
        body, "tr/td/select/@class", 4);
    assertElementCount(
        "Wrong number of title attributes on 'select' elements.",
        body, "tr/td/select/@title", 4);
    assertElementCount(
        "Class attributes on 'select' elements are wrong.", body,
        "tr/td/select[@class = 'codetable']", 4);
    // The name sits only on the select in the last row, the Detailed Occup. level.
    assertElementCount(
        "Wrong number of name attributes on 'select' elements.",
        body, "tr[4]/td[1]/select/@name", 1);
    return body;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createSampleHTML(final DocumentFragment fragment)
      throws Exception {

    // All four sample variants go into one container, each after an hr separator.
    final Element div = fragment.getOwnerDocument().createElement("div");

    div.setAttribute("class", "cluster");
    fragment.appendChild(div);

    // Horizontal Initial Value
    setPathRawValue(PATH + "", new CodeItem("15-1021", null, null, 0, true));
    // Horizontal is the default, so this first variant sets no CONTROL.
    getFieldBuilder().setDomain(getDomain("SOC_DETAILED"));
    getFieldBuilder().setSourcePath(new String[] {PATH + ""});
    // Each variant writes to its own target path (suffix A to D) while reading the same source.
    getFieldBuilder().setTargetPath(new String[] {PATH + "A"});

    // A separator goes in before each rendered variant.
    div.appendChild(fragment.getOwnerDocument().createElement("hr"));
    div.appendChild(renderToFragment(createField()));

    // Resetting and rerunning setUp gives the next variant the fixture of a fresh test; the
    // no-value variants below rely on the stored value and CONTROL not carrying over.
    resetContext();
    setUp();

    // Vertical Initial Value
    setPathRawValue(PATH + "", new CodeItem("15-1021", null, null, 0, true));
    // Vertical control for the second variant.
    getFieldBuilder().setParameter("CONTROL", "CT_HIERARCHY_VERTICAL");
    getFieldBuilder().setDomain(getDomain("SOC_DETAILED"));
    getFieldBuilder().setSourcePath(new String[] {PATH + ""});
    getFieldBuilder().setTargetPath(new String[] {PATH + "B"});

    div.appendChild(fragment.getOwnerDocument().createElement("hr"));
    div.appendChild(renderToFragment(createField()));

    resetContext();
    setUp();

    // Horizontal No Initial Value
    getFieldBuilder().setDomain(getDomain("SOC_DETAILED"));
    // No source path and no stored value, so this variant renders with nothing preselected.
    getFieldBuilder().setTargetPath(new String[] {PATH + "C"});

    div.appendChild(fragment.getOwnerDocument().createElement("hr"));
    div.appendChild(renderToFragment(createField()));

    resetContext();
    setUp();

    // Vertical No Initial Value
    getFieldBuilder().setParameter("CONTROL", "CT_HIERARCHY_VERTICAL");
    // Same as the horizontal no-value case apart from the vertical control.
    getFieldBuilder().setDomain(getDomain("SOC_DETAILED"));
    getFieldBuilder().setTargetPath(new String[] {PATH + "D"});

    div.appendChild(fragment.getOwnerDocument().createElement("hr"));
    div.appendChild(renderToFragment(createField()));
  }

  // -----------------------------------------------------------------------
  // Private Methods
  // -----------------------------------------------------------------------

  /**
   * Helper method to set up code table paths for the tests.
   *
   * @throws Exception
   *             If an unexpected exception occurs.
   */
  private void setUpCodeTablePaths() throws Exception {

    // The test loader supplies the four tables and their children and selected codes.
    final CodeTableLoader loader = new TestCodeTableLoader();
    final Locale locale = Locale.ENGLISH;
    // The order runs from the top level to the leaf. Index 0 fills the first list and the last
    // index is the leaf level, which gets no children.
    final String[] names = new String[] {"SOCMajor", "SOCMinor", "SOCBroad",
      "SOCDetailed"};
    // Both lists are reused for every list written below and are cleared before each fill.
    final List<String> values = new ArrayList<String>();
    final List<Object> rawValues = new ArrayList<Object>();
    CodeTable codeTable;

    /* Set up the hierarchy. */
    for (int i = 0; i < names.length; i++) {
      codeTable = loader.loadCodeTable(names[i], locale, 0);

      // Every table is rooted at /app/ct/ plus its name; testInvalidCodeTable overwrites one entry
      // under this root.
      final String path = "/app/ct/" + codeTable.getName();

      // Each table records the names and display names of the hierarchy it belongs to.
      setPathValues(path + "/code-table-names[]",
          codeTable.getCodeTableNames());
      setPathValues(path + "/display-names[]",
          codeTable.getDisplayNames());
      // The flag is stored both as text and as a raw Boolean.
      setPathValue(path + "/is-in-hierarchy", "true");
      setPathRawValue(path + "/is-in-hierarchy", Boolean.TRUE);

      /* Set up the code table data. */
      if (i == 0) {
        // Only the top table gets a flat list of entries, because the first list is filled without
        // any parent selected.
        values.clear();
        rawValues.clear();

        for (final CodeItem codeItem : codeTable) {
          // Disabled items are skipped here and in the loops below.
          if (codeItem.isEnabled()) {
            values.add(codeItem.getDescription());
            rawValues.add(codeItem.getCode());
          }
        }

        // Descriptions go in as values and codes as raw values, in the same order, so the index
        // pairs each description with its code.
        setPathValues(path + "[]",
            values.toArray(new String[values.size()]));
        setPathRawValues(path + "[]", rawValues.toArray(new Object[rawValues
            .size()]));
      }

      /* Set up the codes / descriptions / children. */
      if (i == names.length - 1) {

        /* When reaching the last code table, only set the selected codes. */
        for (final CodeItem codeItem : codeTable) {
          if (codeItem.isEnabled()) {
            // The leaf table gets no children, only the selected codes the loader returns for each
            // enabled code.
            setPathValues(path + "[" + codeItem.getCode()
              + "]/selected-codes[]", loader.loadSelectedCodes(names[i],
                codeItem.getCode(), locale));
          }
        }
      } else {

        /* Children are needed to simulate hierarchical loading. */
        for (final CodeItem codeItem : codeTable) {
          if (codeItem.isEnabled()) {
            // Each enabled code of a non-leaf table gets its child list; the lower selects are
            // filled from these, for example 15-0000 giving 15-1000 and 15-2000.
            final CodeTable childCodeTable = loader.loadChildCodeTable(
                codeTable.getName(), codeItem.getCode(), locale);

            // Cleared for each parent so that one parent's children never leak into the next
            // parent's list.
            values.clear();
            rawValues.clear();

            for (final CodeItem childCodeItem : childCodeTable) {
              if (childCodeItem.isEnabled()) {
                values.add(childCodeItem.getDescription());
                rawValues.add(childCodeItem.getCode());
              }
            }

            // Children are stored under path[code]/children[], with the same pairing of
            // description values and code raw values.
            setPathValues(path + "[" + codeItem.getCode() + "]/children[]",
                values.toArray(new String[values.size()]));
            setPathRawValues(
                path + "[" + codeItem.getCode() + "]/children[]",
                rawValues.toArray(new Object[rawValues.size()]));
          }
        }
      }
    }
  }
}
