/*
 * Collects the component renderer test case classes into one JUnit 3 suite, reached through the
 * static suite method that JUnit runners look up by name. The private constructor blocks
 * instances, so suite() is the only entry point. Each call builds a new TestSuite and registers
 * every test case class with addTestSuite, which turns each public method whose name starts with
 * "test" into a test run on a fresh instance of that class. Tests run in the order the classes are
 * added.
 */
package norvora.util.client.render.component;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * This class represents a JUnit TestSuite for the component renderer test
 * cases.
 */

public final class ComponentRendererTestSuite {
  
  // *****************************************************************
  // Private constructor - so no direct instances of this test suite
  // can be created.
  // *****************************************************************
  private ComponentRendererTestSuite() {

  };

  // *****************************************************************
  // Public methods.
  // *****************************************************************

  public static Test suite() {

    // A new suite on every call, so calling suite() again does not pile up repeated registrations.
    TestSuite suite = new TestSuite();

    // Add all renderer test cases for rendering the model components.
    suite.addTestSuite(AboutBoxRendererTestCase.class);

    // TestSuite keeps whatever is added without checking for duplicates, so listing a class twice
    // would run its tests twice.
    suite.addTestSuite(ActionControlRendererTestCase.class);
    suite.addTestSuite(ActionControlRendererInlineButtonTestCase.class);

    suite.addTestSuite(ActionMenuRendererTestCase.class);
    suite.addTestSuite(ActionSetRendererTestCase.class);
    suite.addTestSuite(ApplicationBannerRendererTestCase.class);
    suite.addTestSuite(ApplicationMenuRendererTestCase.class);
    suite.addTestSuite(ApplicationRendererTestCase.class);
    suite.addTestSuite(ApplicationSkipLinkRendererTestCase.class);
    suite.addTestSuite(ApplicationSearchPanelRendererTestCase.class);
    // None of these classes is imported, so each simple name must resolve to a class in this same
    // package or the file will not compile.
    suite.addTestSuite(BorderLayoutRendererTestCase.class);
    suite.addTestSuite(ConditionalRendererTestCase.class);
    suite.addTestSuite(ContainerElementRendererTestCase.class);
    suite.addTestSuite(ContentHeadingRendererTestCase.class);
    suite.addTestSuite(ContentPanelRendererTestCase.class);
    suite.addTestSuite(DetailsPanelRendererTestCase.class);
    suite.addTestSuite(DynamicUIMRendererTestCase.class);

    suite.addTestSuite(ExpandableListCellRendererTestCase.class);
    suite.addTestSuite(ExpandableListRowRendererTestCase.class);
    
    suite.addTestSuite(FlowLayoutRendererTestCase.class);
    suite.addTestSuite(HiddenInputRendererTestCase.class);
    suite.addTestSuite(InformationalRendererTestCase.class);
    suite.addTestSuite(InPageNavRendererTestCase.class);
    
    suite.addTestSuite(LabelRendererTestCase.class);
    suite.addTestSuite(ListRendererTestCase.class);
    
    suite.addTestSuite(ListSingleSelectWidgetRendererTestCase.class);

    suite.addTestSuite(LiteralRendererTestCase.class);
    suite.addTestSuite(MandatoryIndicatorTextRendererTestCase.class);
    suite.addTestSuite(MenuBarRendererTestCase.class);
    suite.addTestSuite(OptimalBrowserMsgRendererTestCase.class);
    suite.addTestSuite(PageContentTitleRendererTestCase.class);
    suite.addTestSuite(PageDescriptionRendererTestCase.class);
    suite.addTestSuite(PageRendererTestCase.class);
    suite.addTestSuite(PageTitleRendererTestCase.class);
    suite.addTestSuite(PageToolbarRendererTestCase.class);

    suite.addTestSuite(ProtoContentHeadingRendererTestCase.class);
    suite.addTestSuite(ScrollPaneRendererTestCase.class);
    suite.addTestSuite(SectionShortcutPanelRendererTestCase.class);
    suite.addTestSuite(ServerInterfaceRendererTestCase.class);
    suite.addTestSuite(SetRequestAttributeRendererTestCase.class);
    suite.addTestSuite(SimpleClusterBodyRendererTestCase.class);
    suite.addTestSuite(SimpleInnerClusterBodyRendererTestCase.class);
    suite.addTestSuite(SimpleListBodyRendererTestCase.class);
    suite.addTestSuite(SmartPanelRendererTestCase.class);
    suite.addTestSuite(WindowOptionsRendererTestCase.class);
    suite.addTestSuite(WizardProgressBarRendererTestCase.class);
    // This entry breaks the alphabetical order of the list, but its position only decides when its
    // tests run.
    suite.addTestSuite(NavigationTabRendererTestCase.class);


    // The suite is only assembled here, and the caller runs it.
    return suite;
  }

}
