/*
 * Checks the one-line text input that BaseTextEditRenderer writes for a field, reusing the
 * Bidi-aware attribute count and plug-in name of the edit renderer test base. Each test sets up a
 * field through the field builder, renders it to a fragment, then checks the input by XPath, the
 * registered form item or the thrown error. setUp resets page and session data first, so the
 * rendered class and attributes do not depend on data left from other tests.
 */
package norvora.util.client.domain.render.edit;

import norvora.util.client.ClientException;

import org.w3c.dom.DocumentFragment;

/**
 * Tests for {@link BaseTextEditRenderer}, the base of the text edit renderers.
 */
public class BaseTextEditRendererTestCase extends AbstractEditRendererTestCase {

  @Override
  protected void setUp() throws Exception {

    super.setUp();
    // The screen context decides whether the Carbon classes are appended to the input's class, so
    // it is reset here.
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);
  }

  @Override
  protected Class<?> getRendererClass() {
    return BaseTextEditRenderer.class;
  }

  public void testInput() throws Exception {

    getFieldBuilder().setParameter("LABEL", "Surname");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setSourcePath("/data/si/DISPLAY/dtls$surname");
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    setPathValue("/data/si/DISPLAY/dtls$surname", "Smith");

    DocumentFragment dom = renderToFragment(createField());

    // Seven attributes counting dir: type, class, id, name, value, title and dir; without Bidi,
    // attrNumber gives 6.
    assertElementCount("Wrong number of attributes.", dom, "input/@*", attrNumber(7));
    assertXPathEquals("Type attribute is wrong.", dom, "input/@type", "text");
    assertXPathEquals("Class attribute is wrong.", dom, "input/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathEquals("ID attribute is wrong.", dom, "input/@id", "__o3id0");
    assertXPathEquals("Name attribute is wrong.", dom, "input/@name", "__o3id0");
    assertXPathEquals("Value attribute is wrong.", dom, "input/@value", "Smith");
    assertXPathEquals("Title attribute is wrong.", dom, "input/@title", "Surname");
    assertBidiInput(dom);
    assertEquals("Wrong form item label.", "Surname",
      getFormItems().getFormItems().iterator().next().getLabel());
    assertEquals("Wrong form item ID.", "__o3id0",
      getFormItems().getFormItems().iterator().next().getID());
  }

  public void testMaxLength() throws Exception {

    // The expected maxlength comes from this domain's "max-size" client option.
    getFieldBuilder().setDomain(getDomain("STRING_20"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    assertXPathEquals("Maximum length is wrong.", renderToFragment(createField()),
      "input/@maxlength", "20");
  }

  public void testNoTargetPath() throws Exception {

    // Only the domain is set, so the getTargetPath call at the start of createTextControl throws
    // the ClientException.
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    try {
      renderToFragment(createField());
      fail("Expected an exception when missing a target path.");
    } catch (ClientException e) {
      assertEquals("The error message ID is wrong.", -121801,
        e.getMessageObject().getMessageID());
    }
  }

  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

    getFieldBuilder().setParameter("LABEL", "Surname");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    fragment.appendChild(renderToFragment(createField()));
  }

}
