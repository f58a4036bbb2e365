/*
 * Tests TextViewRenderer by binding a field to a source path, storing a value there and checking
 * the rendered string or DOM fragment. Each test sets the builder's domain and source path, calls
 * createField, then writes the value through the new field's binding, so createField has to come
 * first. A value without line breaks renders as bare escaped text. A value with breaks renders as
 * a text-field div holding one line div per line, and an empty or null value renders as a marker
 * comment plus a non-breaking space. When isBidi() is true, expected text is wrapped with
 * BidiUtils.generateSpanWithDirAttr.
 */
package norvora.util.client.domain.render.view;

import norvora.util.client.BidiUtils;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessSecurityException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * <code>TextViewRenderer</code> unit test.
 */
public class TextViewRendererTestCase extends AbstractViewRendererTestCase {

  /**
   * Overrides the base hook so these tests run against TextViewRenderer.
   */
  @Override
  protected Class<?> getRendererClass() {
    return TextViewRenderer.class;
  }

  /**
   * A single-line value comes back as bare text with its ampersand escaped in the string form: the
   * stored "Smith &amp; Jones" becomes "Smith &amp;amp; Jones", because the stored "&amp;" is
   * plain text, not an entity.
   */
  public void testOutput() throws Exception {
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setSourcePath(
        new String[] {
          "/data/si/DISPLAY/dtls$surname"
        });
    createField();
    setPathValue(getField().getBinding().getSourcePath(), "Smith &amp; Jones");

    String output = renderToString(getField());
    assertNotNull("The renderer output is null.", output);

    String expected = "Smith &amp;amp; Jones";
    // In bidi mode the expected text gets the span from generateSpanWithDirAttr, and assertBTDSpan
    // checks the rendered fragment as well.
    if (isBidi()) {
      expected = BidiUtils.generateSpanWithDirAttr(expected);

      // assert BTD attributes
      assertBTDSpan(renderToFragment(getField()));
    }

    assertEquals("Wrong renderer output.", expected, output);
  }


  /**
   * Two line breaks split the value into three line divs, the middle one empty. The XPath checks
   * read DOM text, so the first and third lines match the raw "<Smith> & <Jones>" and "&Bob&amp;"
   * with no escaping; escaping only shows up in the string form tested by testOutput.
   */
  public void testOutputWithLines() throws Exception {
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setSourcePath(
        new String[] {
          "/data/si/DISPLAY/dtls$surname"
        });
    createField();
    setPathValue(getField().getBinding().getSourcePath(),
        "<Smith> & <Jones>\n\n&Bob&amp;");

    DocumentFragment df = renderToFragment(getField());
    assertNotNull("The renderer output is null.", df);
    assertElementCount("Expected one root element.", df, "div", 1);
    assertElementCount("Expected one text field element.", df,
        "div[@class = 'text-field']", 1);
    assertElementCount("Expected three children.", df, "div/div", 3);
    assertElementCount("Expected three lines.", df, "div/div[@class = 'line']",
        3);
    assertXPathEquals("The first line is wrong.", df, "div/div[1]",
        "<Smith> & <Jones>");
    assertXPathEquals("The third line is wrong.", df, "div/div[3]", "&Bob&amp;");
  }


  /**
   * Test <code>DataAccessException</code>.
   */
  public void testDataAccessException() throws Exception {

    // Check binding path.
    getFieldBuilder().setSourcePath(
        new String[] {
          "/data/si/DISPLAY/dtls$surname"
        });
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    createField();

    // No value is stored for the source path, and the test expects rendering to fail with a
    // DataAccessException of code -121615 whose cause is a DataAccessException of code -121602.
    try {
      renderToString(getField());

      fail("An exception of type DataAccessException should be thrown.");
    } catch (Exception e) {
      assertErrorEquals("The exception message is wrong",
          DataAccessException.class, DataAccessException.class,
          -121615, e);
      // The outer and the nested error each carry the same single argument: the bound path with an
      // extra leading segment in front of /data.
      assertErrorArgsEqual("Message arguments are wrong.", e, new String[] {
        "/__o3fmt/data/si/DISPLAY/dtls$surname"
      });
      assertErrorEquals("The nested exception message is wrong",
          DataAccessException.class, null,
          -121602, (Exception) e.getCause());
      assertErrorArgsEqual("Nested message arguments are wrong.",
          (Exception) e.getCause(), new String[] {
            "/__o3fmt/data/si/DISPLAY/dtls$surname"
          });
    }
  }


  /**
   * Test <code>DataAccessSecurityException</code>.
   */
  public void testDataAccessSecurityException() throws Exception {
    final String maskedText = "***";
    String expectedText = maskedText;
    getFieldBuilder().setSourcePath(
        new String[] {
          "/data/si/DISPLAY/dtls$surname"
        });
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));

    // Reading the source path is made to throw a DataAccessSecurityException, and the text stored
    // at /text/cdej/Field.Not.Viewable is what the renderer is expected to output in place of the
    // value.
    setPathGetterException("/data/si/DISPLAY/dtls$surname",
          new DataAccessSecurityException(
              -121612,
              new String[] {"X", "Y"}));

    setPathValue("/text/cdej/Field.Not.Viewable", maskedText);

    // In bidi mode the masked text is expected wrapped in the direction span like any other value.
    if(isBidi()) {
      expectedText = BidiUtils.generateSpanWithDirAttr(expectedText);
    }

    createField();

    assertEquals("The rendered text should be masked.",
        renderToString(getField()),expectedText);
  }

  public void testNbsp() throws Exception {
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setSourcePath(
        new String[] {
          "/data/si/DISPLAY/dtls$surname"
        });
    createField();
    // An empty string renders as the marker comment followed by U+00A0; testNullValue expects
    // exactly the same output for null.
    setPathValue(getField().getBinding().getSourcePath(), "");

    String output = renderToString(getField());
    assertNotNull("The renderer output is null.", output);
    assertEquals("Wrong renderer output.",
        "<!--o3nv-->" + "\u00a0", output);
  }

  public void testNullValue() throws Exception {
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setSourcePath(
        new String[] {
          "/data/si/DISPLAY/dtls$surname"
        });
    createField();
    setPathValue(getField().getBinding().getSourcePath(), null);

    String output = renderToString(getField());
    assertNotNull("The renderer output is null.", output);
    assertEquals("Wrong renderer output.",
        "<!--o3nv-->" + "\u00a0", output);
  }

  public void testNewLine() throws Exception {
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setSourcePath(
        new String[] {
          "/data/si/DISPLAY/dtls$surname"
        });
    createField();
    // Three line breaks give four lines: "Smith", two empty lines that each render as a
    // non-breaking space, and "Bob".
    setPathValue(getField().getBinding().getSourcePath(), "Smith\n\n\nBob");

    String output = renderToString(getField());
    // The field is rendered twice, once to a string for the exact markup and once to a fragment
    // for the XPath checks.
    DocumentFragment df = renderToFragment(getField());
    assertNotNull("The renderer output is null.", output);
    assertElementCount("Expected one root element.", df, "div", 1);
    assertElementCount("Expected one text field element.", df,
        "div[@class = 'text-field']", 1);
    assertElementCount("Expected four children.", df, "div/div", 4);
    assertElementCount("Expected four lines.", df, "div/div[@class = 'line']",
        4);
    assertXPathEquals("The first line is wrong.", df, "div/div[1]", "Smith");
    String bob = "Bob";

    String smit = "Smith";
    // Only the non-empty lines get the bidi span; the empty lines stay a bare non-breaking space.
    if (isBidi()) {
      bob = BidiUtils.generateSpanWithDirAttr(bob);
      smit = BidiUtils.generateSpanWithDirAttr(smit);
    }

    assertEquals(
        "Wrong renderer output.",
        "<div class=\"text-field\"><div class=\"line\">"
            + smit
            + "</div><div class=\"line\">" + "\u00a0"
            + "</div><div class=\"line\">" + "\u00a0"
            + "</div><div class=\"line\">" + bob + "</div></div>", output);
    assertXPathEquals("The third line is wrong.", df, "div/div[4]", "Bob");
  }

  public void testCRLFNewLine() throws Exception {
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setSourcePath(
        new String[] {
          "/data/si/DISPLAY/dtls$surname"
        });
    createField();
    // Each \r\n counts as one break, so the same four lines as in testNewLine are expected, with
    // no extra lines for the carriage returns.
    setPathValue(getField().getBinding().getSourcePath(), "Smith\r\n\r\n\r\nBob");

    String output = renderToString(getField());
    DocumentFragment df = renderToFragment(getField());

    assertNotNull("The renderer output is null.", output);
    assertElementCount("Expected one root element.", df, "div", 1);
    assertElementCount("Expected one text field element.", df,
        "div[@class = 'text-field']", 1);
    assertElementCount("Expected four children.", df, "div/div", 4);
    assertElementCount("Expected four lines.", df, "div/div[@class = 'line']",
        4);
    assertXPathEquals("The first line is wrong.", df, "div/div[1]", "Smith");
    assertXPathEquals("The second line is wrong.", df, "div/div[2]", "\u00a0");
    assertXPathEquals("The second line is wrong.", df, "div/div[3]", "\u00a0");
    assertXPathEquals("The fourth line is wrong.", df, "div/div[4]", "Bob");

    String bobStr = "Bob";
    
    if (isBidi()) {
      bobStr = BidiUtils.generateSpanWithDirAttr(bobStr);
    }
    
    assertEquals("Wrong renderer output.",
        "<div class=\"text-field\">"
            + "<div class=\"line\">" + (isBidi() ? BidiUtils.generateSpanWithDirAttr("Smith") : "Smith") + "</div>"
            + "<div class=\"line\">" + "\u00a0" + "</div>"
            + "<div class=\"line\">" + "\u00a0" + "</div>"
            + "<div class=\"line\">" + bobStr + "</div>" + "</div>", output);
  }

  /**
   * Builds a table with four rows, each pairing a text label cell with the rendered output of a
   * field: a single-line comment, a multi-line comment, an empty value and a value with blank
   * lines.
   */
  @Override
  public void createSampleHTML(DocumentFragment df) throws Exception {

    // Create table.
    Element table = df.getOwnerDocument().createElement("table");
    df.appendChild(table);
    Element tbody = df.getOwnerDocument().createElement("tbody");
    table.appendChild(tbody);

    // Render single line comment.
    getFieldBuilder().setParameter("LABEL", "Comments");
    getFieldBuilder().setDomain(getDomain("SVR_STRING"));
    getFieldBuilder().setSourcePath(
        new String[] {
          "/data/si/DISPLAY/dtls$comments"
        });
    createField();
    setPathValue(getField().getBinding().getSourcePath(), "This is a comment.");
    Element row = df.getOwnerDocument().createElement("tr");
    tbody.appendChild(row);
    Element cell = df.getOwnerDocument().createElement("td");
    row.appendChild(cell);
    HTMLUtils.appendTextNode(cell, "(Single Line) Comments:");
    cell = df.getOwnerDocument().createElement("td");
    row.appendChild(cell);
    // Appending the fragment moves its rendered nodes into the cell; the fragment node itself is
    // not added.
    cell.appendChild(renderToFragment(getField()));

    // Render multiple line comment.
    resetContext();
    getFieldBuilder().setParameter("LABEL", "Comments");
    getFieldBuilder().setDomain(getDomain("SVR_STRING"));
    getFieldBuilder().setSourcePath(
        new String[] {
          "/data/si/DISPLAY/dtls$comments"
        });
    createField();
    // Two line breaks make this value render as three line divs, as in testOutputWithLines.
    setPathValue(getField().getBinding().getSourcePath(),
        "This is a comment.\nIt spans more than\none line.");
    row = df.getOwnerDocument().createElement("tr");
    tbody.appendChild(row);
    cell = df.getOwnerDocument().createElement("td");
    row.appendChild(cell);
    HTMLUtils.appendTextNode(cell, "(Multi-Line) Comments:");
    cell = df.getOwnerDocument().createElement("td");
    row.appendChild(cell);
    cell.appendChild(renderToFragment(getField()));

    // Render an NBSP.
    getFieldBuilder().setParameter("LABEL", "Non-breaking space");
    getFieldBuilder().setDomain(getDomain("SVR_STRING"));
    getFieldBuilder().setSourcePath(
        new String[] {
          "/data/si/DISPLAY/dtls$nbsp"
        });
    createField();
    // An empty value, so this row shows the marker-and-NBSP output checked in testNbsp.
    setPathValue(getField().getBinding().getSourcePath(), "");
    row = df.getOwnerDocument().createElement("tr");
    tbody.appendChild(row);
    cell = df.getOwnerDocument().createElement("td");
    row.appendChild(cell);
    HTMLUtils.appendTextNode(cell, "This is a cell with a nbsp:");
    cell = df.getOwnerDocument().createElement("td");
    row.appendChild(cell);
    cell.appendChild(renderToFragment(getField()));

    // Render value with new line.
    getFieldBuilder().setParameter("LABEL", "NewLine Value");
    getFieldBuilder().setDomain(getDomain("SVR_STRING"));
    // This row reuses the surname path under the SVR_STRING domain; its value gives four lines,
    // two of them blank.
    getFieldBuilder().setSourcePath(
        new String[] {
          "/data/si/DISPLAY/dtls$surname"
        });
    createField();
    setPathValue(getField().getBinding().getSourcePath(), "Smith\n\n\nBob");
    row = df.getOwnerDocument().createElement("tr");
    tbody.appendChild(row);
    cell = df.getOwnerDocument().createElement("td");
    row.appendChild(cell);
    HTMLUtils.appendTextNode(cell, "This is a cell with a newline as a value:");
    cell = df.getOwnerDocument().createElement("td");
    row.appendChild(cell);
    cell.appendChild(renderToFragment(getField()));
  }
}
