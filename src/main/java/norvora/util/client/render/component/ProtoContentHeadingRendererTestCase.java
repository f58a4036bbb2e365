/*
 * Tests a renderer that wraps a component's output in a div holding an h2 title, a p description
 * and the body produced by a local plug-in configured for the purpose "render-body". setUp builds
 * a component with both title and description, and each output test selects
 * DummyComponentRenderer1 as the body renderer before rendering, since testConfiguration shows
 * that rendering without it fails. Each test checks the DOM fragment's exact structure with XPath
 * counts. Configuration properties switch off the description, switch off the wrapper div, or add
 * a class to it.
 */
package norvora.util.client.render.component;

import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.client.render.DummyBadComponentRenderer;
import norvora.util.client.render.DummyComponentRenderer1;
import norvora.util.common.plugin.AbstractPlugIn;
import norvora.util.common.plugin.DefaultPlugInConfiguration;
import norvora.util.common.plugin.DefaultPlugInLoader;
import norvora.util.common.plugin.PlugIn;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.plugin.PlugInFriend;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * Tests for content heading renderer.
 */
public class ProtoContentHeadingRendererTestCase
  extends AbstractComponentRendererTestCase {
  
  /** The component to render. */
  private Component component;
  
  /** 
   * {@inheritDoc}
   */
  @Override
  protected void setUp() throws Exception {
    
    // Builds the fully populated input, with title "My Title" and description "My Description",
    // that testOutputDefault and testOutputOmitDiv render. Tests needing other title and
    // description combinations create their own builder.
    ContainerBuilder cBuilder = ComponentBuilderFactory.
      createClusterBuilder();
    super.setUp();
    
    // specify title and description
    cBuilder.setTitle("My Title");
    cBuilder.setDescription("My Description");
    
    component = cBuilder.getComponent();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Class getRendererClass() {
    // Tells the base test case which renderer to build. testConfiguration also uses its name as
    // the main plug-in class and expects it in error arguments.
    return ProtoContentHeadingRenderer.class;
  }

  /**
   * Tests for bad configuration.
   */
  public void testConfiguration() throws Exception {
    
    // No local plug-in has been set for "render-body" yet, so creating the renderer must fail.
    // fail() throws a JUnit error rather than an Exception, so neither catch below swallows it.
    try {
      getRenderer();
      fail("Expected exception when configuration is bad.");
    } catch (PlugInException e) {
      // The outer error carries one argument, the style name "test-style". The style name matches
      // the one passed to the DefaultPlugInLoader further down.
      assertEquals("Wrong exception message.", 
          -121900, 
          e.getMessageObject().getMessageID());
      assertEquals("Wrong number of arguments.", 
          1, 
          e.getMessageObject().getArguments().length);
      assertEquals("Wrong argument (style name).", 
          "test-style", 
          e.getMessageObject().getArguments()[0]);
      // The failure is a chain of three PlugInExceptions: the style-level error, a plug-in error
      // naming the renderer class, and an innermost error naming the class plus the local purpose
      // "render-body".
      assertNotNull("Nested exception expected.", e.getCause());
      assertEquals("Wrong type of nested exception.", 
          PlugInException.class.getName(), 
          e.getCause().getClass().getName());
      // The cast is reached only after the class name was compared exactly, so a wrong type fails
      // the assertion instead of raising ClassCastException.
      PlugInException pe1 = (PlugInException) e.getCause();
      assertEquals("Wrong exception message.", 
          -121529, 
          pe1.getMessageObject().getMessageID());
      assertEquals("Wrong number of arguments.", 
          1, 
          pe1.getMessageObject().getArguments().length);
      assertEquals("Wrong argument (plug-in class name).", 
          ProtoContentHeadingRenderer.class.getName(), 
          pe1.getMessageObject().getArguments()[0]);
      assertNotNull("Nested exception expected.", pe1.getCause());
      assertEquals("Wrong exception type.", 
          PlugInException.class.getName(), 
          pe1.getCause().getClass().getName());
      // Same guard as above: the preceding assertion already proved the cause is exactly a
      // PlugInException.
      PlugInException pe2 = (PlugInException) pe1.getCause();
      assertEquals("Wrong exception message.", 
          -121527, 
          pe2.getMessageObject().getMessageID());
      assertEquals("Wrong number of arguments.", 
          2, 
          pe2.getMessageObject().getArguments().length);
      assertEquals("Wrong argument (plug-in class name).", 
          ProtoContentHeadingRenderer.class.getName(), 
          pe2.getMessageObject().getArguments()[0]);
      assertEquals("Wrong argument (local purpose).", 
          "render-body", 
          pe2.getMessageObject().getArguments()[1]);
      // The innermost error ends the chain; it has no cause of its own.
      assertNull("No nested exception expected.", pe2.getCause());
    } catch (Exception e) {
      // Any other exception type, such as a runtime failure inside plug-in creation, fails the
      // test with that exception's text.
      fail("Unexpected type of exception when configuration is bad: " + e);
    }
    
    // plug-in with bad local plug-in name
    AbstractPlugIn plugIn =(AbstractPlugIn) getRendererNoInit();
    // Builds the configuration by hand, named "main-plug-in", for the renderer class and reusing
    // the uninitialised plug-in's own name. This way a wrong local plug-in can be injected.
    DefaultPlugInConfiguration config = new DefaultPlugInConfiguration(
        "main-plug-in", getRendererClass().getName(), plugIn.getName());
    // Registers DummyBadComponentRenderer under the local name "dummy" for the purpose
    // "render-body".
    config.setLocalConfiguration("render-body", "dummy", 
        new DefaultPlugInConfiguration("render-body", 
            DummyBadComponentRenderer.class.getName(), "dummy"));
    // The steps run in plug-in start-up order: attach the configuration, load local plug-ins
    // through a loader for style "test-style", then call acceptConfiguration, which is where the
    // check must fail.
    PlugInFriend.setConfiguration(plugIn, config);
    PlugInFriend.initLocalPlugIns(plugIn, 
        new DefaultPlugInLoader("test-style", null));
    try {
      plugIn.acceptConfiguration();
      fail("Expected exception when local plug-in name is bad.");
    } catch (PlugInException e) {
      // The class is compared by name, so only ClientPlugInException itself passes; a different
      // PlugInException subclass would fail here.
      assertEquals("Wrong type of exception.", 
          ClientPlugInException.class.getName(),
          e.getClass().getName());
      assertEquals("Wrong exception message.", 
          -121528, 
          e.getMessageObject().getMessageID());
      assertEquals("Wrong number of arguments.", 
          3, 
          e.getMessageObject().getArguments().length);
      assertEquals("Wrong argument (plug-in class name).", 
          ProtoContentHeadingRenderer.class.getName(), 
          e.getMessageObject().getArguments()[0]);
      // The reported local plug-in name is "component-renderer", not the "dummy" name given in the
      // hand-made configuration.
      assertEquals("Wrong argument (local plug-in name).", 
          "component-renderer", 
          e.getMessageObject().getArguments()[1]);
      assertEquals("Wrong argument (local plug-in purpose).", 
          "render-body", 
          e.getMessageObject().getArguments()[2]);
      assertNull("No nested exception expected.", e.getCause());
    } catch (Exception e) {
      fail("Unexpected type of exception when local plug-in name is bad: " + e);
    }
  
    // good configuration: get renderer (additional test)
    setLocalPlugIn("render-body", (Class<? extends PlugIn>) (Class) DummyComponentRenderer1
        .class); 
    // With a valid body renderer set, creation must now succeed; any exception propagates and
    // fails the test.
    getRenderer();
  }
  
  /**
   * Test plug-in DOM output with default configuration.
   */
  public void testOutputDefault() throws Exception {
    
    // good configuration
    setLocalPlugIn("render-body", (Class<? extends PlugIn>) (Class) DummyComponentRenderer1
        .class);
    
    // additional checks
    DocumentFragment fragment = renderToFragment(component);
    // The XPath equalities below each require that a node set holds only the listed kinds. For
    // example, count(node()) = count(div) fails if any text or other element sits beside the div.
    assertNotNull("Fragment is null.", fragment);
    assertXPathTrue("Nothing but div elements expected.", fragment, 
        "count(node()) = count(div)");
    assertElementCount("Wrong number of divs.", fragment, "div", 1);
    assertElementCount("Wrong number of attributes on div.", 
        fragment, "div/@*", 0);
    // The div children must all be h2, p or text; no wrapper elements or comments are allowed.
    assertXPathTrue("Nothing but h2, p and text() expected.", fragment, 
        "count(div/node()) = count(div/h2) + count(div/p) + count(div/text())");
    assertElementCount("Wrong number of h2s.", fragment, "div/h2", 1);
    assertElementCount("Wrong number of attributes on h2.", 
        fragment, "div/h2/@*", 0);
    assertXPathTrue("Nothing but text() expected in h2.", fragment, 
        "count(div/h2/node()) = count(div/h2/text())");
    assertElementCount("Wrong number of text nodes in h2.", 
        fragment, "div/h2/text()", 1);
    assertXPathEquals("Wrong h2 text content.", 
        fragment, "div/h2/text()", "My Title");
    assertElementCount("Wrong number of ps.", fragment, "div/p", 1);
    // Selects the single p so that the following XPaths can be written relative to it.
    Node p = XPathTestUtils.selectSingle("div/p", fragment);
    assertElementCount("Wrong number of attributes on p.", 
        p, "@*", 0);
    // The p may hold only text and processing instructions. The exact counts and positions are
    // checked next.
    assertXPathTrue("Nothing but text() and p-i() expected in p.", p, 
        "count(node()) = count(text()) + count(processing-instruction())");
    assertElementCount("Wrong number of text nodes in p.", 
        p, "text()", 1);
    assertElementCount("Wrong number of p-i nodes in p.", 
        p, "processing-instruction()", 2);
    // Expected order inside p: processing instruction, text, processing instruction. For example,
    // the nodes are disable-escaping PI, "My Description", enable-escaping PI.
    assertXPathTrue("Wrong position of p-i nodes in p.", p, 
        "node()[1][self::processing-instruction()] and " +
        		"node()[3][self::processing-instruction()]");
    assertXPathTrue("Wrong position of text node in p.", p, 
        "node()[2][self::text()]");
    // The processing instructions use JAXP's standard output-escaping names, so a serializer
    // honouring them writes the description text without escaping its markup characters.
    assertElementCount("Wrong first p-i() in p.", p, 
        "node()[1][self::processing-instruction('javax.xml.transform.disable-output-escaping')]", 1);
    assertElementCount("Wrong first p-i() in p.", p, 
        "node()[3][self::processing-instruction('javax.xml.transform.enable-output-escaping')]", 1);
    assertXPathEquals("Wrong p text content.", 
        p, "text()", "My Description");
    // The body renderer's text lands directly in the div as one text node, after the heading
    // elements.
    assertElementCount("Wrong number of text().", 
        fragment, "div/text()", 1);
    assertXPathEquals("Wrong body content.", 
        fragment, "div/text()", "Hello from component renderer 1.");
  }
  
  /**
   * Test plug-in DOM output with title or description omitted.
   */
  public void testOutputMissingTitleOrDescription() throws Exception {
 
    // A fresh builder with neither title nor description set, separate from the one built in
    // setUp.
    ContainerBuilder cBuilder = ComponentBuilderFactory.
      createClusterBuilder();
  
    // good configuration
    setLocalPlugIn("render-body", (Class<? extends PlugIn>) (Class) DummyComponentRenderer1
        .class);
    
    // no title, no description
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    // With neither value set, no h2 or p is emitted; the div holds only the body text.
    assertXPathTrue("Nothing but div elements expected.", fragment, 
        "count(node()) = count(div)");
    assertElementCount("Wrong number of divs.", fragment, "div", 1);
    assertXPathTrue("Nothing but text() expected.", fragment, 
        "count(div/node()) = count(div/text())");
    assertElementCount("Wrong number of text().", 
        fragment, "div/text()", 1);
    assertXPathEquals("Wrong body content.", 
        fragment, "div/text()", "Hello from component renderer 1.");
    
    // title, no description
    cBuilder.setTitle("My Title");
    // After setting only the title, the div must hold an h2 with "My Title" and no p.
    fragment = renderToFragment(cBuilder.getComponent());
    assertNotNull("Fragment is null.", fragment); 
    assertXPathTrue("Nothing but div elements expected.", fragment, 
        "count(node()) = count(div)");
    assertElementCount("Wrong number of divs.", fragment, "div", 1);
    assertXPathTrue("Nothing but h2 and text() expected.", fragment, 
        "count(div/node()) = count(div/h2) + count(div/text())");
    assertElementCount("Wrong number of h2s.", fragment, "div/h2", 1);
    assertXPathTrue("Nothing but text() expected in h2.", fragment, 
        "count(div/h2/node()) = count(div/h2/text())");
    assertElementCount("Wrong number of text nodes in h2.", 
        fragment, "div/h2/text()", 1);
    assertXPathEquals("Wrong h2 text content.", 
        fragment, "div/h2/text()", "My Title");
    assertElementCount("Wrong number of text().", 
        fragment, "div/text()", 1);
    assertXPathEquals("Wrong body content.", 
        fragment, "div/text()", "Hello from component renderer 1.");
    
    // no title, description
    cBuilder.setDescription("My Description");
    fragment = renderToFragment(cBuilder.getComponent());
    assertNotNull("Fragment is null.", fragment);
    assertXPathTrue("Nothing but div elements expected.", fragment, 
        "count(node()) = count(div)");
    assertElementCount("Wrong number of divs.", fragment, "div", 1);
    assertXPathTrue("Nothing but p and text() expected.", fragment, 
        "count(div/node()) = count(div/p) + count(div/text())");
    assertElementCount("Wrong number of ps.", fragment, "div/p", 1);
    assertElementCount("Wrong number of text nodes in p.", 
        fragment, "div/p/text()", 1);
    assertXPathEquals("Wrong p text content.", fragment, 
        "div/p/text()", "My Description");
    assertElementCount("Wrong number of text().", 
        fragment, "div/text()", 1);
    assertXPathEquals("Wrong body content.", 
        fragment, "div/text()", "Hello from component renderer 1.");
  }
  
  /**
   * Test plug-in DOM output with description omission.
   */
  public void testOutputOmitDescription() throws Exception {
    
    // Starts with no description so that the first render gives a baseline before the property is
    // tested against a real description.
    ContainerBuilder cBuilder = ComponentBuilderFactory.
      createClusterBuilder();
  
    // configuration
    setConfigProperty("omit-description", "true");
    
    // good configuration
    setLocalPlugIn("render-body", (Class<? extends PlugIn>) (Class) DummyComponentRenderer1
        .class);
    
    // no description 
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    // With "omit-description" set to "true", the output is a div holding only the body text.
    assertXPathTrue("Nothing but div elements expected.", fragment, 
        "count(node()) = count(div)");
    assertElementCount("Wrong number of divs.", fragment, "div", 1);
    assertXPathTrue("Nothing but text() expected.", fragment, 
        "count(div/node()) = count(div/text())");
    assertElementCount("Wrong number of text().", 
        fragment, "div/text()", 1);
    assertXPathEquals("Wrong body content.", 
        fragment, "div/text()", "Hello from component renderer 1.");
    
    // description
    cBuilder.setDescription("My Description");
    // Even after a description is set, no p appears; the div still holds only the body text.
    fragment = renderToFragment(cBuilder.getComponent());
    assertXPathTrue("Nothing but div elements expected.", fragment, 
        "count(node()) = count(div)");
    assertElementCount("Wrong number of divs.", fragment, "div", 1);
    assertXPathTrue("Nothing but text() expected.", fragment, 
        "count(div/node()) = count(div/text())");
    assertElementCount("Wrong number of text().", 
        fragment, "div/text()", 1);
    assertXPathEquals("Wrong body content.", 
        fragment, "div/text()", "Hello from component renderer 1.");
  }
  
  /**
   * Test plug-in DOM output with (outer) div omission.
   */
  public void testOutputOmitDiv() throws Exception {
    
    // configuration
    setConfigProperty("omit-wrapper-div", "true");
    
    // good configuration
    setLocalPlugIn("render-body", (Class<? extends PlugIn>) (Class) DummyComponentRenderer1
        .class);
    
    // additional checks
    DocumentFragment fragment = renderToFragment(component);
    // With "omit-wrapper-div" set to "true", the h2, p and body text sit at the top level of the
    // fragment with no enclosing div.
    assertXPathTrue("Nothing but h2, p and text() expected.", fragment, 
        "count(node()) = count(h2) + count(p) + count(text())");
    assertElementCount("Wrong number of text().", 
        fragment, "text()", 1);
    assertXPathEquals("Wrong body content.", 
        fragment, "text()", "Hello from component renderer 1.");
  }
  
  /**
   * Test class attribute for "wrapper" div.
   */
  public void testOutputDivClass() throws Exception {
    
    // The builder has no title or description, so the div's only content is the body text and the
    // class attribute is checked in isolation.
    ContainerBuilder cBuilder = ComponentBuilderFactory.
      createClusterBuilder();
  
    // configuration
    setConfigProperty("wrapper-div-class", "cluster");
    
    // good configuration
    setLocalPlugIn("render-body", (Class<? extends PlugIn>) (Class) DummyComponentRenderer1
        .class);
    
    // check render
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    assertXPathTrue("Nothing but div elements expected.", fragment, 
        "count(node()) = count(div)");
    assertElementCount("Wrong number of divs.", fragment, "div", 1);
    // The "wrapper-div-class" value becomes the div's class attribute, and it is the only
    // attribute the div carries.
    assertElementCount("Wrong number of attributes on div.", 
        fragment, "div/@*", 1);
    assertElementCount("Missing attribute on div.", fragment, 
        "div/@class", 1);
    assertXPathEquals("Wrong class on div.", 
        fragment, "div/@class", "cluster");
    assertXPathTrue("Nothing but text() expected.", fragment, 
        "count(div/node()) = count(div/text())");
    assertElementCount("Wrong number of text().", 
        fragment, "div/text()", 1);
    assertXPathEquals("Wrong body content.", 
        fragment, "div/text()", "Hello from component renderer 1.");
    
    // render again with the same class name
    setConfigProperty("wrapper-div-class", "cluster");
    // Repeats the same property and local plug-in setup before a second render.
    setLocalPlugIn("render-body", (Class<? extends PlugIn>) (Class) DummyComponentRenderer1
        .class);
    // The second render's result is not checked; the test only requires that it completes without
    // an exception.
    renderToFragment(cBuilder.getComponent());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {
    // no output
  }
}
