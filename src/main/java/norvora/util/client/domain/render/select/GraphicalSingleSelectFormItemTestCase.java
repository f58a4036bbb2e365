/*
 * Builds a field with three option codes, matching display texts and a source value of "2",
 * renders it, and checks the fragment: the hidden input named by the form item ID holds the
 * selected code, and exactly one span is marked selected. The sample HTML and the test share one
 * setup helper.
 */
package norvora.util.client.domain.render.select;

import org.w3c.dom.DocumentFragment;

/**
 * Tests that a graphical single select writes what the form submits.
 */
public class GraphicalSingleSelectFormItemTestCase extends AbstractSelectRendererTestCase {

  @Override
  protected Class<?> getRendererClass() {
    return GraphicalSingleSelectRenderer.class;
  }

  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {
    fragment.appendChild(renderSelected());
  }

  /**
   * Tests that the selected code is held in the input of the field's form
   * item, and that each option's span gives its code and selected state.
   */
  public void testSelectedCode() throws Exception {

    DocumentFragment fragment = renderSelected();
    // Takes the first form item's ID, so rendering must have registered at least one item, or
    // next() throws.
    String id = getFormItems().getFormItems().iterator().next().getID();
    assertXPathEquals("Wrong input ID.", fragment, "input[@type='hidden']/@name", id);
    assertXPathEquals("Wrong input value.", fragment, "input[@id='" + id + "']/@value", "2");
    // XPath positions start at 1, so span[2] is the second option, code "2".
    assertXPathEquals("Wrong span code.", fragment, "span[2]/@data-value", "2");
    assertElementCount("Wrong selected spans.", fragment, "span[@aria-selected='true']", 1);
    // Codes and texts pair by position, so code "2" shows the second text, "Closed".
    assertXPathEquals("Wrong selected span.", fragment, "span[@aria-selected='true']", "Closed");
  }

  private DocumentFragment renderSelected() throws Exception {

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setOptionsPath(new String[] {"/data/si/DISPLAY/dtls$list$codes[]"});
    getFieldBuilder().setOptionsAliasPath(new String[] {"/data/si/DISPLAY/dtls$list$texts[]"});
    getFieldBuilder().setSourcePath(new String[] {"/data/si/DISPLAY/dtls$status"});
    getFieldBuilder().setTargetPath(new String[] {"/data/si/ACTION/dtls$status"});
    createField();
    // Values are set through the built field's binding paths, so they follow createField().
    setPathValues(getField().getBinding().getOptionsPath(), "1", "2", "3");
    setPathValues(getField().getBinding().getOptionsAliasPath(), "Active", "Closed", "Cancelled");
    setPathValues(getField().getBinding().getSourcePath(), "2");
    return renderToFragment(getField());
  }

}
