/*
 * Tests the container renderer. It builds a cluster of two string fields, one with only a source
 * path and one that also has a target path, and seeds their data paths. It then renders the
 * cluster and checks the structure with element counts and XPath assertions. getRendererClass
 * tells the base test case which renderer to run.
 */
package norvora.util.client.render;

import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;

import org.w3c.dom.DocumentFragment;

public class DummyContainerRendererTestCase
  extends AbstractComponentRendererTestCase {

  @Override
  protected Class<?> getRendererClass() {

    return DummyContainerRenderer.class;
  }

  public void testContainer()
    throws Exception {

    // One field builder is reused, so the title, domain and paths are set again before each
    // getComponent call.
    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();
    ContainerBuilder cBuilder = ComponentBuilderFactory.createClusterBuilder();

    fBuilder.setTitle("Field 1");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setSourcePath(new String[] {"/data/si/DISPLAY/f1"});

    Field field1 = (Field) fBuilder.getComponent();

    fBuilder.setTitle("Field 2");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setSourcePath(new String[] {"/data/si/DISPLAY/f2"});
    // Only the second field gets a target path. The assertions below expect it to render as an
    // input, while the first field renders as text.
    fBuilder.setTargetPath(new String[] {"/data/si/ACTION/f2"});

    Field field2 = (Field) fBuilder.getComponent();

    cBuilder.setTitle("Container 1");
    cBuilder.add(field1);
    cBuilder.add(field2);

    setPathValue(
      "/__o3fmt/text/gen/norvora.omega3.ApplicationConfiguration/norvora.application.test.mode",
      "true");
    // The first value is already entity-escaped and is expected back verbatim. The second holds a
    // raw ampersand that must appear unchanged in the input's value attribute.
    setPathValue(field1.getBinding().getSourcePath(), "Smith &amp; Jones");
    setPathValue(field2.getBinding().getSourcePath(), "Brown & Green");
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    assertNotNull("The renderer output is null.", fragment);
    assertElementCount("H1 is missing.", fragment, "h1", 1);
    assertXPathTrue("H1 in wrong position.", fragment, "*[1][self::h1]");

    // Two divs are expected, one per field, after the single h1 built from the container title.
    assertElementCount("Wrong number of DIVs.", fragment, "div", 2);
    // Under bidi the field content sits inside a span, so these XPaths step into that span.
    // Otherwise the content sits directly in the div.
    assertElementCount("No elements expected in first field.", fragment,
      isBidi() ? "div[1]/span/*" : "div[1]/*", 0);
    assertXPathEquals("Wrong first field.", fragment,
      isBidi() ? "div[1]/span/text()" : "div[1]/text()", "Smith &amp; Jones");
    assertElementCount("Wrong second field.", fragment, "div[2]/input", 1);
    assertXPathEquals("Wrong second field.", fragment, "div[2]/input/@value",
      "Brown & Green");
  }

  /**
   * Left empty, so this case adds nothing to the sample fragment.
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment)
    throws Exception {

  }
}
