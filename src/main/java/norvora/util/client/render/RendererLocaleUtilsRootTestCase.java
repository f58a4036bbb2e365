package norvora.util.client.render;

import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.internal.DefaultRendererContext;
import norvora.util.common.path.MockDataAccessorFactory;

import junit.framework.TestCase;

/**
 * Tests the locale link of a client URL that is the application's root.
 */
public class RendererLocaleUtilsRootTestCase extends TestCase {

  /**
   * Tests that the link goes to a resource of the application.
   */
  public void testApplicationRootURL() throws Exception {

    MockDataAccessorFactory factory = new MockDataAccessorFactory();
    factory.setPathValue(ClientPaths.REQUEST_PATH_INFO_PATH.extendPath("client-url"),
      "http://server:9080/TabTest");
    // The client URL has no path below "/TabTest", so that is the application root, and the
    // relative resource becomes "/TabTest/Person_home" before it is encoded.
    assertEquals("/TabTest/servlet/locale?l=en&r=%2FTabTest%2FPerson_home",
      RendererLocaleUtils.constructLocaleSetterPath("en", "Person_home",
        new DefaultRendererContext(null, null, null, factory.newDataAccessor(), null, null)));
  }

}
