package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Connector;
import norvora.util.client.model.internal.DefaultComponent;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.client.view.ComponentRenderer;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.DocumentFragment;

/**
 * Tests ServerInterfaceRenderer. setUp builds a complete, valid server-interface component, and
 * each failure test breaks exactly one setting of it.
 */
public class ServerInterfaceRendererTestCase extends
    AbstractComponentRendererTestCase {

  private ComponentBuilder<Component> siBuilder;
  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  public void setUp() throws Exception {
    super.setUp();

    // setup server-interface component
    siBuilder = ComponentBuilderFactory.createComponentBuilder();
    // The name and four parameters below are the settings the failure tests set to null, blank or
    // an unknown value.
    siBuilder.setName("server-interface");
    siBuilder.setParameter("norvora-util-duim::si-phase", "DISPLAY");
    siBuilder.setParameter("norvora-util-duim::si-class", "test");
    siBuilder.setParameter("norvora-util-duim::si-operation", "operation");
    siBuilder.setParameter("norvora-util-duim::si-name", "helper");

  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  protected Class<? extends ComponentRenderer<Component>> getRendererClass() {
    return ServerInterfaceRenderer.class;
  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

  }
  
  // ___________________________________________________________________________
  /**
   * Tests that the SI is successfully called and that it accepts the value from
   * the passed in data path and copies it to the specified target path
   *
   * @throws Exception -
   *           test fails if an exception occurs.
   */
  public void testDisplayPhaseSI() throws Exception {
    // The map is final so the anonymous Runnables below can write into it and show which actions
    // ran.
    final Map<String, String> actions = new HashMap<String, String>();

    // Initialise connector source and target values
    setPathValue("/data/si/display/caseID", "256");
    // The target starts at "296", so a successful copy of "256" from the source can be observed.
    setPathValue("/data/param/display/caseID", "296");

    // Setup connectors
    siBuilder.setConnector(new DefaultPath(new String[] {
        "/data/si/display/caseID"
    }), new DefaultPath(new String[] {
        "/data/param/display/caseID"
    }));
    
    // The declare path below is made up of si-name, this package, si-class and si-operation:
    // helper/norvora/test/operation.
    setPathValue(
        "/text/config/norvora.omega3.ApplicationConfiguration/projectPackage",
        "norvora");
    actions.put("initial", "yes!");

    Runnable declareAction = new Runnable() {
      @Override
      public void run() {
        actions.put("declared", "yes!");
      }
    };

    Runnable callAction = new Runnable() {
      @Override
      public void run() {
        actions.put("called", "yes!");
      }
    };

    // Both paths must match what the renderer builds from the parameters, or the actions never run
    // and the asserts below fail.
    setPathExecuteAction("/control/si/declare/helper/norvora/test/operation",
        declareAction);
    // The call path uses only the instance name "helper".
    setPathExecuteAction("/control/si/call/helper", callAction);

    renderToFragment(siBuilder.getComponent());

    // Both actions must have run during the single render.
    assertNotNull("Not declared.", actions.get("declared"));
    assertNotNull("Not called.", actions.get("called"));

    // Check that the source path value is copied to the target
    for (Connector connector : siBuilder.getComponent().getConnectors()) {
      // get the target path from the connector
      Path targetPath = connector.getTargetPath();

      // compare the target path value with the expected source value
      DataAccessor da = getContext().getDataAccessor();

      // Every connector target must now hold the source value "256", not its initial "296".
      assertEquals("value at source is not copied to target path", "256",
          da.get(targetPath));
    }
  }

  // ___________________________________________________________________________
  /**
   * Test that when an incorrect phase is specified an error is thrown
   *
   * @throws Exception -
   *           test fails if an exception is not thrown or an unexpected
   *           exception is thrown
   */
  public void testAcceptDataBadPhase() throws Exception {
    // Only "DISPLAY" is set as a valid phase here; "XYZ" must be rejected.
    siBuilder.setParameter("norvora-util-duim::si-phase", "XYZ");

    try {
      renderToFragment(siBuilder.getComponent());
      fail("Expected an exception for an incorrect Server Interface phase.");
    } catch (Exception exception) {
      checkError(exception, DefaultComponent.class);
    }
  }

  // ___________________________________________________________________________
  /**
   * Test that when an null phase is specified an error is thrown
   *
   * @throws Exception -
   *           test fails if an exception is not thrown or an unexpected
   *           exception is thrown
   */
  public void testAcceptDataNullPhase() throws Exception {
    siBuilder.setParameter("norvora-util-duim::si-phase", null);

    try {
      renderToFragment(siBuilder.getComponent());
      fail(
          "Expected an exception for an null Server Interface phase parameter.");
    } catch (Exception exception) {
      checkError(exception, DefaultComponent.class);
    }
  }

  // ___________________________________________________________________________
  /**
   * Test that when an incorrect server interface is specified an error is
   * thrown
   *
   * @throws Exception -
   *           test fails if an exception is not thrown or an unexpected
   *           exception is thrown
   */
  public void testAcceptDataBadSI() throws Exception {
    siBuilder.setName("XYZ");

    try {
      renderToFragment(siBuilder.getComponent());
      fail("Expected an exception for an incorrect Server Interface.");
    } catch (Exception exception) {
      checkError(exception, DefaultComponent.class);
    }
  }

  // ___________________________________________________________________________
  /**
   * Test that when an null server interface is specified an error is thrown
   *
   * @throws Exception -
   *           test fails if an exception is not thrown or an unexpected
   *           exception is thrown
   */
  public void testAcceptDataNullSI() throws Exception {
    siBuilder.setName(null);

    try {
      renderToFragment(siBuilder.getComponent());
      fail("Expected an exception for null Server Interface parameter.");
    } catch (Exception exception) {
      checkError(exception, DefaultComponent.class);
    }
  }

  // ___________________________________________________________________________
  /**
   * Test that when an null class parameter is specified an error is thrown
   *
   * @throws Exception -
   *           test fails if an exception is not thrown or an unexpected
   *           exception is thrown
   */
  public void testAcceptDataNullClass() throws Exception {
    siBuilder.setParameter("norvora-util-duim::si-class", null);

    try {
      renderToFragment(siBuilder.getComponent());
      fail("Expected an exception for null class parameter.");
    } catch (Exception exception) {
      checkError(exception, DefaultComponent.class);
    }
  }

  // ___________________________________________________________________________
  /**
   * Test that when an null instance name parameter is specified an error is
   * thrown
   *
   * @throws Exception -
   *           test fails if an exception is not thrown or an unexpected
   *           exception is thrown
   */
  public void testAcceptDataNullInstanceName() throws Exception {
    siBuilder.setParameter("norvora-util-duim::si-name", null);

    try {
      renderToFragment(siBuilder.getComponent());
      fail("Expected an exception for null instance name parameter.");
    } catch (Exception exception) {
      checkError(exception, DefaultComponent.class);
    }
  }

  // ___________________________________________________________________________
  /**
   * Test that when an null operation parameter is specified an error is thrown
   *
   * @throws Exception -
   *           test fails if an exception is not thrown or an unexpected
   *           exception is thrown
   */
  public void testAcceptDataNullOperation() throws Exception {
    siBuilder.setParameter("norvora-util-duim::si-operation", null);

    try {
      renderToFragment(siBuilder.getComponent());
      fail("Expected an exception for null operation parameter.");
    } catch (Exception exception) {
      checkError(exception, DefaultComponent.class);
    }
  }

  // ___________________________________________________________________________
  /**
   * Test that when an empty class is specified as a parameter an error is
   * thrown. An empty string has a length > 0 but when it is trimmed has a
   * length of 0.
   *
   * @throws Exception -
   *           test fails if an exception is not thrown or an unexpected
   *           exception is thrown
   */
  public void testAcceptDataEmptyClass() throws Exception {
    // A whitespace-only class counts as empty and must fail the same way as null.
    siBuilder.setParameter("norvora-util-duim::si-class", "  ");

    try {
      renderToFragment(siBuilder.getComponent());
      fail("Expected an exception for empty class parameter.");
    } catch (Exception exception) {
      checkError(exception, DefaultComponent.class);
    }
  }

  // ___________________________________________________________________________
  /**
   * Test that when an empty instance name is specified as a parameter an error
   * is thrown. An empty string has a length > 0 but when it is trimmed has a
   * length of 0.
   *
   * @throws Exception -
   *           test fails if an exception is not thrown or an unexpected
   *           exception is thrown
   */
  public void testAcceptDataEmptyInstanceName() throws Exception {
    siBuilder.setParameter("norvora-util-duim::si-name", "  ");

    try {
      renderToFragment(siBuilder.getComponent());
      fail("Expected an exception for empty instance name parameter.");
    } catch (Exception exception) {
      checkError(exception, DefaultComponent.class);
    }
  }

  // ___________________________________________________________________________
  /**
   * Test that when an empty operation is specified as a parameter an error is
   * thrown. An empty string has a length > 0 but when it is trimmed has a
   * length of 0.
   *
   * @throws Exception -
   *           test fails if an exception is not thrown or an unexpected
   *           exception is thrown
   */
  public void testAcceptDataEmptyOperation() throws Exception {
    siBuilder.setParameter("norvora-util-duim::si-operation", "   ");

    try {
      renderToFragment(siBuilder.getComponent());
      fail("Expected an exception for empty operation parameter.");
    } catch (Exception exception) {
      checkError(exception, DefaultComponent.class);
    }
  }

  // ___________________________________________________________________________
  /**
   * Helper method to verify that a caught exception has the correct error and
   * arguments
   *
   * @param exception -
   *          exception to be checked
   * @param dataClass -
   *          used as an argument to the expected error
   */
  private void checkError(Exception exception,
      Class<? extends Component> dataClass) {
    // Every failure produces the same two-level error. The outer error is -121530 with a
    // ClientPlugInException cause, and its arguments are the renderer class and the data class.
    assertErrorEquals("Wrong error message.", ClientPlugInException.class,
        ClientPlugInException.class,
        -121530, exception);
    assertErrorArgsEqual("Bad args: plug-in class, data class", exception,
        new String[] {
            ServerInterfaceRenderer.class.getName(), dataClass.getName()
    });
    // The inner error is -121810 with no further cause, and its only argument is the renderer
    // class.
    Exception cause = (Exception) exception.getCause();
    assertErrorEquals("Wrong error.", ClientPlugInException.class, null,
        -121810, cause);
    assertErrorArgsEqual("Bad args: plug-in class.", cause,
        new String[] {
          ServerInterfaceRenderer.class.getName()
        });
  }
}
