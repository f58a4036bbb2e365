package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.FieldBuilder;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.render.AbstractComponentRendererTestCase;

import org.w3c.dom.DocumentFragment;

/**
 * Unit tests for HiddenInputRenderer.
 * 
 */
@SuppressWarnings("javadoc")
public class HiddenInputRendererTestCase
extends AbstractComponentRendererTestCase {

  // Model builder instance.
  private FieldBuilder builder = ComponentBuilderFactory.createFieldBuilder();

  // Get the renderer class to be tested.
  @Override
  protected Class<?> getRendererClass() {

    // The base class renders every component in these tests through this renderer.
    return HiddenInputRenderer.class;
  }

  // Tests use of the exclude id attribute parameter.
  @SuppressWarnings("unchecked")
  public void testExcludeIdAttributeParameter() throws Exception {

    // Set up the XML nodes and the default configuration properties.
    setDefaultParams();

    // Set up nodes and paths.
    setPathValue("/data/si/DISPLAY/f", "src");

    // Model and parameters to check the exclude id attribute behaviour.
    builder.setStyle(getStyle("dummy"));
    builder.setSourcePath(new String[] { "/data/si/DISPLAY/f" });
    builder.setTargetPath(new String[] { "/data/si/target" });
    // Every other parameter matches the default case, so any difference in output is due to this
    // flag alone.
    builder.setParameter("exclude-id-attribute", "true");

    // Render the component.
    DocumentFragment fragment = renderToFragment(builder.getComponent());

    // Check for correct parsing.
    assertElementCount("Wrong node count on fragment",
      fragment,
      "node()",
      1);
    // Together with the node() count of 1, this means the fragment holds the input element and
    // nothing else.
    assertElementCount("Wrong node count on fragment",
      fragment,
      "input",
      1);
    // The three attributes are type, name and value. The id is the one left out by
    // exclude-id-attribute.
    assertElementCount("wrong attribute count on input element",
      fragment,
      "input/@*",
      3);
    assertXPathFalse("No child elements expected on input element",
      fragment,
      "input/*");

    // The input type, name and id attribute checks.
    assertXPathEquals("The input type is wrong.",
      fragment,
      "input/@type",
      "hidden");
    // The name is the generated "__o3id0", not the target path value "tgt" set in
    // setDefaultParams.
    assertXPathEquals("The input name is wrong.",
      fragment,
      "input/@name",
      "__o3id0");
    assertXPathFalse("The input id attribute is not expected.",
      fragment,
      "input/@id");

    // Check the value of the field.
    assertXPathEquals(
      "The field value is wrong.", fragment, "input/@value", "src");
  }

  // Tests use of the set dcl blankable attribute to false.
  @SuppressWarnings("unchecked")
  public void testSetDCLNotBlankableAttributeParameter() throws Exception {

    // Set up the XML nodes and the default configuration properties.
    setDefaultParams();

    // Set up nodes and paths.
    setPathValue("/data/si/DISPLAY/f", "src");

    // Model and parameters to check the dclBlankable flag behaviour.
    builder.setStyle(getStyle("dummy"));
    builder.setSourcePath(new String[] { "/data/si/DISPLAY/f" });
    builder.setTargetPath(new String[] { "/data/si/target" });
    builder.setParameter("exclude-id-attribute", "true");
    // The parameter's sense is inverted: setting set-dcl-not-blankable to "true" must produce
    // dcl-blankable="false" on the input, not "true".
    builder.setParameter("set-dcl-not-blankable", "true");

    // Render the component.
    DocumentFragment fragment = renderToFragment(builder.getComponent());

    // Check that the DCL attribute has been set correctly.
    assertXPathEquals("The dcl-blankable attribute is not correctly set.",
      fragment,
      "input/@dcl-blankable",
      "false");

  }

  // Tests the dcl blankable attribute when the parameter is not set.
  public void testSetDCLNotBlankableAttributeParameterNotSet()
    throws Exception {

    // Set up the XML nodes and the default configuration properties.
    setDefaultParams();

    // Set up nodes and paths.
    setPathValue("/data/si/DISPLAY/f", "src");

    // Model and parameters to check the dclBlankable flag behaviour.
    builder.setStyle(getStyle("dummy"));
    builder.setSourcePath(new String[] { "/data/si/DISPLAY/f" });
    builder.setTargetPath(new String[] { "/data/si/target" });
    // Only exclude-id-attribute is set, so dcl-blankable must be absent unless requested
    // explicitly.
    builder.setParameter("exclude-id-attribute", "true");

    // Render the component.
    DocumentFragment fragment = renderToFragment(builder.getComponent());

    // Check that the DCL attribute has not been set
    assertXPathFalse("The dcl-blankable attribute is not expected.",
      fragment,
      "input/@dcl-blankable");

  }

  // Tests use of the resolve target path to ID parameter.
  @SuppressWarnings("unchecked")
  public void testResolveTargetPathToID() throws Exception {

    // Set the resolve target path to ID parameter.
    setConfigProperty("resolve-target-path-to-id", "true");

    // Set up nodes and paths.
    setPathValue("/data/param/caseID", "1234");
    // With resolve-target-path-to-id on, the name and id come from the value held at the target
    // path ("caseID"), not from a generated name. No default params are set here, so no style or
    // domain is involved.
    setPathValue("/literal/caseID", "caseID");

    // Model.
    builder.setSourcePath(new String[] { "/data/param/caseID" });
    builder.setTargetPath(new String[] { "/literal/caseID" });

    // Render the component.
    DocumentFragment fragment = renderToFragment(builder.getComponent());

    // Check for correct XHTML parsing.
    assertElementCount("Wrong node count on fragment",
      fragment,
      "node()",
      1);
    assertElementCount("Wrong node count on fragment",
      fragment,
      "input",
      1);
    // The four attributes are type, name, id and value. The id is present even though
    // add-id-attribute is never set.
    assertElementCount("wrong attribute count.", fragment, "input/@*", 4);
    // Counting node() rather than * also rules out text content inside the input.
    assertElementCount("No child nodes expected.", fragment, "input/node()", 0);
    assertXPathEquals("type is wrong.", fragment, "input/@type", "hidden");
    assertXPathEquals("name is wrong.", fragment, "input/@name", "caseID");
    assertXPathEquals("id is wrong.", fragment, "input/@id", "caseID");
    assertXPathEquals("value is wrong.", fragment, "input/@value", "1234");
  }

  // Test use of the source path when no source value is set.
  @SuppressWarnings("unchecked")
  public void testSourcePathNotSet() throws Exception {

    // Set up the XML nodes and the default configuration properties.
    setDefaultParams();

    // Model data.
    builder.setStyle(getStyle("dummy"));
    // A null value at the source path must yield an input with no value attribute, not an empty
    // one.
    setPathValue("/data/si/DISPLAY/f", null);
    builder.setSourcePath(new String[] { "/data/si/DISPLAY/f" });
    builder.setTargetPath(new String[] { "/data/si/target" });

    // Render to fragment.
    DocumentFragment fragment = renderToFragment(builder.getComponent());

    // Check for correct parsing.
    assertElementCount("Wrong node count on fragment",
      fragment,
      "node()",
      1);
    assertElementCount("Wrong node count on fragment",
      fragment,
      "input",
      1);
    // With the source value null the value attribute is dropped. The three attributes are type,
    // name and id.
    assertElementCount("wrong attribute count on input element",
      fragment,
      "input/@*",
      3);
    assertXPathFalse("No child elements expected on input element",
      fragment,
      "input/*");

    // The input type, name and id attribute checks.
    assertXPathEquals("The input type is wrong.",
      fragment,
      "input/@type",
      "hidden");
    assertXPathEquals("The input name is wrong.",
      fragment,
      "input/@name",
      "__o3id0");
    assertXPathEquals("The input id attribute is wrong.",
      fragment,
      "input/@id",
      "__o3id0");
    assertXPathFalse("The input value attribute is not expected.",
      fragment,
      "input/@value");

    // Model data.
    builder.setStyle(getStyle("dummy"));
    builder.setTargetPath(new String[] { "/data/si/target" });
    // The builder still holds the source path with no value from the first render, so it is
    // reused. Adding add-id-attribute must not change the output: the id is already emitted, so
    // the same three attributes are expected again.
    builder.setParameter("add-id-attribute", "true");

    // Render to fragment.
    fragment = renderToFragment(builder.getComponent());

    // Check for correct parsing.
    assertElementCount("Wrong node count on fragment",
      fragment,
      "node()",
      1);
    assertElementCount("Wrong input count on fragment",
      fragment,
      "input",
      1);
    assertElementCount("wrong attribute count on input element",
      fragment,
      "input/@*",
      3);
    assertXPathFalse("No child elements expected on input element",
      fragment,
      "input/*");

    // The input type, name and id attribute checks.
    assertXPathEquals("The input type is wrong.",
      fragment,
      "input/@type",
      "hidden");
    assertXPathEquals("The input name is wrong.",
      fragment,
      "input/@name",
      "__o3id0");
    assertXPathEquals("The input id attribute is wrong.",
      fragment,
      "input/@id",
      "__o3id0");
    assertXPathFalse("The input value attribute is not expected.",
      fragment,
      "input/@value");
  }

  // Test use of the source path with the id attribute.
  @SuppressWarnings("unchecked")
  public void testAddIDAttributeAndSourcePath() throws Exception {

    // Set up the XML nodes and the default configuration properties.
    setDefaultParams();

    // Model data.
    builder.setStyle(getStyle("dummy"));

    // Set up a value for the input.
    setPathValue("/data/si/DISPLAY/f", "a-value");
    builder.setSourcePath(new String[] { "/data/si/DISPLAY/f" });
    builder.setTargetPath(new String[] { "/data/si/target" });

    // Render to fragment.
    DocumentFragment fragment = renderToFragment(builder.getComponent());

    // Check for correct parsing.
    assertElementCount("Wrong node count on fragment",
      fragment,
      "node()",
      1);
    assertElementCount("Wrong input count on fragment",
      fragment,
      "input",
      1);
    // With a source value and no exclusion, all four attributes appear: type, name, id and value.
    assertElementCount("wrong attribute count on input element",
      fragment,
      "input/@*",
      4);
    assertXPathFalse("No child elements expected on input element",
      fragment,
      "input/*");

    // The input type, name and id attribute checks.
    assertXPathEquals("The input type is wrong.",
      fragment,
      "input/@type",
      "hidden");
    assertXPathEquals("The input name is wrong.",
      fragment,
      "input/@name",
      "__o3id0");
    assertXPathEquals("The input id attribute is wrong.",
      fragment,
      "input/@id",
      "__o3id0");
    assertXPathEquals("The first input value is wrong.",
      fragment,
      "input/@value",
      "a-value");
  }

  // Tests the renderer against invalid data.
  public void testInvalidAcceptData() throws Exception {

    // A plain component from createComponentBuilder is not a Field and must be rejected before
    // rendering.
    try {

      // Render the data to the sink.
      renderToFragment(ComponentBuilderFactory.createComponentBuilder()
        .getComponent());

      // Fail - should not happen.
      fail("Exepected exception when component is not a Field.");
    } catch (Exception e) {

      // check the error message.
      assertErrorEquals("Wrong error message.",
        ClientPlugInException.class,
        ClientPlugInException.class,
        -121530,
        e);
      // The outer error (-121530) must wrap a ClientPlugInException with code -121810 as its
      // cause. The same pair is expected for a non-Field component and for a Field without a
      // target path.
      assertErrorEquals("Wrong exception message.",
        ClientPlugInException.class,
        null,
        -121810,
        (Exception) e.getCause());
    }
  }

  // Tests the renderer against invalid data.
  @SuppressWarnings("unchecked")
  public void testInvalidTargetPathAttributes() throws Exception {

    // A value for the source.
    setPathValue("/data/si/DISPLAY/f", "src");

    // Create the model builder - without a target.
    builder = ComponentBuilderFactory.createFieldBuilder();
    // A fresh builder guarantees no target path or domain is carried over, so the only fault is
    // the missing target.
    builder.setStyle(getStyle("dummy"));
    builder.setSourcePath(new String[] { "/data/si/DISPLAY/f" });

    // Check the exception.
    checkException(builder.getComponent());
  }

  // Create an example of the renderer output for schema testing.
  @Override
  @SuppressWarnings("unchecked")
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

    // Set up the XML nodes and the default configuration properties.
    setDefaultParams();

    // Set up nodes and paths.
    setPathValue("/data/si/DISPLAY/f", "src");

    // Model and parameters.
    builder.setStyle(getStyle("dummy"));
    // The sample uses only the default source and target, giving the plainest hidden input for
    // schema checks.
    builder.setSourcePath(new String[] { "/data/si/DISPLAY/f" });
    builder.setTargetPath(new String[] { "/data/si/target" });

    // Render the components.
    fragment.appendChild(renderToFragment(builder.getComponent()));
  }

  // Set a variety of default parameters.
  private void setDefaultParams() throws Exception {

    // Set up nodes and paths.
    setPathValue("/data/si/DISPLAY/f", "src");
    // The target value "tgt" never reaches the output. The rendered value always comes from the
    // source path.
    setPathValue("/data/si/target", "tgt");

    // Create the model builder.
    builder.setStyle(getStyle("dummy"));
    builder.setSourcePath(new String[] { "/data/si/DISPLAY/f" });
    // The domain is set only through this helper. Tests that skip it, such as
    // testResolveTargetPathToID, render without one.
    builder.setDomain(getDomain("SVR_STRING"));
    builder.setTargetPath(new String[] { "/data/si/target" });
  }

  // To test the renderer when the render manager presents null data.
  public void testNullData() {

    try {
      // A null component must fail with the same -121530 code, but without a wrapped cause.
      renderToFragment(null);

      // Fail - should not happen.
      fail("Expected exception when component is not a container.");
    } catch (Exception e) {

      // Get the error.
      assertErrorEquals("Wrong error.",
        ClientPlugInException.class,
        null,
        -121530,
        e);
      // The error arguments are the renderer class name and the string "null" for the missing
      // component.
      assertErrorArgsEqual("Bad args: plug-in class.", e,
        new String[] { HiddenInputRenderer.class.getName(), "null" });
    }
  }

  // Check that the renderer correctly detects an invalid field configuration.
  private void checkException(Component component) {

    try {

      // Render the data to the sink.
      renderToFragment(component);

      // Fail - should not happen.
      fail("Expected an exception");
    } catch (Exception e) {

      // check the error message.
      assertErrorEquals("Wrong error message.",
        ClientPlugInException.class,
        ClientPlugInException.class,
        -121530,
        e);
      assertErrorEquals("Wrong exception message.",
        ClientPlugInException.class,
        null,
        -121810,
        (Exception) e.getCause());
    }
  }

}
