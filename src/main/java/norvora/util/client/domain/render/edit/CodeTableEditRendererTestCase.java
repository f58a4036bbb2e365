/*
 * Tests that CodeTableEditRenderer hands rendering to one of two locally registered edit-renderer
 * plug-ins, chosen by whether the field's code-table is flagged as in a hierarchy. It also tests
 * that acceptConfiguration rejects a missing or wrong-kind plug-in for either purpose. setUp
 * registers the dummies and hierarchy flags that every test relies on. The failure tests then
 * replace one purpose and walk the three-level exception cause chain.
 */
package norvora.util.client.domain.render.edit;

import norvora.util.client.domain.render.view.DummyViewRendererA;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.common.plugin.PlugIn;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

public class CodeTableEditRendererTestCase extends AbstractEditRendererTestCase {

  /**
   * Maps purpose code-table-list to dummy A and code-table-hierarchy to dummy B, and flags
   * PersonTitle as flat and SOCDetailed as hierarchical, so the rendered greeting shows which
   * branch the renderer took.
   */
  @Override
  protected void setUp() throws Exception {
    super.setUp();
    setLocalPlugIn("code-table-list",
        (Class<? extends PlugIn>)DummyEditRendererA.class);
    setLocalPlugIn("code-table-hierarchy",
        (Class<? extends PlugIn>)DummyEditRendererB.class);
    setPathRawValue("/app/ct/PersonTitle/is-in-hierarchy", false);
    setPathRawValue("/app/ct/SOCDetailed/is-in-hierarchy", true);
  }

  @Override
  protected Class<?> getRendererClass() {
    return CodeTableEditRenderer.class;
  }

  /**
   * SOC_DETAILED is expected to take the hierarchical branch, so the output must carry the
   * greeting of dummy B, the code-table-hierarchy plug-in.
   */
  public void testSwitchHierarchy() throws Exception {
    getFieldBuilder().setDomain(getDomain("SOC_DETAILED"));
    final String result = renderToString(createField());
    assertContains("Wrong result for a hierarchical code-table.",
        "Hello from edit renderer B.", result);
  }

  /**
   * PERSON_TITLE is expected to take the list branch, so the greeting of dummy A must appear.
   */
  public void testSwitchNoHierarchy() throws Exception {
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    final String result = renderToString(createField());
    assertContains("Wrong result for a non-hierarchical code-table.",
        "Hello from edit renderer A.", result);
  }

  /**
   * With both purposes registered by setUp, acceptConfiguration must return true rather than
   * throw.
   */
  public void testGoodConfiguration1() throws Exception {
    assertTrue("Configuation is bad.", this.getRenderer().acceptConfiguration());
  }

  /**
   * Clearing code-table-list must make acceptConfiguration fail with a nested chain: -121723
   * naming the domain A_DOMAIN, caused by -121529 naming the renderer class, caused by -121527
   * naming the class and the missing purpose. The third argument of assertErrorEquals is the type
   * expected at the next level, and null where the chain ends.
   */
  public void testMissingConfiguration1() throws Exception {
    setLocalPlugIn("code-table-list", null);
    try {
      this.getRenderer().acceptConfiguration();
      fail("Expected an exception for a missing configuration.");
    } catch (Exception e) {
      assertErrorEquals("Wrong error message.", PlugInException.class,
          PlugInException.class, -121723, e);
      assertErrorArgsEqual("Wrong arguments. (domain)", e,
          new String[] {"A_DOMAIN"});
      // Level 1.
      PlugInException e2 = (PlugInException)e.getCause();
      assertErrorEquals("Wrong error message.", PlugInException.class,
          PlugInException.class, -121529, e2);
      assertErrorArgsEqual("Wrong arguments. (class)", e2,
          new String[] {CodeTableEditRenderer.class.getName()});
      // Level 2.
      e2 = (PlugInException)e2.getCause();
      assertErrorEquals("Wrong error message.", PlugInException.class, null,
          -121527, e2);
      assertErrorArgsEqual("Wrong arguments. (class, purpose)", e2,
          new String[] {CodeTableEditRenderer.class.getName(),
              "code-table-list"});
    }
  }

  /**
   * Same chain as the list case, but the innermost error names code-table-hierarchy as the missing
   * purpose.
   */
  public void testMissingConfiguration2() throws Exception {
    setLocalPlugIn("code-table-hierarchy", null);
    try {
      this.getRenderer().acceptConfiguration();
      fail("Expected an exception for a missing configuration.");
    } catch (Exception e) {
      assertErrorEquals("Wrong error message.", PlugInException.class,
          PlugInException.class, -121723, e);
      assertErrorArgsEqual("Wrong arguments. (domain)", e,
          new String[] {"A_DOMAIN"});
      // Level 1.
      PlugInException e2 = (PlugInException)e.getCause();
      assertErrorEquals("Wrong error message.", PlugInException.class,
          PlugInException.class, -121529, e2);
      assertErrorArgsEqual("Wrong arguments. (class)", e2,
          new String[] {CodeTableEditRenderer.class.getName()});
      // Level 2.
      e2 = (PlugInException)e2.getCause();
      assertErrorEquals("Wrong error message.", PlugInException.class, null,
          -121527, e2);
      assertErrorArgsEqual("Wrong arguments. (class, purpose)", e2,
          new String[] {CodeTableEditRenderer.class.getName(),
              "code-table-hierarchy"});
    }
  }

  /**
   * Registering a view renderer where an edit renderer is required keeps the outer two levels. The
   * chain then ends in a ClientPlugInException -121528, whose arguments add the expected plug-in
   * name edit-renderer between class and purpose.
   */
  public void testBadConfiguration1() throws Exception {
    setLocalPlugIn("code-table-list",
        (Class<? extends PlugIn>)DummyViewRendererA.class);
    try {
      this.getRenderer().acceptConfiguration();
      fail("Expected an exception for a missing configuration.");
    } catch (Exception e) {
      assertErrorEquals("Wrong error message.", PlugInException.class,
          PlugInException.class, -121723, e);
      assertErrorArgsEqual("Wrong arguments. (domain)", e,
          new String[] {"A_DOMAIN"});
      // Level 1.
      PlugInException e2 = (PlugInException)e.getCause();
      assertErrorEquals("Wrong error message.", PlugInException.class,
          ClientPlugInException.class, -121529, e2);
      assertErrorArgsEqual("Wrong arguments. (class)", e2,
          new String[] {CodeTableEditRenderer.class.getName()});
      // Level 2.
      e2 = (PlugInException)e2.getCause();
      assertErrorEquals("Wrong error message.", ClientPlugInException.class,
          null, -121528, e2);
      assertErrorArgsEqual("Wrong arguments. (class, name, purpose)", e2,
          new String[] {CodeTableEditRenderer.class.getName(), "edit-renderer",
              "code-table-list"});
    }
  }

  /**
   * Mirror of the list case for code-table-hierarchy; only the purpose in the innermost arguments
   * changes.
   */
  public void testBadConfiguration2() throws Exception {
    setLocalPlugIn("code-table-hierarchy",
        (Class<? extends PlugIn>)DummyViewRendererA.class);
    try {
      this.getRenderer().acceptConfiguration();
      fail("Expected an exception for a missing configuration.");
    } catch (Exception e) {
      assertErrorEquals("Wrong error message.", PlugInException.class,
          PlugInException.class, -121723, e);
      assertErrorArgsEqual("Wrong arguments. (domain)", e,
          new String[] {"A_DOMAIN"});
      // Level 1.
      PlugInException e2 = (PlugInException)e.getCause();
      assertErrorEquals("Wrong error message.", PlugInException.class,
          ClientPlugInException.class, -121529, e2);
      assertErrorArgsEqual("Wrong arguments. (class)", e2,
          new String[] {CodeTableEditRenderer.class.getName()});
      // Level 2.
      e2 = (PlugInException)e2.getCause();
      assertErrorEquals("Wrong error message.", ClientPlugInException.class,
          null, -121528, e2);
      assertErrorArgsEqual("Wrong arguments. (class, name, purpose)", e2,
          new String[] {CodeTableEditRenderer.class.getName(), "edit-renderer",
              "code-table-hierarchy"});
    }
  }

  @Override
  public void createSampleHTML(final DocumentFragment fragment) throws Exception {
    final String dataPath = "/data/si/ACTION/dtls$occupation";
    // setUp is called here directly so the dummy plug-ins and hierarchy flags are registered
    // before this sample is rendered.
    this.setUp();
    // Source and target paths both point at this stored value, so the renderer for SOC_DETAILED is
    // given an existing selection to show.
    this.setPathRawValue(dataPath, "15-1021");
    getFieldBuilder().setDomain(getDomain("SOC_DETAILED"));
    getFieldBuilder().setSourcePath(new String[] {dataPath});
    getFieldBuilder().setTargetPath(new String[] {dataPath});
    // Horizontal rules around the rendered field separate this sample from neighbouring content in
    // the fragment.
    fragment.appendChild(fragment.getOwnerDocument().createElement("hr"));
    fragment.appendChild(renderToFragment(createField()));
    fragment.appendChild(fragment.getOwnerDocument().createElement("hr"));
  }
}
