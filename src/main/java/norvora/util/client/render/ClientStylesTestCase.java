/*
 * Checks that the client styles load and that the cluster-flow-layout style carries a
 * ProtoContentHeadingRenderer.
 */
package norvora.util.client.render;

import norvora.util.client.render.component.ProtoContentHeadingRenderer;
import norvora.util.client.view.ClientStyles;
import norvora.util.client.view.Styles;
import norvora.util.client.view.internal.ClientStyle;

import junit.framework.TestCase;

public class ClientStylesTestCase extends TestCase {

  /**
   * Constructs a test case.
   */
  public ClientStylesTestCase() {

  }

  public void testLoadStyles() throws Exception {

    // Styles are loaded first, and only then is the shared instance fetched and inspected.
    ClientStyles.loadStyles();
    Styles styles = ClientStyles.getInstance();

    assertNotNull("Styles should not be null.", styles); //$NON-NLS-1$

    ClientStyle style = styles.getContainer("cluster-flow-layout"); //$NON-NLS-1$

    assertNotNull("Style is null.", style); //$NON-NLS-1$
    assertNotNull("Renderer is null.", style.getComponentRenderer());
    // Compares class names rather than using instanceof, so a subclass of the expected renderer
    // would fail this check.
    assertEquals("Renderer is wrong type.", ProtoContentHeadingRenderer.class.getName(), style
        .getComponentRenderer().getClass().getName()); //$NON-NLS-1$

  }

}
