package norvora.util.client.render.component;

import norvora.omega3.config.appconfig.NorvoraConfig;
import norvora.omega3.security.AccessCheckFactory;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.render.AbstractApplicationComponentRendererTestCase;
import norvora.util.common.path.MockDataAccessorFactory;
import norvora.util.common.path.Path;

import org.w3c.dom.DocumentFragment;

/**
 * Unit test case for {@link AboutBoxRenderer}
 */
public class AboutBoxRendererTestCase extends AbstractApplicationComponentRendererTestCase {

  /**
   * Base path to the resources
   */
  private static final Path RES_PATH = ClientPaths.GENERAL_RESOURCES_PATH.extendPath(
    "norvora.util.client.config.about.AboutBox");

  /**
   * Supplies the renderer class under test to the base test case.
   */
  @Override
  protected Class<?> getRendererClass() {

    return AboutBoxRenderer.class;
  }

  @Override
  protected void setUp() throws Exception {

    super.setUp();

    // The dummy config stream is passed only when the no-argument call returns null, so an
    // instance already created by an earlier test is reused rather than reloaded.
    if (NorvoraConfig.getInstance() == null) {
      NorvoraConfig.getInstance(getClass().getClassLoader().getResourceAsStream(
        "norvora/util/client/render/component/norvora-dummy-config.xml"));
    }

  }

  /**
   * Prepares state shared by all tests; the file name is the only input that differs between them,
   * so each test must call this before building and rendering.
   */
  private void setData(String configFilename) throws Exception {

    // Cleared first so each test starts without access-check results cached during an earlier
    // test.
    AccessCheckFactory.invalidateCache();
    // Populate data into the Data Accessor to be used by the renderer
    MockDataAccessorFactory factory = new MockDataAccessorFactory();

    // The relative folder is joined with the given name, so "about1.xml" gives
    // norvora/util/client/render/component/about-box-xml/about1.xml.
    setConfigProperty("xml-config-location",
      "norvora/util/client/render/component/about-box-xml/" + configFilename);

    // Each key extends RES_PATH, which is the general resources path extended with the AboutBox
    // name; the values are the same for every test.
    factory.setPathValue(RES_PATH.extendPath("pid.name"), "IBM Norvora");
    factory.setPathValue(RES_PATH.extendPath("license.text"), "Some text here");
    factory.setPathValue(RES_PATH.extendPath("pid.java.image"), "Java");
    factory.setPathValue(RES_PATH.extendPath("pid.release.text"), "Release");
    factory.setPathValue(RES_PATH.extendPath("pid.version.text"), "Version");
    // The accessor is created only after every value above is set, then installed as the
    // client-wide data accessor.
    ClientDataAccessor.init(factory.newDataAccessor());

  }

  /**
   * Overridden to satisfy the base class; no sample markup is added for this renderer.
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

  }

  /**
   * Test case to render Norvora product about information
   */
  public void testProductAbout() throws Exception {

    // Uses the first configuration file; the expected markup is the product layout with populated
    // text.
    setData("about1.xml");

    ComponentBuilder cBuilder = ComponentBuilderFactory.createComponentBuilder();

    // render the component
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    // node() at the top level counts text nodes as well as elements, so a count of 1 means a
    // single root and nothing beside it.
    assertElementCount("Wrong element count on frament", fragment, "node()", 1);

    assertElementCount("Wrong div count on fragment", fragment, "div", 1);
    // The single attribute is the id checked below.
    assertElementCount("Wrong attribute count on fragment", fragment, "div/@*",
      1);
    assertXPathFalse("No text node expected on root div element", fragment,
      "div/text()");
    assertXPathEquals("Wrong class name", fragment, "div/@id", "content");
    assertElementCount("Wrong number of elements were rendered.", fragment,
      "div/*", 3);

    // Product name
    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/div[1]/@*", 1);
    assertXPathEquals("Wrong class name", fragment, "div/div[1]/@class",
      "product");
    // The product div holds exactly two elements, the h1 name and the h2 version checked next.
    assertElementCount("Wrong number of elements were rendered.", fragment,
      "div/div[1]/*", 2);

    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/div[1]/h1/@*", 1);
    // A count of 0 means the heading holds only text, no nested elements.
    assertElementCount("Wrong number of elements were rendered.", fragment,
      "div/div[1]/h1/*", 0);
    assertXPathEquals("Wrong class name", fragment, "div/div[1]/h1/@class",
      "product-name");

    // Product version
    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/div[1]/h2/@*", 1);
    assertElementCount("Wrong number of elements were rendered.", fragment,
      "div/div[1]/h2/*", 0);
    assertXPathEquals("Wrong class name", fragment, "div/div[1]/h2/@class",
      "product-version");

    // Copy right
    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/div[1]/p/@*", 0);
    assertElementCount("Wrong number of elements were rendered.", fragment,
      "div/div[1]/p/*", 0);

    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/p/@*", 1);
    assertXPathEquals("Wrong class name", fragment, "div/p/@class", "copyright");
    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/p/*", 0);
    // The text matches the license.text value stored by setData.
    assertXPathEquals("Wrong text value", fragment, "div/p/text()",
      "Some text here");

    // Footer
    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/div[2]/@*", 1);
    // The footer holds exactly one element, the release-version div.
    assertElementCount("Wrong element count on fragment", fragment,
      "div/div[2]/*", 1);
    assertXPathEquals("Wrong class name", fragment, "div/div[2]/@class",
      "footer");

    // No child elements, so the release version is rendered as text only.
    assertElementCount("Wrong element count on fragment", fragment,
      "div/div[2]/div/*", 0);
    // Release version
    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/div[2]/div/@*", 1);
    assertXPathEquals("Wrong class name", fragment, "div/div[2]/div/@class",
      "release_version");

  }

  /**
   * Test case to render Java about information
   */
  public void testJavaAbout() throws Exception {

    // Uses the second configuration file; the expected layout matches testProductAbout.
    setData("about2.xml");

    ComponentBuilder cBuilder = ComponentBuilderFactory.createComponentBuilder();

    // render the component
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    // As in the product test, exactly one root node is expected.
    assertElementCount("Wrong element count on frament", fragment, "node()", 1);

    assertElementCount("Wrong div count on fragment", fragment, "div", 1);
    assertElementCount("Wrong attribute count on fragment", fragment, "div/@*",
      1);
    assertXPathFalse("No text node expected on root div element", fragment,
      "div/text()");
    assertXPathEquals("Wrong class name", fragment, "div/@id", "content");
    assertElementCount("Wrong number of elements were rendered.", fragment,
      "div/*", 3);

    // Product name
    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/div[1]/@*", 1);
    assertXPathEquals("Wrong class name", fragment, "div/div[1]/@class",
      "product");
    assertElementCount("Wrong number of elements were rendered.", fragment,
      "div/div[1]/*", 2);

    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/div[1]/h1/@*", 1);
    assertElementCount("Wrong number of elements were rendered.", fragment,
      "div/div[1]/h1/*", 0);
    assertXPathEquals("Wrong class name", fragment, "div/div[1]/h1/@class",
      "product-name");

    // Product version
    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/div[1]/h2/@*", 1);
    assertElementCount("Wrong number of elements were rendered.", fragment,
      "div/div[1]/h2/*", 0);
    assertXPathEquals("Wrong class name", fragment, "div/div[1]/h2/@class",
      "product-version");

    // Copy right
    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/div[1]/p/@*", 0);
    assertElementCount("Wrong number of elements were rendered.", fragment,
      "div/div[1]/p/*", 0);

    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/p/@*", 1);
    assertXPathEquals("Wrong class name", fragment, "div/p/@class", "copyright");
    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/p/*", 0);
    assertXPathEquals("Wrong text value", fragment, "div/p/text()",
      "Some text here");

    // Footer
    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/div[2]/@*", 1);
    // The footer again holds only one element, the release div indexed as div[1] below.
    assertElementCount("Wrong element count on fragment", fragment,
      "div/div[2]/*", 1);
    assertXPathEquals("Wrong class name", fragment, "div/div[2]/@class",
      "footer");

    assertElementCount("Wrong element count on fragment", fragment,
      "div/div[2]/div[1]/*", 0);
    // Release version
    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/div[2]/div[1]/@*", 1);
    // The release div is addressed by position among the footer's div children.
    assertXPathEquals("Wrong class name", fragment,
      "div/div[2]/div[1]/@class", "release_version");

    // Java image
    assertElementCount("Wrong element count on fragment", fragment,
      "div/div[2]/img/*", 0);
    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/div[2]/img/@*", 0);

  }

  /**
   * Test case to render Empty XML
   */
  public void testEmptyAbout() throws Exception {

    // Uses the third configuration file; text nodes are still emitted, each holding a single
    // space.
    setData("about3.xml");

    ComponentBuilder cBuilder = ComponentBuilderFactory.createComponentBuilder();

    // render the component
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    // Even with the empty configuration the root wrapper is produced.
    assertElementCount("Wrong element count on frament", fragment, "node()", 1);

    assertElementCount("Wrong div count on fragment", fragment, "div", 1);
    assertElementCount("Wrong attribute count on fragment", fragment, "div/@*",
      1);
    assertXPathFalse("No text node expected on root div element", fragment,
      "div/text()");
    assertXPathEquals("Wrong class name", fragment, "div/@id", "content");
    // All three root sections are still rendered, so the structure does not depend on content.
    assertElementCount("Wrong number of elements were rendered.", fragment,
      "div/*", 3);

    // Product name
    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/div[1]/@*", 1);
    assertXPathEquals("Wrong class name", fragment, "div/div[1]/@class",
      "product");
    assertElementCount("Wrong number of elements were rendered.", fragment,
      "div/div[1]/*", 2);

    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/div[1]/h1/@*", 1);
    assertElementCount("Wrong number of elements were rendered.", fragment,
      "div/div[1]/h1/*", 0);
    assertXPathEquals("Wrong class name", fragment, "div/div[1]/h1/@class",
      "product-name");
    // A single space, not an absent text node, is expected in the product name.
    assertXPathEquals("Wrong text value", fragment, "div/div[1]/h1/text()",
      " ");

    // Product version
    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/div[1]/h2/@*", 1);
    assertElementCount("Wrong number of elements were rendered.", fragment,
      "div/div[1]/h2/*", 0);
    // The version heading likewise carries a single space.
    assertXPathEquals("Wrong text value", fragment, "div/div[1]/h2/text()",
      " ");
    assertXPathEquals("Wrong class name", fragment, "div/div[1]/h2/@class",
      "product-version");

    // Copy right
    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/div[1]/p/@*", 0);
    assertElementCount("Wrong number of elements were rendered.", fragment,
      "div/div[1]/p/*", 0);
    assertXPathEquals("Wrong text value", fragment, "div/div[1]/p/text()", "");

    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/p/@*", 1);
    assertXPathEquals("Wrong class name", fragment, "div/p/@class", "copyright");
    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/p/*", 0);
    // setData stores the same license.text for every test, so this single space, unlike "Some text
    // here" elsewhere, follows from about3.xml alone.
    assertXPathEquals("Wrong text value", fragment, "div/p/text()", " ");

    // Footer
    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/div[2]/@*", 1);
    // The footer still contains its one release div when the configuration is empty.
    assertElementCount("Wrong element count on fragment", fragment,
      "div/div[2]/*", 1);
    assertXPathEquals("Wrong class name", fragment, "div/div[2]/@class",
      "footer");

    assertElementCount("Wrong element count on fragment", fragment,
      "div/div[2]/div[1]/*", 0);
    // Release version
    assertElementCount("Wrong attribute count on fragment", fragment,
      "div/div[2]/div[1]/@*", 1);
    // The release div also renders a single-space text node.
    assertXPathEquals("Wrong text value", fragment,
      "div/div[2]/div[1]/text()", " ");
    assertXPathEquals("Wrong class name", fragment,
      "div/div[2]/div[1]/@class", "release_version");

  }

}
