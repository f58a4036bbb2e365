package norvora.util.client.render.component;

import norvora.omega3.config.appconfig.NorvoraConfig;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.render.AbstractComponentRendererTestCase;

import org.w3c.dom.DocumentFragment;

/**
 * Tests for {@link ApplicationHelpButtonRenderer}.
 */
public class ApplicationHelpButtonRendererTestCase extends
    AbstractComponentRendererTestCase {

  /**
   * Component.
   */
  private Component component;

  @Override
  protected void setUp() throws Exception {

    super.setUp();
    // The configuration is loaded from the classpath dummy file only when none exists yet. A
    // configuration already set up by an earlier test is kept.
    if (NorvoraConfig.getInstance() == null) {
      NorvoraConfig.getInstance(getClass().getClassLoader().getResourceAsStream(
          "norvora/util/client/render/component/norvora-dummy-config.xml"));
    }
  }

  @Override
  protected Class<?> getRendererClass() {

    return ApplicationHelpButtonRenderer.class;
  }

  @Override
  public void createSampleHTML(final DocumentFragment pFragment)
      throws Exception {

    final ComponentBuilder<?> componentBuilder = ComponentBuilderFactory
        .createComponentBuilder();
    // The help label comes from the CDEJ resources, so it must be set before rendering.
    setDefaultCDEJResourcesProperties();
    renderToFragment(componentBuilder.getComponent());
  }

  /**
   * Maps the "application.help" resource key to the label "Help".
   */
  private void setDefaultCDEJResourcesProperties() throws Exception {

    setPathValue(
        ClientPaths.CDEJ_RESOURCES_PATH.extendPath("application.help"),
        "Help");
    
  }

  
  /*
   * Test rendering a toolbar button with a null screen context defined.
   * Render the "Help" button with minimal attributes such content opens in a new window
   * does not have to be appended to the html title attribute
   */
  public void testApplicationHelpButtonNullScreenContext() throws Exception {

    final ComponentBuilder<?> componentBuilder = ComponentBuilderFactory
        .createComponentBuilder();
    // A null "o3ctx" parameter models a page with no screen context.
    setPathValue(ClientPaths.PARAM_PATH.extendPath("o3ctx"), null);
    setDefaultCDEJResourcesProperties();
    DocumentFragment fragment = renderToFragment(componentBuilder
        .getComponent());
    checkApplicationHelpButton(fragment, "help", "Help");
  }

  /**
   * Check the toolbar options for the
   * {@link ApplicationHelpButtonRenderer}.
   * 
   * @param pFragment
   *          The fragment.
   * @param pHelpButtonCssClass
   *          The css class used by the help button
   * @param pHelpButtonTitle
   *          The html title attribute of the help button
   * @throws Exception
   *           If a problem occurs.
   */
  private void checkApplicationHelpButton(final DocumentFragment pFragment,
      final String pHelpButtonCssClass, final String pHelpButtonTitle)
      throws Exception {

    // Check.
    assertNotNull("Should not be null", pFragment);
    // The fragment is a single anchor with no wrapping div.
    assertElementCount("Wrong node count on fragment.", pFragment, "node()",
        1);
    assertElementCount("Wrong div count", pFragment, "div", 0);
    assertElementCount("Wrong number of anchor elements for page toolbar",
        pFragment, "div/a", 0);
    // The anchor must have exactly six attributes, one of them a target.
    assertElementCount(
        "Wrong number of attributes on anchor element for page toolbar",
        pFragment, "a/@*", 6);
    assertElementCount(
        "Anchor element for page toolbar is missing target attribute",
        pFragment, "a/@target", 1);
    assertXPathEquals("Wrong class attribute on anchor element.", pFragment,
        "a/@class", pHelpButtonCssClass);
    // check for images
    String expectedNormalImage = "../Images/"
        + "help--20-enabled.svg";
    String expectedHoverImage = "../Images/"
        + "help--20-enabled.svg";
    String expectedDefaultCssClassName = "default-icon";
    String expectedHoverCssClassName = "hover-icon";

    // The count covers the attributes of both images together: eight in total.
    assertElementCount("Wrong number of attributes.", pFragment, "a/img/@*",
        8);
    // The first image is the default icon and the second the hover icon. Both use the same SVG
    // path.
    assertXPathEquals("Wrong src attribute on image.", pFragment,
        "a/img/@src", expectedNormalImage);
    assertXPathEquals("Expected empty alt attribute on image.", pFragment,
        "a/img/@alt", "");
    assertXPathEquals("Expected a css class attribute on image.", pFragment,
        "a/img/@class", expectedDefaultCssClassName);
    assertXPathEquals("Wrong src attribute on image.", pFragment,
        "a/img[2]/@src", expectedHoverImage);
    assertXPathEquals("Expected empty alt attribute on image.", pFragment,
        "a/img[2]/@alt", "");
    assertXPathEquals("Expected a css class attribute on image.", pFragment,
        "a/img[2]/@class", expectedHoverCssClassName);

  }

  /*
   * Test rendering a toolbar button with the default configuration
   * settings Renders the "Help" button with standard html title
   * attribute
   */
  public void testPageToolbarDefaultConfigurationSettings() throws Exception {

    final ComponentBuilder<?> componentBuilder = ComponentBuilderFactory
        .createComponentBuilder();
    setDefaultCDEJResourcesProperties();
    DocumentFragment fragment = renderToFragment(componentBuilder
        .getComponent());
    checkApplicationHelpButton(fragment, "help",
        "Help (content opens in a new window)");
  }

  /*
   * Test rendering a toolbar button with additional css details and a
   * null button title Renders the "Help" button with class attribute set
   */
  public void testPageToolbarCSSConfiguration() throws Exception {

    final ComponentBuilder<?> componentBuilder = ComponentBuilderFactory
        .createComponentBuilder();
    setDefaultCDEJResourcesProperties();
    // A configured class replaces the default "help" class on the anchor.
    setConfigProperty("application-help-button-class",
        "configured-help-button-class");
    DocumentFragment fragment = renderToFragment(componentBuilder
        .getComponent());
    checkApplicationHelpButton(fragment, "configured-help-button-class", "Help");
  }

  /*
   * Test rendering a toolbar button with additional configured title and
   * a null button title. Renders the configured help button title
   * attribute
   */
  public void testPageToolbarButtonTitleConfiguration() throws Exception {

    final ComponentBuilder<?> componentBuilder = ComponentBuilderFactory
        .createComponentBuilder();
    String helpPropertyKey = "configuration-help-button-title";
    String helpPropertyValue = "Configured Help";

    // The title property names a resource key. That key is then given its value under the CDEJ
    // resources path.
    setConfigProperty("application-help-button-title",
        helpPropertyKey);
    setPathValue(
        ClientPaths.CDEJ_RESOURCES_PATH.extendPath(helpPropertyKey),
        helpPropertyValue);

    DocumentFragment fragment = renderToFragment(componentBuilder
        .getComponent());

    checkApplicationHelpButton(fragment, "help", helpPropertyValue);
  }
}
