/*
 * Tests ComponentAdapterViewRenderer, which renders through a component renderer chosen by the
 * component-style config property. A style of dummy yields a single text node from the dummy
 * component renderer. A blank or missing style yields the same three-level PlugInException chain.
 * An unknown style name yields a single ClientPlugInException that carries that name.
 */
package norvora.util.client.domain.render.view;

import norvora.util.client.model.Field;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;

/**
 * Unit test for the ComponentAdapterViewRenderer.
 */
public class ComponentAdapterViewRendererTestCase
  extends AbstractViewRendererTestCase {

  // -------------------------------------------------------------------------
  // Constants.
  // -------------------------------------------------------------------------

  /** The name of the domain to use. */
  private static final String DOMAIN_NAME = "SVR_STRING";

  // -------------------------------------------------------------------------
  // Set up of the test data.
  // -------------------------------------------------------------------------
  @Override
  protected Class<?> getRendererClass() {

    // The same class name is also expected as a message argument in the error chains below.
    return (ComponentAdapterViewRenderer.class);
  }

  // -------------------------------------------------------------------------
  // Tests.
  // -------------------------------------------------------------------------
  /**
   * Test good delegation.
   */
  public void testDelegation() throws Exception {

    // Configure the renderer.
    setConfigProperty("component-style", "dummy");

    // Create a field to render.
    getFieldBuilder().setDomain(getDomain(DOMAIN_NAME));
    // The style is set before the field is built and rendered.
    Field field = createField();

    // Render the field and check the output.
    DocumentFragment fragment = renderToFragment(field);
    // Exactly one node is expected, and it is text, so the adapter adds no markup around the
    // delegate's output.
    assertElementCount("Expected one node.", fragment, "node()", 1);
    assertElementCount("Expected one text node.", fragment, "text()", 1);
    assertXPathEquals("Text value is wrong.", fragment, "text()",
        "Hello from component renderer 1.");
  }

  /**
   * Test exception when style is blank.
   */
  public void testEmptyStyleName() throws Exception {

    // Arrange:
    setDomainName(DOMAIN_NAME);
    // An empty string is expected to fail exactly like an absent property, as testBadConfiguration
    // shows with the same chain.
    setConfigProperty("component-style", "");

    // Act/Assert:
    try {

      renderToFragment(createField());
      fail("Expected an exception.");

    } catch (Exception e) {

      // The outer error names the domain, its cause names the plug-in class, and the innermost
      // names the class and the property, so the chain is walked with getCause twice.
      assertErrorEquals("Wrong error message.", PlugInException.class,
          PlugInException.class, -121723, e);
      assertErrorArgsEqual("Wrong args: domain.", e,
          new String[] {"A_DOMAIN"});

      Exception e2 = (Exception) e.getCause();
      assertErrorEquals("Wrong error message.", PlugInException.class,
          PlugInException.class, -121529, e2);
      assertErrorArgsEqual("Wrong args: plug-in class.", e2,
          new String[] {getRendererClass().getName()});

      Exception e3 = (Exception) e2.getCause();
      assertErrorEquals("Wrong error message.", PlugInException.class, null,
          -121526, e3);
      assertErrorArgsEqual("Wrong args: plug-in class, property name.", e3,
          new String[] {getRendererClass().getName(), "component-style"});
    }
  }

  /**
   * Test exception when no style configured.
   */
  public void testBadConfiguration() throws Exception {

    // Arrange:
    setDomainName(DOMAIN_NAME);

    // Act/Assert:
    try {

      // No component-style property is set at all here.
      renderToFragment(createField());
      fail("Expected an exception.");

    } catch (Exception e) {

      assertErrorEquals("Wrong error message.", PlugInException.class,
          PlugInException.class, -121723, e);
      assertErrorArgsEqual("Wrong args: domain.", e,
          new String[] {"A_DOMAIN"});

      Exception e2 = (Exception) e.getCause();
      assertErrorEquals("Wrong error message.", PlugInException.class,
          PlugInException.class, -121529, e2);
      assertErrorArgsEqual("Wrong args: plug-in class.", e2,
          new String[] {getRendererClass().getName()});

      Exception e3 = (Exception) e2.getCause();
      assertErrorEquals("Wrong error message.", PlugInException.class, null,
          -121526, e3);
      assertErrorArgsEqual("Wrong args: plug-in class, property name.", e3,
          new String[] {getRendererClass().getName(), "component-style"});
    }
  }

  /**
   * Test bad configuration.
   */
  public void testStyleNotConfigured() throws Exception {

    // Arrange:
    setDomainName(DOMAIN_NAME);
    // The name is present but matches no configured style, so a different, single error is
    // expected.
    setConfigProperty("component-style", "unconfigured-style-name");

    // Act/Assert:
    try {

      renderToFragment(createField());
      fail("Expected an exception.");

    } catch (Exception e) {

      // Unlike the blank case, this error is not wrapped, and it names the style rather than the
      // renderer class.
      assertErrorEquals("Wrong error message.", ClientPlugInException.class,
          null, -121904, e);
      assertErrorArgsEqual("Wrong args: style.", e,
          new String[] {"unconfigured-style-name"});
    }
  }

  /**
   * Create sample HTML to demonstrate the renderer.
   */
  @Override
  public void createSampleHTML(DocumentFragment parent) throws Exception {

    // The sample output is only an explanatory text node.
    HTMLUtils
        .appendText(parent, "This renderer does not produce any HTML content.");
  }
}
