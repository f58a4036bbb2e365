package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.common.useragent.UserAgent;

import java.util.Properties;

import org.w3c.dom.DocumentFragment;

/**
 * Renderer test case for the wizard progress bar.
 * <p>
 * Sample resource properties file:<br/>
 *
 * <pre>
 * Number.Wizard.Pages                             : &lt;number of pages&gt;
 * &lt;page-id-n&gt;.Wizard.Item.Text               : &lt;Progress bar item text&gt;
 * &lt;page-id-n&gt;.Wizard.Page.Title              : &lt;Page title&gt;
 * &lt;page-id-n&gt;.Wizard.Page.Desc               : &lt;Page description&gt;
 * Wizard.PageID.n                                 : &lt;page-id-n&gt;
 * </pre>
 *
 * </p>
 */
public class WizardProgressBarRendererTestCase
  extends AbstractComponentRendererTestCase {

  // Property ID for wizard progress bar
  private static final String PROPERTY_RESOURCE_ID = "property-resource-id";

  // Application property resource path.
  private static final String RESOURCE_PROPERTY_PATH =
    "/__o3fmt/app/prop-res/WizardSampleOne.properties";

  /**
   * Rebuilt by populateValidProperties or populatePropertiesForExceptionTesting at the start of
   * each test. It stays null until one of them runs, and setUpPropertyResourceData dereferences
   * it.
   */
  private Properties wizardProgressBarProperties; // Properties for wizard progress bar

  /**
   * The base class uses this to pick the renderer under test. The error assertions also expect
   * this class's name as an argument.
   */
  @Override
  protected Class<?> getRendererClass() {
    return WizardProgressBarRenderer.class;
  }

  /**
   * Creates some sample HTML.
   *
   * Sample 1:
   *
   * <pre>
   * {@code
   * <div id="wizard-progress-bar">
   *   <ul id="wizard-progress-bar-crumbs">
   *     <li class="first current">
   *       <span class="num">1</span>
   *         <span class="txt">Household</span>
   *         <div class="hideAriaLiveElement" aria-live="polite">...</div>
   *         </li>
   *       <li class="todo">
   *       <span class="num">2</span>
   *         <span class="txt">Person Details</span>
   *     </li>
   *      <li class="todo">
   *       <span class="num">3</span>
   *         <span class="txt">Contacts</span>
   *     </li>
   *      <li class="todo">
   *       <span class="num">4</span>
   *         <span class="txt">Finish</span>
   *     </li>
   *    </ul>
   *    <h2 id="wizard-progress-bar-page-desc">
   *      <span class="title">Step 1: Household Details</span>
   *      <span class="desc">Capture some household details</span>
   *    </h2>
   * </div>
   * }
   * </pre>
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

    // Page one is current in the sample, so the first item is marked "first current".
    setPage("WizardSample_pageOne");

    populateValidProperties();
    Component component = setUpComponent("WizardSampleOne");
    setUpPropertyResourceData("WizardSampleOne", wizardProgressBarProperties);

    fragment.appendChild(renderToFragment(component));
  }

  /**
   * Tests that the compiler and renderer run without error.
   *
   * @throws Exception
   */
  public void testRenderWizardProgressBarFirstPage()
    throws Exception {

    // setPage decides which item is current: here page one, whose id is the value of
    // Wizard.PageID.1.
    setPage("WizardSample_pageOne");
    // This must run before setUpPropertyResourceData, which reads the field it assigns.
    populateValidProperties();
    Component component = setUpComponent("WizardSampleOne");
    setUpPropertyResourceData("WizardSampleOne", wizardProgressBarProperties);

    DocumentFragment fragment = renderToFragment(component);

    // Check <document fragment>
    assertNotNull("Should not be null", fragment);
    // Counting node() at the top level ensures the fragment holds the wrapper div alone, with no
    // stray text or sibling nodes.
    assertElementCount("Wrong element count", fragment, "node()", 1);

    // Wrapper div with id="wizard-progress-bar"
    // Check <div id="wizard-progress-bar">
    assertElementCount("Wrong div count", fragment, "div", 1);
    assertXPathEquals("Incorrect id for wizard progress bar div", fragment,
      "div/@id", "wizard-progress-bar");

    // Check <ul id="wizard-progress-bar-crumbs">
    assertElementCount("Missing wizard progress bar items element", fragment,
      "div/ul", 1);
    assertXPathEquals("Incorrect id for wizard progress bar items", fragment,
      "div/ul/@id", "wizard-progress-bar-crumbs");

    // Check <li> wizard progress bar items
    // Check number of <li>
    assertElementCount("Wrong item count for wizard progress bar items",
      fragment, "div/ul/li", 4);
    assertXPathEquals(
      "Incorrect class for first wizard progress bar item",
      fragment, "div/ul/li[1]/@class", "first current");

    // Check <span> number and text for first progress bar item
    assertElementCount("Wrong span count for first wizard progress bar item",
      fragment, "div/ul/li[1]/span", 2);
    assertXPathEquals("Incorrect class for first span of first item", fragment,
      "div/ul/li[1]/span[1]/@class", "num");
    // The number is the item's 1-based position and matches n in Wizard.PageID.n. No property
    // supplies it.
    assertXPathEquals("Incorrect text for first span of first item", fragment,
      "div/ul/li[1]/span[1]/text()", "1");
    assertXPathEquals("Incorrect class for second span of first item", fragment,
      "div/ul/li[1]/span[2]/@class", "txt");
    // Item text comes from <page-id>.Wizard.Item.Text of the page at that position.
    assertXPathEquals("Incorrect text for first span of first item", fragment,
      "div/ul/li[1]/span[2]/text()", "Household");

    // Check sibling aria live element with parent div
    assertElementCount(
      "Wrong div count for first wizard progress bar item",
      fragment, "div/ul/li[1]/div", 1);
    // Only the item for the current page gets the hidden aria-live div. The other three are
    // asserted to have none.
    assertXPathEquals(
      "Wrong class for hidden aria live element on first wizard progress item",
      fragment, "div/ul/li[1]/div[1]/@class", "hideAriaLiveElement");
    assertXPathEquals(
      "Wrong aria live attribute on hidden aria live element for first wizard progress item",
      fragment, "div/ul/li[1]/div[1]/@aria-live", "polite");
    assertElementCount(
      "Wrong div count for first wizard progress bar item",
      fragment, "div/ul/li[1]/div[1]", 1);

    // Check <span> number and text for second progress bar item
    assertXPathEquals(
      "Incorrect class for second wizard progress bar item", fragment,
      "div/ul/li[2]/@class", "todo");

    assertElementCount("Wrong span count for second wizard progress bar item",
      fragment, "div/ul/li[2]/span", 2);
    assertXPathEquals("Incorrect class for first span of second item", fragment,
      "div/ul/li[2]/span[1]/@class", "num");
    assertXPathEquals("Incorrect text for first span of second item", fragment,
      "div/ul/li[2]/span[1]/text()", "2");
    assertXPathEquals("Incorrect class for second span of second item", fragment,
      "div/ul/li[2]/span[2]/@class", "txt");
    assertXPathEquals("Incorrect text for second span of second item", fragment,
      "div/ul/li[2]/span[2]/text()", "Person Details");

    // the second item should not have a sibling with a div element
    assertElementCount("Second wizard progress bar item should not have this hidden aria live element",
      fragment, "div/ul/li[2]/div", 0);

    // Check <span> number and text for third progress bar item
    assertXPathEquals(
      "Incorrect class for third wizard progress bar item", fragment,
      "div/ul/li[3]/@class", "todo");

    assertElementCount("Wrong span count for third wizard progress bar item",
      fragment, "div/ul/li[3]/span", 2);
    assertXPathEquals("Incorrect class for first span for third item", fragment,
      "div/ul/li[3]/span[1]/@class", "num");
    assertXPathEquals("Incorrect text for first span for third item", fragment,
      "div/ul/li[3]/span[1]/text()", "3");
    assertXPathEquals("Incorrect class for second span for third item", fragment,
      "div/ul/li[3]/span[2]/@class", "txt");
    assertXPathEquals("Incorrect text for second span for third item", fragment,
      "div/ul/li[3]/span[2]/text()", "Contacts");

    // the third item should not have a sibling with a div element
    assertElementCount("Third wizard progress bar item should not have this hidden aria live element",
      fragment, "div/ul/li[3]/div", 0);

    // Check <span> number and text for fourth progress bar item
    assertXPathEquals(
      "Incorrect class for fourth wizard progress bar item", fragment,
      "div/ul/li[4]/@class", "todo");

    assertElementCount("Wrong span count for fourth wizard progress bar item",
      fragment, "div/ul/li[4]/span", 2);
    assertXPathEquals("Incorrect class for first span for fourth item", fragment,
      "div/ul/li[4]/span[1]/@class", "num");
    assertXPathEquals("Incorrect text for first span for fourth item", fragment,
      "div/ul/li[4]/span[1]/text()", "4");
    assertXPathEquals("Incorrect class for second span for fourth item", fragment,
      "div/ul/li[4]/span[2]/@class", "txt");
    assertXPathEquals("Incorrect text for second span for fourth item", fragment,
      "div/ul/li[4]/span[2]/text()", "Finish");

    // the fourth item should not have a sibling with a div element
    assertElementCount("Fourth wizard progress bar item should not have this hidden aria live element",
      fragment, "div/ul/li[4]/div", 0);

    // check progress bar page description
    assertElementCount("Missing wizard progress bar page description element",
      fragment, "div/h2", 1);
    assertXPathEquals("Incorrect id for wizard progress bar page description",
      fragment, "div/h2/@id", "wizard-progress-bar-page-desc");

    assertElementCount("Wrong span count for page description element", fragment,
      "div/h2/span", 2);
    assertXPathEquals("Incorrect class for first page description span", fragment,
      "div/h2/span[1]/@class", "title");
    // Title and description come from the current page's Page.Title and Page.Desc keys. Only the
    // current page's pair is shown.
    assertXPathEquals("Incorrect text for first page description span", fragment,
      "div/h2/span[1]/text()", "Step 1: Household Details");
    assertXPathEquals("Incorrect class for first page description span", fragment,
      "div/h2/span[2]/@class", "desc");
    assertXPathEquals("Incorrect text for first page description span", fragment,
      "div/h2/span[2]/text()", "Capture some household details");
  }

  /**
   * Renders with page two current. The state classes and the aria-live div shift one item along
   * from the first-page test.
   */
  public void testRenderWizardProgressBarSecondPage()
    throws Exception {

    setPage("WizardSample_pageTwo");
    populateValidProperties();
    Component component = setUpComponent("WizardSampleOne");
    setUpPropertyResourceData("WizardSampleOne", wizardProgressBarProperties);

    DocumentFragment fragment = renderToFragment(component);

    // Check <document fragment>
    assertNotNull("Should not be null", fragment);
    assertElementCount("Wrong element count", fragment, "node()", 1);

    // Wrapper div with id="wizard-progress-bar"
    // Check <div id="wizard-progress-bar">
    assertElementCount("Wrong div count", fragment, "div", 1);

    // Check <ul id="wizard-progress-bar-crumbs">
    assertElementCount("Missing wizard progress bar items element", fragment,
      "div/ul", 1);

    // Check <li> wizard progress bar items
    // Check number of <li>
    assertElementCount("Wrong item count for wizard progress bar items",
      fragment, "div/ul/li", 4);

    // With page two current, the item just before it is "last-visited" and keeps the "first"
    // prefix.
    assertXPathEquals(
      "Incorrect class for first wizard progress bar item",
      fragment, "div/ul/li[1]/@class", "first last-visited");

    // Check <span> number and text for first progress bar item
    assertElementCount("Wrong span count for first wizard progress bar item",
      fragment, "div/ul/li[1]/span", 2);
    assertXPathEquals("Incorrect class for first span of first item", fragment,
      "div/ul/li[1]/span[1]/@class", "num");
    assertXPathEquals("Incorrect text for first span of first item", fragment,
      "div/ul/li[1]/span[1]/text()", "1");
    assertXPathEquals("Incorrect class for second span of first item", fragment,
      "div/ul/li[1]/span[2]/@class", "txt");
    assertXPathEquals("Incorrect text for first span of first item", fragment,
      "div/ul/li[1]/span[2]/text()", "Household");

    // the first item should not have a sibling with a div element
    assertElementCount("First wizard progress bar item should not have this hidden aria live element",
      fragment, "div/ul/li[1]/div", 0);

    // Check <span> number and text for second progress bar item
    assertXPathEquals(
      "Incorrect class for second wizard progress bar item", fragment,
      "div/ul/li[2]/@class", "current");

    assertElementCount("Wrong span count for second wizard progress bar item",
      fragment, "div/ul/li[2]/span", 2);
    assertXPathEquals("Incorrect class for first span of second item", fragment,
      "div/ul/li[2]/span[1]/@class", "num");
    assertXPathEquals("Incorrect text for first span of second item", fragment,
      "div/ul/li[2]/span[1]/text()", "2");
    assertXPathEquals("Incorrect class for second span of second item", fragment,
      "div/ul/li[2]/span[2]/@class", "txt");
    assertXPathEquals("Incorrect text for first span of second item", fragment,
      "div/ul/li[2]/span[2]/text()", "Person Details");

    // The aria-live div moves with the current item, here the second.
    assertElementCount(
      "Wrong div count for second wizard progress bar item",
      fragment, "div/ul/li[2]/div", 1);
    assertXPathEquals(
      "Wrong class for hidden aria live element on second wizard progress item",
      fragment, "div/ul/li[2]/div[1]/@class", "hideAriaLiveElement");
    assertXPathEquals(
      "Wrong aria live attribute on hidden aria live element for second wizard progress item",
      fragment, "div/ul/li[2]/div[1]/@aria-live", "polite");
    assertElementCount(
      "Wrong div count for second wizard progress bar item",
      fragment, "div/ul/li[2]/div[1]", 1);

    // Check <span> number and text for progress bar item
    assertXPathEquals(
      "Incorrect class for third wizard progress bar item", fragment,
      "div/ul/li[3]/@class", "todo");

    assertElementCount("Wrong span count for third wizard progress bar item",
      fragment, "div/ul/li[3]/span", 2);
    assertXPathEquals("Incorrect class for first span for third item", fragment,
      "div/ul/li[3]/span[1]/@class", "num");
    assertXPathEquals("Incorrect text for first span for third item", fragment,
      "div/ul/li[3]/span[1]/text()", "3");
    assertXPathEquals("Incorrect class for second span for third item", fragment,
      "div/ul/li[3]/span[2]/@class", "txt");
    assertXPathEquals("Incorrect text for first span for third item", fragment,
      "div/ul/li[3]/span[2]/text()", "Contacts");

    // the third item should not have a sibling with a div element
    assertElementCount("Wrong div count for second wizard progress bar item",
      fragment, "div/ul/li[3]/div", 0);
    assertElementCount("Third wizard progress bar item should not have this hidden aria live element",
      fragment, "div/ul/li[1]/div", 0);

    // Check <span> number and text for fourth progress bar item
    assertXPathEquals(
      "Incorrect class for fourth wizard progress bar item", fragment,
      "div/ul/li[4]/@class", "todo");

    assertElementCount("Wrong span count for fourth wizard progress bar item",
      fragment, "div/ul/li[4]/span", 2);
    assertXPathEquals("Incorrect class for first span for fourth item", fragment,
      "div/ul/li[4]/span[1]/@class", "num");
    assertXPathEquals("Incorrect text for first span for fourth item", fragment,
      "div/ul/li[4]/span[1]/text()", "4");
    assertXPathEquals("Incorrect class for second span for fourth item", fragment,
      "div/ul/li[4]/span[2]/@class", "txt");
    assertXPathEquals("Incorrect text for second span for fourth item", fragment,
      "div/ul/li[4]/span[2]/text()", "Finish");

    // the fourth item should not have a sibling with a div element
    assertElementCount("Wrong div count for second wizard progress bar item",
      fragment, "div/ul/li[4]/div", 0);
    assertElementCount("Fourth wizard progress bar item should not have this hidden aria live element",
      fragment, "div/ul/li[1]/div", 0);

    // check progress bar page description
    assertElementCount("Missing wizard progress bar page description element",
      fragment, "div/h2", 1);
    assertXPathEquals("Incorrect id for wizard progress bar page description",
      fragment, "div/h2/@id", "wizard-progress-bar-page-desc");

    assertElementCount("Wrong span count for page description element", fragment,
      "div/h2/span", 2);
    assertXPathEquals("Incorrect class for first page description span", fragment,
      "div/h2/span[1]/@class", "title");
    assertXPathEquals("Incorrect text for first page description span", fragment,
      "div/h2/span[1]/text()", "Step 2: Person Details");
    assertXPathEquals("Incorrect class for first page description span", fragment,
      "div/h2/span[2]/@class", "desc");
    assertXPathEquals("Incorrect text for first page description span", fragment,
      "div/h2/span[2]/text()", "Capture some person details");
  }

  /**
   * Renders with page three current. Unlike the first two page tests, the component takes its
   * property resource ID from a connector path instead of the property-resource-id parameter, so
   * both sources are exercised.
   */
  public void testRenderWizardProgressBarThirdPage()
    throws Exception {

    setPage("WizardSample_pageThree");
    populateValidProperties();

    // The ID includes the ".properties" suffix, matching what setUpComponent builds for the
    // parameter route.
    String propertyResourceID = "WizardSampleOne.properties";
    ComponentBuilder<?> cBuilder = ComponentBuilderFactory.createComponentBuilder();

    // The component reads the resource ID from this path. The value stored there must name the
    // same resource that setUpPropertyResourceData loads.
    Path sourcePath = ClientPaths.BOPI_PATH.extendPath("DISPLAY/wizardResourceID");

    cBuilder.setConnector(sourcePath, null);
    // set the path to the property resource ID
    setPathValue(sourcePath, propertyResourceID);
    // Resource data is keyed by "WizardSampleOne.properties", the same string placed at the source
    // path.
    setUpPropertyResourceData("WizardSampleOne", wizardProgressBarProperties);

    Component component = cBuilder.getComponent();

    DocumentFragment fragment = renderToFragment(component);

    // Check <document fragment>
    assertNotNull("Should not be null", fragment);
    assertElementCount("Wrong element count", fragment, "node()", 1);

    // Wrapper div with id="wizard-progress-bar"
    // Check <div id="wizard-progress-bar">
    assertElementCount("Wrong div count", fragment, "div", 1);

    // Check <ul id="wizard-progress-bar-crumbs">
    assertElementCount("Missing wizard progress bar items element", fragment,
      "div/ul", 1);

    // Check <li> wizard progress bar items
    // Check number of <li>
    assertElementCount("Wrong item count for wizard progress bar items",
      fragment, "div/ul/li", 4);

    // On page three, items two or more places before the current one are "visited" and the one
    // right before it is "last-visited", so item one reads "first visited".
    assertXPathEquals(
      "Incorrect class for first wizard progress bar item",
      fragment, "div/ul/li[1]/@class", "first visited");

    // Check <span> number and text for first progress bar item
    assertElementCount("Wrong span count for first wizard progress bar item",
      fragment, "div/ul/li[1]/span", 2);
    assertXPathEquals("Incorrect class for first span of first item", fragment,
      "div/ul/li[1]/span[1]/@class", "num");
    assertXPathEquals("Incorrect text for first span of first item", fragment,
      "div/ul/li[1]/span[1]/text()", "1");
    assertXPathEquals("Incorrect class for second span of first item", fragment,
      "div/ul/li[1]/span[2]/@class", "txt");
    assertXPathEquals("Incorrect text for first span of first item", fragment,
      "div/ul/li[1]/span[2]/text()", "Household");

    // the first item should not have a sibling with a div element
    assertElementCount("First wizard progress bar item should not have this hidden aria live element",
      fragment, "div/ul/li[1]/div", 0);

    // Check <span> number and text for second progress bar item
    assertXPathEquals(
      "Incorrect class for second wizard progress bar item", fragment,
      "div/ul/li[2]/@class", "last-visited");

    assertElementCount("Wrong span count for second wizard progress bar item",
      fragment, "div/ul/li[2]/span", 2);
    assertXPathEquals("Incorrect class for first span of second item", fragment,
      "div/ul/li[2]/span[1]/@class", "num");
    assertXPathEquals("Incorrect text for first span of second item", fragment,
      "div/ul/li[2]/span[1]/text()", "2");
    assertXPathEquals("Incorrect class for second span of second item", fragment,
      "div/ul/li[2]/span[2]/@class", "txt");
    assertXPathEquals("Incorrect text for first span of second item", fragment,
      "div/ul/li[2]/span[2]/text()", "Person Details");

    // the second item should not have a sibling with a div element
    assertElementCount("Second wizard progress bar item should not have this hidden aria live element",
      fragment, "div/ul/li[1]/div", 0);

    // Check <span> number and text for progress bar item
    assertXPathEquals(
      "Incorrect class for third wizard progress bar item", fragment,
      "div/ul/li[3]/@class", "current");

    assertElementCount("Wrong span count for third wizard progress bar item",
      fragment, "div/ul/li[3]/span", 2);
    assertXPathEquals("Incorrect class for first span for third item", fragment,
      "div/ul/li[3]/span[1]/@class", "num");
    assertXPathEquals("Incorrect text for first span for third item", fragment,
      "div/ul/li[3]/span[1]/text()", "3");
    assertXPathEquals("Incorrect class for second span for third item", fragment,
      "div/ul/li[3]/span[2]/@class", "txt");
    assertXPathEquals("Incorrect text for first span for third item", fragment,
      "div/ul/li[3]/span[2]/text()", "Contacts");

    // the third item should have a sibling with a div element to set the screen reader alert
    assertXPathEquals(
      "Wrong class for hidden aria live element on third wizard progress item",
      fragment, "div/ul/li[3]/div[1]/@class", "hideAriaLiveElement");
    assertXPathEquals(
      "Wrong aria live attribute on hidden aria live element for third wizard progress item",
      fragment, "div/ul/li[3]/div[1]/@aria-live", "polite");
    assertElementCount(
      "Wrong div count for third wizard progress bar item",
      fragment, "div/ul/li[3]/div[1]", 1);

    // Check <span> number and text for fourth progress bar item
    assertXPathEquals(
      "Incorrect class for fourth wizard progress bar item", fragment,
      "div/ul/li[4]/@class", "todo");

    assertElementCount("Wrong span count for fourth wizard progress bar item",
      fragment, "div/ul/li[4]/span", 2);
    assertXPathEquals("Incorrect class for first span for fourth item", fragment,
      "div/ul/li[4]/span[1]/@class", "num");
    assertXPathEquals("Incorrect text for first span for fourth item", fragment,
      "div/ul/li[4]/span[1]/text()", "4");
    assertXPathEquals("Incorrect class for second span for fourth item", fragment,
      "div/ul/li[4]/span[2]/@class", "txt");
    assertXPathEquals("Incorrect text for second span for fourth item", fragment,
      "div/ul/li[4]/span[2]/text()", "Finish");

    // the fourth item should not have a sibling with a div element
    assertElementCount("Fourth wizard progress bar item should not have this hidden aria live element",
      fragment, "div/ul/li[1]/div", 0);

    // check progress bar page description
    assertElementCount("Missing wizard progress bar page description element",
      fragment, "div/h2", 1);
    assertXPathEquals("Incorrect id for wizard progress bar page description",
      fragment, "div/h2/@id", "wizard-progress-bar-page-desc");

    assertElementCount("Wrong span count for page description element", fragment,
      "div/h2/span", 2);
    assertXPathEquals("Incorrect class for first page description span", fragment,
      "div/h2/span[1]/@class", "title");
    assertXPathEquals("Incorrect text for first page description span", fragment,
      "div/h2/span[1]/text()", "Step 3: Contact Details");
    assertXPathEquals("Incorrect class for first page description span", fragment,
      "div/h2/span[2]/@class", "desc");
    assertXPathEquals("Incorrect text for first page description span", fragment,
      "div/h2/span[2]/text()", "Capture some contact details");
  }

  /**
   * Renders with the last page current, using the connector path like the third-page test. Every
   * earlier item is visited and the aria-live div sits on item four.
   */
  public void testRenderWizardProgressBarFourthPage()
    throws Exception {

    setPage("WizardSample_finishPage");
    populateValidProperties();

    String propertyResourceID = "WizardSampleOne.properties";
    ComponentBuilder<?> cBuilder = ComponentBuilderFactory.createComponentBuilder();

    Path sourcePath = ClientPaths.BOPI_PATH.extendPath("DISPLAY/wizardResourceID");

    cBuilder.setConnector(sourcePath, null);
    // set the path to the property resource ID
    setPathValue(sourcePath, propertyResourceID);
    setUpPropertyResourceData("WizardSampleOne", wizardProgressBarProperties);

    Component component = cBuilder.getComponent();

    DocumentFragment fragment = renderToFragment(component);

    // Check <document fragment>
    assertNotNull("Should not be null", fragment);
    assertElementCount("Wrong element count", fragment, "node()", 1);

    // Wrapper div with id="wizard-progress-bar"
    // Check <div id="wizard-progress-bar">
    assertElementCount("Wrong div count", fragment, "div", 1);

    // Check <ul id="wizard-progress-bar-crumbs">
    assertElementCount("Missing wizard progress bar items element", fragment,
      "div/ul", 1);

    // Check <li> wizard progress bar items
    // Check number of <li>
    assertElementCount("Wrong item count for wizard progress bar items",
      fragment, "div/ul/li", 4);

    // On the last page, items one and two are "visited", three is "last-visited" and four is
    // "current". The final item's class is exactly "current", with no positional class added.
    assertXPathEquals(
      "Incorrect class for first wizard progress bar item",
      fragment, "div/ul/li[1]/@class", "first visited");

    // Check <span> number and text for first progress bar item
    assertElementCount("Wrong span count for first wizard progress bar item",
      fragment, "div/ul/li[1]/span", 2);
    assertXPathEquals("Incorrect class for first span of first item", fragment,
      "div/ul/li[1]/span[1]/@class", "num");
    assertXPathEquals("Incorrect text for first span of first item", fragment,
      "div/ul/li[1]/span[1]/text()", "1");
    assertXPathEquals("Incorrect class for second span of first item", fragment,
      "div/ul/li[1]/span[2]/@class", "txt");
    assertXPathEquals("Incorrect text for first span of first item", fragment,
      "div/ul/li[1]/span[2]/text()", "Household");

    // the first item should not have a sibling with a div element
    assertElementCount("First wizard progress bar item should not have this hidden aria live element",
      fragment, "div/ul/li[1]/div", 0);

    // Check <span> number and text for second progress bar item
    assertXPathEquals(
      "Incorrect class for second wizard progress bar item", fragment,
      "div/ul/li[2]/@class", "visited");

    assertElementCount("Wrong span count for second wizard progress bar item",
      fragment, "div/ul/li[2]/span", 2);
    assertXPathEquals("Incorrect class for first span of second item", fragment,
      "div/ul/li[2]/span[1]/@class", "num");
    assertXPathEquals("Incorrect text for first span of second item", fragment,
      "div/ul/li[2]/span[1]/text()", "2");
    assertXPathEquals("Incorrect class for second span of second item", fragment,
      "div/ul/li[2]/span[2]/@class", "txt");
    assertXPathEquals("Incorrect text for first span of second item", fragment,
      "div/ul/li[2]/span[2]/text()", "Person Details");

    // the second item should not have a sibling with a div element
    assertElementCount("Second wizard progress bar item should not have this hidden aria live element",
      fragment, "div/ul/li[1]/div", 0);

    // Check <span> number and text for progress bar item
    assertXPathEquals("Incorrect class for third wizard progress bar item",
      fragment,
      "div/ul/li[3]/@class", "last-visited");

    assertElementCount("Wrong span count for third wizard progress bar item",
      fragment, "div/ul/li[3]/span", 2);
    assertXPathEquals("Incorrect class for first span for third item", fragment,
      "div/ul/li[3]/span[1]/@class", "num");
    assertXPathEquals("Incorrect text for first span for third item", fragment,
      "div/ul/li[3]/span[1]/text()", "3");
    assertXPathEquals("Incorrect class for second span for third item", fragment,
      "div/ul/li[3]/span[2]/@class", "txt");
    assertXPathEquals("Incorrect text for first span for third item", fragment,
      "div/ul/li[3]/span[2]/text()", "Contacts");

    // the third item should not have sibling with a div element for setting the screen reader alert
    assertElementCount("Third wizard progress bar item should not have this hidden aria live element",
      fragment, "div/ul/li[1]/div", 0);

    // Check <span> number and text for fourth progress bar item
    assertXPathEquals(
      "Incorrect class for fourth wizard progress bar item", fragment,
      "div/ul/li[4]/@class", "current");

    assertElementCount("Wrong span count for fourth wizard progress bar item",
      fragment, "div/ul/li[4]/span", 2);
    assertXPathEquals("Incorrect class for first span for fourth item", fragment,
      "div/ul/li[4]/span[1]/@class", "num");
    assertXPathEquals("Incorrect text for first span for fourth item", fragment,
      "div/ul/li[4]/span[1]/text()", "4");
    assertXPathEquals("Incorrect class for second span for fourth item", fragment,
      "div/ul/li[4]/span[2]/@class", "txt");
    assertXPathEquals("Incorrect text for second span for fourth item", fragment,
      "div/ul/li[4]/span[2]/text()", "Finish");

    // the fourth item should have sibling with a div element for setting the screen reader alert
    assertXPathEquals(
      "Wrong class for hidden aria live element on fourth wizard progress item",
      fragment, "div/ul/li[4]/div[1]/@class", "hideAriaLiveElement");
    assertXPathEquals(
      "Wrong aria live attribute on hidden aria live element for fourth wizard progress item",
      fragment, "div/ul/li[4]/div[1]/@aria-live", "polite");
    assertElementCount(
      "Wrong div count for fourth wizard progress bar item",
      fragment, "div/ul/li[4]/div[1]", 1);

    // check progress bar page description
    assertElementCount("Missing wizard progress bar page description element",
      fragment, "div/h2", 1);
    assertXPathEquals("Incorrect id for wizard progress bar page description",
      fragment, "div/h2/@id", "wizard-progress-bar-page-desc");

    assertElementCount("Wrong span count for page description element", fragment,
      "div/h2/span", 2);
    assertXPathEquals("Incorrect class for first page description span", fragment,
      "div/h2/span[1]/@class", "title");
    assertXPathEquals("Incorrect text for first page description span", fragment,
      "div/h2/span[1]/text()", "Step 4: Finish Page");
    assertXPathEquals("Incorrect class for first page description span", fragment,
      "div/h2/span[2]/@class", "desc");
    assertXPathEquals("Incorrect text for first page description span", fragment,
      "div/h2/span[2]/text()", "Finish capturing the details");
  }

  /**
   * Tests to check whether exception is thrown when the property resource ID
   * is not set.
   *
   * @throws Exception
   */
  public void testRenderResourcePropertyIDNotSet()
    throws Exception {

    // The builder gets no parameter and no connector, which is the condition under test.
    // Properties are still loaded so that no other missing value can trigger an error first.
    ComponentBuilder<?> cBuilder = ComponentBuilderFactory.createComponentBuilder();

    populateValidProperties();
    setUpPropertyResourceData("WizardSampleOne", wizardProgressBarProperties);

    try {
      // The caller handler should throw an exception indicating the property
      // resource ID is not set.
      renderToFragment(cBuilder.getComponent());
      // This fail is reached only if rendering returns normally. The catch below takes Exception
      // only, so the failure must be raised as a throwable outside Exception to reach the test
      // runner.
      fail("Expected exception for required property not being found.");
    } catch (Exception e) {
      // With neither a property-resource-id parameter nor a connector, the renderer has no
      // resource ID to read. The expected error is a ClientPlugInException with code -121806, no
      // cause, and the renderer class name as its only argument.
      assertErrorEquals("Wrong error message.",
        ClientPlugInException.class,
        null, -121806,
        e);
      assertErrorArgsEqual("Bad args: plug-in class", e,
        new String[] { WizardProgressBarRenderer.class.getName() });
    }
  }

  /**
   * Test case to test the number of wizard progress bar items property is
   * not set.
   *
   * @throws Exception the error.
   */
  public void testRenderNumberWizardPagesPropertyNotSet()
    throws Exception {

    setPage("WizardSample_pageOne");
    Component component = setUpComponent("WizardSampleOne");
    // Only the page count is left out. The other flags keep every page-one key, so the failure can
    // come only from the count.
    populatePropertiesForExceptionTesting(false, true, true, true, true);
    setUpPropertyResourceData("WizardSampleOne", wizardProgressBarProperties);

    try {
      // The caller handler should throw an exception indicating one
      // of the mandatory properties is missing.
      renderToFragment(component);
      fail("Expected an exception for missing property");
    } catch (Exception e) {
      // The first get call in the render method is getting the number of wizard
      // progress bar items.
      assertErrorEquals("Wrong error.", DataAccessException.class,
        DataAccessException.class,
        -121615, e);
      // The argument is the full resource path with the key in brackets, matching how
      // setUpPropertyResourceData writes each entry.
      assertErrorArgsEqual("Wrong argument.", e,
        new String[] { RESOURCE_PROPERTY_PATH
                       + "[Number.Wizard.Pages]" });
      // The outer -121615 error wraps a -121602 error as its cause, and both are
      // DataAccessException. The cast requires the cause to be an Exception.
      Exception e2 = (Exception) e.getCause();
      assertErrorEquals("Wrong error.", DataAccessException.class, null,
        -121602, e2);
    }
  }

  /**
   * Test case to test not setting one of the Wizard.Item.Text property.
   *
   * @throws Exception the error.
   */
  public void testRenderWizardItemTextPropertyNotSet()
    throws Exception {

    setPage("WizardSample_pageOne");
    Component component = setUpComponent("WizardSampleOne");
    // Only the page-one item text is left out. The error names
    // WizardSample_pageOne.Wizard.Item.Text, so the renderer resolves Wizard.PageID.1 to the page
    // id and uses that id as the key prefix.
    populatePropertiesForExceptionTesting(true, false, true, true, true);
    setUpPropertyResourceData("WizardSampleOne", wizardProgressBarProperties);

    try {
      // The caller handler should throw an exception indicating one
      // of the mandatory properties is missing.
      renderToFragment(component);
      fail("Expected an exception for missing property");
    } catch (Exception e) {
      assertErrorEquals("Wrong error.", DataAccessException.class,
        DataAccessException.class,
        -121615, e);
      assertErrorArgsEqual("Wrong argument.", e,
        new String[] { RESOURCE_PROPERTY_PATH
                       + "[WizardSample_pageOne.Wizard.Item.Text]" });
      Exception e2 = (Exception) e.getCause();
      assertErrorEquals("Wrong error.", DataAccessException.class, null,
        -121602, e2);
    }
  }

  /**
   * Test case to test not setting one of the Wizard.Page.Title property.
   *
   * @throws Exception the error.
   */
  public void testRenderWizardPageTitlePropertyNotSet()
    throws Exception {

    setPage("WizardSample_pageOne");
    populateValidProperties();
    Component component = setUpComponent("WizardSampleOne");
    // Only the page-one title key is left out, so the error must name
    // WizardSample_pageOne.Wizard.Page.Title.
    populatePropertiesForExceptionTesting(true, true, false, true, true);
    setUpPropertyResourceData("WizardSampleOne", wizardProgressBarProperties);

    try {
      // The caller handler should throw an exception indicating one
      // of the mandatory properties is missing.
      renderToFragment(component);
      fail("Expected an exception for missing property");
    } catch (Exception e) {
      assertErrorEquals("Wrong error.", DataAccessException.class,
        DataAccessException.class,
        -121615, e);
      assertErrorArgsEqual("Wrong argument.", e,
        new String[] { RESOURCE_PROPERTY_PATH
                       + "[WizardSample_pageOne.Wizard.Page.Title]" });
      Exception e2 = (Exception) e.getCause();
      assertErrorEquals("Wrong error.", DataAccessException.class, null,
        -121602, e2);
    }
  }

  /**
   * Test case to test not setting one of the Wizard.Page.Desc property.
   *
   * @throws Exception the error.
   */
  public void testRenderWizardPageDescPropertyNotSet()
    throws Exception {

    setPage("WizardSample_pageOne");
    populateValidProperties();
    Component component = setUpComponent("WizardSampleOne");
    // Only the page-one description key is left out, so the error must name
    // WizardSample_pageOne.Wizard.Page.Desc.
    populatePropertiesForExceptionTesting(true, true, true, false, true);
    setUpPropertyResourceData("WizardSampleOne", wizardProgressBarProperties);

    try {
      // The caller handler should throw an exception indicating one
      // of the mandatory properties is missing.
      renderToFragment(component);
      fail("Expected an exception for missing property");
    } catch (Exception e) {
      assertErrorEquals("Wrong error.", DataAccessException.class,
        DataAccessException.class,
        -121615, e);
      assertErrorArgsEqual("Wrong argument.", e,
        new String[] { RESOURCE_PROPERTY_PATH
                       + "[WizardSample_pageOne.Wizard.Page.Desc]" });
      Exception e2 = (Exception) e.getCause();
      assertErrorEquals("Wrong error.", DataAccessException.class, null,
        -121602, e2);
    }
  }

  /**
   * Test case to test not setting one of the Wizard.PageID property.
   *
   * @throws Exception the error.
   */
  public void testRenderWizardPageIDPropertyNotSet()
    throws Exception {

    setPage("WizardSample_pageOne");
    populateValidProperties();
    Component component = setUpComponent("WizardSampleOne");
    // The error names Wizard.PageID.1 and not any page-prefixed key, because the page id is needed
    // before those keys can be formed.
    populatePropertiesForExceptionTesting(true, true, true, true, false);
    setUpPropertyResourceData("WizardSampleOne", wizardProgressBarProperties);

    try {
      // The caller handler should throw an exception indicating one
      // of the mandatory properties is missing.
      renderToFragment(component);
      fail("Expected an exception for missing property");
    } catch (Exception e) {
      assertErrorEquals("Wrong error.", DataAccessException.class,
        DataAccessException.class,
        -121615, e);
      assertErrorArgsEqual("Wrong argument.", e,
        new String[] { RESOURCE_PROPERTY_PATH
                       + "[Wizard.PageID.1]" });
      Exception e2 = (Exception) e.getCause();
      assertErrorEquals("Wrong error.", DataAccessException.class, null,
        -121602, e2);
    }
  }

  /**
   * Test case to test the number of pages property not being a numeric value.
   *
   * If the renderer can't obtain a numeric value from the number of wizard
   * pages property then an exception is thrown.
   *
   * @throws Exception the error.
   */
  public void testRenderNumberWizardPagesPropertyNotNumeric()
    throws Exception {

    setPage("WizardSample_pageOne");
    populatePropertiesForExceptionTesting(true, true, true, true, true);
    // over write the number of pages property setting it to a non-numeric value.
    wizardProgressBarProperties.put("Number.Wizard.Pages", "not-numeric");
    Component component = setUpComponent("WizardSampleOne");
    setUpPropertyResourceData("WizardSampleOne", wizardProgressBarProperties);

    try {
      // The caller handler should throw an exception indicating the
      // property value is not numeric.
      renderToFragment(component);
      fail("Expected an exception for a non-numeric property");
    } catch (Exception e) {
      // All page keys are present, so the only fault is the count value. The error carries the
      // key, the renderer class name and the raw value, in that order.
      assertErrorEquals("Wrong error message.",
        ClientPlugInException.class,
        null, -121807, e);
      assertErrorArgsEqual("Bad args: property name, plug-in class, property value", e,
        new String[] { "Number.Wizard.Pages",
                       WizardProgressBarRenderer.class.getName(), "not-numeric" });
    }
  }

  /**
   * Test checking the number of wizard pages property is not less than 1.
   *
   * If the number of wizard pages properties specified is less than 1 then
   * the renderer will fail to draw the wizard progress bar.
   * @throws Exception the error.
   */
  public void testRenderNumberWizardPagesPropertySetToZero()
    throws Exception {

    setPage("WizardSample_pageOne");
    populatePropertiesForExceptionTesting(true, true, true, true, true);
    wizardProgressBarProperties.put("Number.Wizard.Pages", "0");
    Component component = setUpComponent("WizardSampleOne");
    setUpPropertyResourceData("WizardSampleOne", wizardProgressBarProperties);

    try {
      // The caller handler should throw an exception indicating the
      // property value is invalid.
      renderToFragment(component);
      fail("Expected an exception for numeric property set to zero");
    } catch (Exception e) {
      // Zero parses as a number but is still rejected, with code -121808 rather than the
      // non-numeric -121807. The arguments also carry the raw value "0" as a third entry.
      assertErrorEquals("Wrong error message.",
        ClientPlugInException.class,
        null, -121808, e);
      assertErrorArgsEqual("Bad args: property name, plug-in class", e,
        new String[] { "Number.Wizard.Pages",
                       WizardProgressBarRenderer.class.getName(), "0" });
    }
  }

  /**
   * Test checking the number of wizard pages property is not less than 1.
   *
   * If the number of wizard pages properties specified is less than 1 then
   * the renderer will fail to draw the wizard progress bar.
   * @throws Exception the error.
   */
  public void testRenderNumberWizardPagesPropertyLessThanZero()
    throws Exception {

    setPage("WizardSample_pageOne");
    populatePropertiesForExceptionTesting(true, true, true, true, true);
    wizardProgressBarProperties.put("Number.Wizard.Pages", "-2");
    Component component = setUpComponent("WizardSampleOne");
    setUpPropertyResourceData("WizardSampleOne", wizardProgressBarProperties);

    try {
      // The caller handler should throw an exception indicating the
      // property value is invalid.
      renderToFragment(component);
      fail("Expected an exception for a numeric property less than zero");
    } catch (Exception e) {
      // A negative count takes the same -121808 path as zero, so any value below 1 is rejected
      // alike. The raw "-2" is echoed as the third argument.
      assertErrorEquals("Wrong error message.",
        ClientPlugInException.class,
        null, -121808, e);
      assertErrorArgsEqual("Bad args: property name, plug-in class", e,
        new String[] { "Number.Wizard.Pages",
                       WizardProgressBarRenderer.class.getName(), "-2" });
    }
  }

  /**
   * Test case to test the number of pages property exceeds the actual
   * properties specified.
   *
   * @throws Exception the error.
   */
  public void testRenderNumberOfPagesExceedsActualPropertiesSpecified()
    throws Exception {

    setPage("WizardSample_pageOne");
    Component component = setUpComponent("WizardSampleOne");
    populatePropertiesForExceptionTesting(true, true, true, true, true);
    // populatePropertiesForExceptionTesting defines keys for page one only, so raising the count
    // to 4 makes the renderer look up Wizard.PageID.2 and fail there. This shows page ids are read
    // in order from 1, and the first missing one stops the render.
    wizardProgressBarProperties.put("Number.Wizard.Pages", "4");
    setUpPropertyResourceData("WizardSampleOne", wizardProgressBarProperties);

    try {
      // The caller handler should throw an exception indicating one
      // of the mandatory properties is missing.
      renderToFragment(component);
      fail("Expected an exception for missing property");
    } catch (Exception e) {
      // we expect the render method to try creating a progress bar item
      // for the next page in the list, which doesn't exist and it will fail
      // to find.
      assertErrorEquals("Wrong error.", DataAccessException.class,
        DataAccessException.class,
        -121615, e);
      // Page two's id key is named, since none of page two's other keys can be built without it.
      assertErrorArgsEqual("Wrong argument.", e,
        new String[] { RESOURCE_PROPERTY_PATH
                       + "[Wizard.PageID.2]" });
      Exception e2 = (Exception) e.getCause();
      assertErrorEquals("Wrong error.", DataAccessException.class, null,
        -121602, e2);
    }
  }

  /*
   * Populates the valid properties.
   */
  private void populateValidProperties()
    throws Exception {

    // A fresh object on each call, so keys from an earlier test never carry over. There are four
    // pages: Wizard.PageID.n maps position n to a page id, and that id prefixes the page's
    // Item.Text, Page.Title and Page.Desc keys.
    wizardProgressBarProperties = new Properties();
    wizardProgressBarProperties.put("Number.Wizard.Pages",
      "4");
    wizardProgressBarProperties.put("WizardSample_pageOne.Wizard.Item.Text",
      "Household");

    wizardProgressBarProperties.put("WizardSample_pageOne.Wizard.Page.Title",
      "Step 1: Household Details");
    wizardProgressBarProperties.put("WizardSample_pageOne.Wizard.Page.Desc",
      "Capture some household details");
    wizardProgressBarProperties.put("Wizard.PageID.1",
      "WizardSample_pageOne");

    wizardProgressBarProperties.put("WizardSample_pageTwo.Wizard.Item.Text",
      "Person Details");
    wizardProgressBarProperties.put("WizardSample_pageTwo.Wizard.Page.Title",
      "Step 2: Person Details");
    wizardProgressBarProperties.put("WizardSample_pageTwo.Wizard.Page.Desc",
      "Capture some person details");
    wizardProgressBarProperties.put("Wizard.PageID.2",
      "WizardSample_pageTwo");

    wizardProgressBarProperties.put("WizardSample_pageThree.Wizard.Item.Text",
      "Contacts");
    wizardProgressBarProperties.put("WizardSample_pageThree.Wizard.Page.Title",
      "Step 3: Contact Details");
    wizardProgressBarProperties.put("WizardSample_pageThree.Wizard.Page.Desc",
      "Capture some contact details");
    wizardProgressBarProperties.put("Wizard.PageID.3",
      "WizardSample_pageThree");

    wizardProgressBarProperties.put("WizardSample_finishPage.Wizard.Item.Text",
      "Finish");
    wizardProgressBarProperties.put("WizardSample_finishPage.Wizard.Page.Title",
      "Step 4: Finish Page");
    wizardProgressBarProperties.put("WizardSample_finishPage.Wizard.Page.Desc",
      "Finish capturing the details");
    wizardProgressBarProperties.put("Wizard.PageID.4",
      "WizardSample_finishPage");
  }

  /**
   * Populates the properties for testing scenarios in which the user has not
   * supplied all the necessary property values that the renderer requires to infer
   * the wizard items.
   *
   * @param addNumberWizardPagesProp should the "Number.Wizard.Pages" property be added.
   *
   * @param addWizardItemTextProp should the "&lt;page-identifier&gt;.Wizard.Item.Text" property
   *          be added.
   *
   * @param addWizardPageTitleProp should the "&lt;page-identifier&gt;.Wizard.Page.Title" property
   *          be added.
   *
   * @param addWizardPageDescProp should the "&lt;page-identifier&gt;.Wizard.Page.Desc" property
   *          be added.
   *
   * @param addWizardPageIDProp should the "Wizard.PageID" property be added.
   *
   * @throws Exception the error.
   */
  private void populatePropertiesForExceptionTesting(boolean addNumberWizardPagesProp,
    boolean addWizardItemTextProp, boolean addWizardPageTitleProp,
    boolean addWizardPageDescProp, boolean addWizardPageIDProp)
    throws Exception {

    // Describes a single-page wizard. Number.Wizard.Pages is "1" and only page-one keys can be
    // added, with each false flag leaving out exactly one of them.
    wizardProgressBarProperties = new Properties();

    if (addNumberWizardPagesProp) {
      wizardProgressBarProperties.put("Number.Wizard.Pages",
        "1");
    }
    if (addWizardItemTextProp) {
      wizardProgressBarProperties.put("WizardSample_pageOne.Wizard.Item.Text",
        "Household");
    }
    if (addWizardPageTitleProp) {
      wizardProgressBarProperties.put("WizardSample_pageOne.Wizard.Page.Title",
        "Step 1: Household Details");
    }
    if (addWizardPageDescProp) {
      wizardProgressBarProperties.put("WizardSample_pageOne.Wizard.Page.Desc",
        "Capture some household details");
    }
    if (addWizardPageIDProp) {
      wizardProgressBarProperties.put("Wizard.PageID.1",
        "WizardSample_pageOne");
    }
  }

  /**
   * Creates and sets up the wizard progress bar component.
   *
   * @param wizardResourcePropertyID the resource property ID of the wizard
   *          properties file.
   *
   * @return the built component.
   *
   * @throws Exception the error.
   */
  private Component setUpComponent(String wizardResourcePropertyID)
    throws Exception {

    // Both this parameter value and the resource key in setUpPropertyResourceData append
    // ".properties", so the same base name must be passed to both.
    String propertyResourceID = wizardResourcePropertyID + ".properties";

    ComponentBuilder<?> cBuilder = ComponentBuilderFactory.createComponentBuilder();

    // set the property resource ID parameter
    cBuilder.setParameter(PROPERTY_RESOURCE_ID, propertyResourceID);

    // Only the property-resource-id parameter is set; no connector is attached.
    return cBuilder.getComponent();
  }

  /**
   * Sets up the property resource data in the path index.
   *
   * @param wizardResourcePropertyID the resource property ID of the wizard properties file.
   *
   * @param properties the properties data of the wizard
   *
   * @throws Exception the error.
   */
  private void setUpPropertyResourceData(String wizardResourcePropertyID,
    Properties properties)
    throws Exception {

    // After loading the properties, this method also stores a UserAgent under the session scope,
    // so every test that loads resource data has one in place.
    String propertyResourceID = wizardResourcePropertyID + ".properties";

    // Set the property resource values in the index
    for (Object objPropertyKey : properties.keySet()) {
      // Each key becomes its own path value. For example, key Wizard.PageID.1 goes to
      // APP_PROP_RESOURCE_PATH + "/WizardSampleOne.properties[Wizard.PageID.1]". Keys left out are
      // never written, which is what produces the missing-property errors. Error arguments are
      // compared against RESOURCE_PROPERTY_PATH in the same bracket form, so that constant must
      // name this same location.
      setPathValue(ClientPaths.APP_PROP_RESOURCE_PATH + "/" + propertyResourceID
        + "[" + objPropertyKey.toString() + "]",
        properties.getProperty(objPropertyKey.toString()));
    }

    // set up a user agent object
    setPathRawValue(ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath("session",
      "ua-session-key"), new UserAgent(null));

  }
}
