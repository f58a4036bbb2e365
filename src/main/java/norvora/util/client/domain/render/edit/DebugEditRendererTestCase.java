package norvora.util.client.domain.render.edit;

import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Unit tests for the class {@link DebugEditRenderer}.
 */
public class DebugEditRendererTestCase extends AbstractEditRendererTestCase {

  @Override
  protected Class<?> getRendererClass() {
    // checkComment expects this class's fully qualified name in the debug comment, so changing the
    // class here changes the expected text.
    return DebugEditRenderer.class;
  }

  /**
   * Checks the renderer output when there is no source binding.
   *
   * @throws Exception
   *           When an error occurs.
   */
  public void testOutputWithoutSource() throws Exception {

    // Set up the field.
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    // Only a target path is set, so the comment must report the source path as NONE.
    getFieldBuilder().setTargetPath(new String[] {
      "/data/si/ACTION/dtls$surname"});

    // Render the field.
    DocumentFragment fragment = renderToFragment(createField());
    assertNotNull("The renderer output is null.", fragment);
    // This test counts the text node but does not check its text, unlike the other two tests,
    // which expect "[DEBUG INFO]".
    assertElementCount("Expected one text node.", fragment, "text()", 1);
    assertElementCount("Expected one comment node.", fragment, "comment()", 1);
    String comment = XPathTestUtils.evaluateString("comment()", fragment);
    checkComment(comment, false, true, false);
  }

  /**
   * Checks the renderer output when there is no target binding.
   *
   * @throws Exception
   *           When an error occurs.
   */
  public void testOutputWithoutTarget() throws Exception {

    // Set up the field.
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setSourcePath(new String[] {
      "/data/si/DISPLAY/dtls$surname"});

    // Set up the source data.
    createField();
    // createField must run before this, because the source path is read from the created field's
    // binding. The '>' checks that a markup character still gives exactly one text node and one
    // comment node.
    setPathValue(getField().getBinding().getSourcePath(), "Smi>th");

    // Render the field.
    DocumentFragment fragment = renderToFragment(getField());
    assertNotNull("The renderer output is null.", fragment);
    assertElementCount("Expected one text node.", fragment, "text()", 1);
    assertXPathEquals("The debug notice is missing.", fragment, "text()",
      "[DEBUG INFO]");
    assertElementCount("Expected one comment node.", fragment, "comment()",
      1);
    String comment = XPathTestUtils.evaluateString("comment()", fragment);
    checkComment(comment, true, false, false);
  }

  /**
   * Checks the renderer output when both source and target bindings and some
   * attributes are set.
   *
   * @throws Exception
   *           When an error occurs.
   */
  public void testOutputWithTargetAndSource() throws Exception {

    // Set up the field.
    getFieldBuilder().setParameter("LABEL", "Surname");
    // LABEL and WIDTH values must match the "[LABEL = 'Surname']" and "[WIDTH = '100']" strings
    // expected in checkComment.
    getFieldBuilder().setParameter("WIDTH", "100");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setSourcePath(new String[] {
      "/data/si/DISPLAY/dtls$surname"});
    getFieldBuilder().setTargetPath(new String[] {
      "/data/si/ACTION/dtls$surname"});

    // Set up the source data.
    createField();
    // As above, the field must exist before its binding's source path can receive a value.
    setPathValue(getField().getBinding().getSourcePath(), "Smi>th");

    // Render the field.
    DocumentFragment fragment = renderToFragment(getField());
    assertNotNull("The renderer output is null.", fragment);
    assertElementCount("Expected one text node.", fragment, "text()", 1);
    assertXPathEquals("The debug notice is missing.", fragment, "text()",
      "[DEBUG INFO]");
    assertElementCount("Expected one comment node.", fragment, "comment()",
      1);
    String comment = XPathTestUtils.evaluateString("comment()", fragment);
    checkComment(comment, true, true, true);
  }

  /**
   * Checks the contents of the comment.
   *
   * @param comment
   *          The comment to check.
   * @param hasSource
   *          True if the source binding is set; false otherwise.
   * @param hasTarget
   *          True if the target binding is set; false otherwise.
   * @param hasAttributes
   *          True if attributes are set; false otherwise.
   */
  private void checkComment(String comment, boolean hasSource,
    boolean hasTarget, boolean hasAttributes) throws Exception {

    // Each expected piece is matched as a substring, so the order of pieces within the comment is
    // not checked. The trailing ';' stops a longer value from matching.
    assertContains("The page ID is missing.", "Page ID: 'TestPage';", comment);
    assertContains("The renderer class name is missing.",
      "Renderer: '" + getRendererClass().getName() + "';", comment);
    // The expected paths are hard-coded and must stay equal to the paths the tests pass to the
    // field builder.
    if (hasSource) {
      assertContains("There should be a source path.",
        "Source Path: '/data/si/DISPLAY/dtls$surname';", comment);
    } else {
      assertContains("There should be no source path.", "Source Path: NONE;",
        comment);
    }
    if (hasTarget) {
      assertContains("There should be a target path.",
        "Target Path: '/data/si/ACTION/dtls$surname';", comment);
    } else {
      assertContains("There should be no target path.", "Target Path: NONE;",
        comment);
    }
    if (hasAttributes) {
      assertContains("There should be attributes.", "Attributes:", comment);
      assertContains("There should be a LABEL attribute.",
        "[LABEL = 'Surname']", comment);
      assertContains("There should be a WIDTH attribute.", "[WIDTH = '100']",
        comment);
    } else {
      // Without attributes, only the absence of the "Attributes:" heading is checked, not the
      // absence of individual entries.
      assertNotContains("There should be no attributes.", "Attributes:",
        comment);
    }

  }

  /**
   * Builds a two-row table with a label cell and a rendered field cell in each row. The rows
   * differ only in the ROWS parameter and the source value.
   */
  @Override
  public void createSampleHTML(DocumentFragment docFragment) throws Exception {

    Element tableElem = docFragment.getOwnerDocument()
      .createElement("table");
    docFragment.appendChild(tableElem);

    Element tbodyElem = docFragment.getOwnerDocument().createElement("tbody");
    tableElem.appendChild(tbodyElem);

    getFieldBuilder().setParameter("LABEL", "Surname");
    getFieldBuilder().setParameter("ROWS", "4");
    getFieldBuilder().setParameter("ALIGNMENT", "LEFT");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setSourcePath(new String[] {
      "/data/si/DISPLAY/dtls$surname"});
    getFieldBuilder().setTargetPath(new String[] {
      "/data/si/ACTION/dtls$surname"});

    // createField must come before setPathValue, since the path comes from the new field's
    // binding.
    createField();
    // The source value contains '&', a character that needs escaping in markup.
    setPathValue(getField().getBinding().getSourcePath(), "Smi&th");

    Element rowElem = docFragment.getOwnerDocument().createElement("tr");
    tbodyElem.appendChild(rowElem);

    Element labelcell = docFragment.getOwnerDocument().createElement("td");
    rowElem.appendChild(labelcell);

    HTMLUtils.appendTextNode(labelcell, "(TEXTAREA) Surname:");
    Element datacell = docFragment.getOwnerDocument().createElement("td");
    rowElem.appendChild(datacell);

    DocumentFragment field = renderToFragment(getField());
    datacell.appendChild(field);

    //second field

    resetContext();

    // resetContext has cleared the previous setup, so every parameter is set again here. ROWS is
    // left out, unlike in the first row.
    getFieldBuilder().setParameter("LABEL", "Surname");
    getFieldBuilder().setParameter("ALIGNMENT", "LEFT");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setSourcePath(new String[] {
      "/data/si/DISPLAY/dtls$surname"});
    getFieldBuilder().setTargetPath(new String[] {
      "/data/si/ACTION/dtls$surname"});

    createField();
    // This value mixes double quotes and '>'. For example, the Java literal "Smi\">\"th" holds the
    // seven characters Smi">"th.
    setPathValue(getField().getBinding().getSourcePath(), "Smi\">\"th");

    // Reuses the row and cell variables; the first row stays in the table because it was already
    // appended.
    rowElem = docFragment.getOwnerDocument().createElement("tr");
    tbodyElem.appendChild(rowElem);

    labelcell = docFragment.getOwnerDocument().createElement("td");
    rowElem.appendChild(labelcell);

    HTMLUtils.appendTextNode(labelcell, "(INPUT) Surname:");
    datacell = docFragment.getOwnerDocument().createElement("td");
    rowElem.appendChild(datacell);

    field = renderToFragment(getField());
    datacell.appendChild(field);
  }
}
