/*
 * Checks that the graphical single select renderer turns each option value into a span in the
 * order the values were given. createSampleHTML builds the same field inside a container div as
 * demo output. testHappyPath renders the field and counts and reads the spans. Both set the
 * PERSON_SURNAME domain and an options path before calling createField, so the field is built with
 * them.
 */
package norvora.util.client.domain.render.select;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

public class GraphicalSingleSelectRendererTestCase
  extends AbstractSelectRendererTestCase {

  protected Class<?> getRendererClass() {

    return GraphicalSingleSelectRenderer.class;
  }

  /**
   * Builds a demo div holding the rendered field and appends it to the given fragment.
   */
  public void createSampleHTML(DocumentFragment fragment)
    throws Exception {

    // Create container div
    Element div = fragment.getOwnerDocument().createElement("div");

    // Create field with demo options
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setOptionsPath(
      new String[] {
        "/data/si/DISPLAY/scriptXML/Q[q123]/options[]"
      });
    createField();
    // Three option values are stored at the options path, and the renderer reads them from there.
    setPathValues(getField().getBinding().getOptionsPath(), "123", "456", "789");

    // Render field to output document
    div.appendChild(renderToFragment(getField()));

    // The div is appended only after the rendered field has been placed inside it.
    fragment.appendChild(div);
  }

  public void testHappyPath()
    throws Exception {

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setOptionsPath(
      new String[] {
        "/data/si/DISPLAY/scriptXML/Q[q123]/options[]"
      });
    createField();
    setPathValues(getField().getBinding().getOptionsPath(), "123", "456", "789");

    DocumentFragment fragment = renderToFragment(getField());

    assertNotNull("The renderer output is null.", fragment);

    // Three values give three spans, and span[1] to span[3] hold 123, 456 and 789 in the order
    // they were set.
    assertElementCount("Wrong number of span elements.", fragment, "span", 3);
    assertXPathEquals("First span wrong", fragment, "span[1]/text()", "123");
    assertXPathEquals("Second span wrong", fragment, "span[2]/text()", "456");
    assertXPathEquals("Third span wrong", fragment, "span[3]/text()", "789");

  }
}
