/*
 * Runs the inherited address edit renderer tests against AddressViewRenderer, with the plug-in
 * name expected to be view-renderer. The two extra tests each build a SVR_STRING field bound only
 * to a source path, set the address formats and render the field. They check that no form items
 * are registered and that the output holds one div from the dummy cluster renderer and two spans
 * showing resolved source paths.
 */
package norvora.util.client.domain.render.view;

import norvora.util.client.domain.render.edit.AddressEditRendererTestCase;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;

import org.w3c.dom.DocumentFragment;

/**
 * Unit test for the AddressViewRenderer class.
 */
public class AddressViewRendererTestCase extends AddressEditRendererTestCase {

  /**
   * Overrides the edit renderer class so every inherited test renders with the view renderer.
   */
  @Override
  protected Class<?> getRendererClass() {

    return (AddressViewRenderer.class);
  }

  // ==========================================================================
  // Tests cases.
  // ==========================================================================
  /**
   * Test plug-in name.
   */
  @Override
  public void testPlugInName() throws Exception {

    // Overrides the inherited name check, since this renderer is expected under view-renderer.
    assertEquals("The domain view renderer plug-in the wrong name.",
        "view-renderer", getRenderer().getName());
  }

  /**
   * Test an address field with no options or targets.
   */
  public void testAddressFieldWithSourceOnly() throws Exception {

    // Set up field the test.
    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();
    fBuilder.setTitle("Field");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setSourcePath(new String[] {"/data/si/DISPLAY/dtls$address"});
    // The field comes from its own builder, not the fixture's getFieldBuilder, so it has no
    // options or target paths.
    Field field = (Field) fBuilder.getComponent();

    // Set up address formats
    initAddressFormats(true, null, false);

    // Render the field - check the output.
    DocumentFragment fragment = renderToFragment(field);
    // A view render is expected to register no form items.
    assertEquals("Wrong number of form items.", 0, getFormItems()
        .getFormItems().size());
    assertNotNull("Fragment should not be null", fragment);
    assertElementCount("Wrong node count.", fragment, "node()", 3);
    assertElementCount("Wrong div count.", fragment, "div", 1);
    assertElementCount("Wrong span count.", fragment, "span", 2);
    assertXPathEquals("Wrong text node on div.", fragment, "div/text()",
        "Hello from the dummy cluster renderer.");
    assertXPathEquals("Wrong source path on first field.", fragment,
        "span[1]/text()", "/data/si/DISPLAY/dtls$address/element[DE.ADD1]");
    // With the third format argument false, the state span resolves to a code table path rather
    // than to an element of the address source.
    assertXPathEquals("Wrong source path on second field.", fragment,
        "span[2]/text()", "/app/ct/AddressState[DE1]");
  }

  /**
   * Works with blank state.
   */
  public void testAddressWithBlankState() throws Exception {

    // Set up field the test.
    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();
    fBuilder.setTitle("Field");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setSourcePath(new String[] {"/data/si/DISPLAY/dtls$address"});
    Field field = (Field) fBuilder.getComponent();

    // Set up address formats
    initAddressFormats(true, null, true);

    // Render the field - check the output.
    DocumentFragment fragment = renderToFragment(field);
    assertEquals("Wrong number of form items.", 0, getFormItems()
        .getFormItems().size());
    assertNotNull("Fragment should not be null", fragment);
    assertElementCount("Wrong node count.", fragment, "node()", 3);
    assertElementCount("Wrong div count.", fragment, "div", 1);
    assertElementCount("Wrong span count.", fragment, "span", 2);
    assertXPathEquals("Wrong text node on div.", fragment, "div/text()",
        "Hello from the dummy cluster renderer.");
    assertXPathEquals("Wrong source path on first field.", fragment,
        "span[1]/text()", "/data/si/DISPLAY/dtls$address/element[DE.ADD1]");
    // With the third format argument true, the state resolves to the DE.STATE element of the
    // address source path instead of the code table path.
    assertXPathEquals("Wrong source path on second field.", fragment,
        "span[2]/text()", "/data/si/DISPLAY/dtls$address/element[DE.STATE]");
  }
}
