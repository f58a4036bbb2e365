package norvora.util.client.render.component;

import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;
import norvora.util.client.model.internal.DefaultComponent;
import norvora.util.client.model.internal.DefaultContainer;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.render.AbstractComponentRendererTestCase;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * Tests the {@link SimpleClusterBodyRenderer} class.
 * 
 */
public class SimpleClusterBodyRendererTestCase extends
AbstractComponentRendererTestCase {
  
  /**
   * Renderer under test for every test in this class.
   */
  protected Class<?> getRendererClass() {
    return SimpleClusterBodyRenderer.class;
  }
  
  /**
   * Tests an exception is thrown if the component is not a container.
   * 
   * @throws Exception
   *           Error occurred.
   */
  public void testAcceptDataNotAContainer() throws Exception {
    // A plain component is rejected. The outer error names both the renderer and the data class
    // (DefaultComponent), and its cause names only the renderer. Both levels are checked, so a
    // change to how the error is wrapped is caught.
    try {
      renderToFragment(ComponentBuilderFactory.createComponentBuilder()
          .getComponent());
      fail("Exepected exception when component is not a cluster.");
    } catch (Exception e) {
      assertErrorEquals("Wrong error message.",
          ClientPlugInException.class,
          ClientPlugInException.class,
          -121530, e);
      assertErrorArgsEqual(
          "Bad args: plug-in class, data class", e, new String[] {
          SimpleClusterBodyRenderer.class.getName(), DefaultComponent.class.getName()
      });
      
      // The cause carries its own code and only the renderer class name. The data class appears
      // only on the outer error.
      Exception e2 = (Exception)e.getCause();
      assertErrorEquals("Wrong exception message.",
          ClientPlugInException.class, null, -121802, e2);
      assertErrorArgsEqual("Bad args: plug-in class.", e2,
          new String[] {
          SimpleClusterBodyRenderer.class.getName()
      });
    }
  }

  /**
   * Tests an exception is thrown if the cluster is empty. This cannot be
   * rendered because no fields have been specified.
   * 
   * @throws Exception
   *           Error occurred.
   */
  public void testAcceptDataEmptyCluster() throws Exception {
    // A container with no children fails exactly like a non-container. Only the reported data
    // class changes, to DefaultContainer.
    try {
      renderToFragment(ComponentBuilderFactory.createContainerBuilder()
          .getComponent());
      fail("Expected an exception for an empty cluster.");
    } catch (Exception e) {
      assertErrorEquals("Wrong exception type.",
          ClientPlugInException.class,
          ClientPlugInException.class,
          -121530, e);
      assertErrorArgsEqual(
          "Bad args: plug-in class, data class", e, new String[] {
          SimpleClusterBodyRenderer.class.getName(), DefaultContainer.class.getName()
      });
      
      Exception e2 = (Exception)e.getCause();
      assertErrorEquals("Wrong exception message.",
          ClientPlugInException.class, null, -121802, e2);
      assertErrorArgsEqual("Bad args: plug-in class.", e2,
          new String[] {
          SimpleClusterBodyRenderer.class.getName()
      });
    }
  }
  
  /**
   * Tests content nodes of a component in a container are handled
   * appropriately. In this case no height is set so none should be set for the
   * cluster body content element.
   * 
   * @throws Exception
   *           Error occurred.
   */
  public void testClusterBodyCSSClassName() throws Exception {
    ContainerBuilder cBuilder = setUpBuilder();
    
    setDefaultParameters(cBuilder);
    
    // No SCROLL_HEIGHT is set, so the content div keeps two attributes and its class has no
    // scrollable modifier.
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
     
    // Exactly one div should be created for the cluster body.
    assertElementCount("div element expected on fragment", fragment, "div",
        1);
    
    // div should not have height style if no height is set on the cluster.
    this.assertElementCount(
        "Wrong number of attributes on accordion content element", 
        fragment, "div/@*", 2);

    // div should have correct CSS class name applied.
    this.assertXPathEquals(
        "Wrong class attribute on accordion content element", 
        fragment, "div/@class", "bx--accordion__content");
  }
  
  /**
   * Checks that the cluster body is properly rendered by SimpleClusterBodyRenderer
   * 
   * @throws Exception
   *           Error occurred.
   * 
   */
  public void testClusterGrid() throws Exception {
    ContainerBuilder cBuilder = setUpBuilder();

    setDefaultParameters(cBuilder);
    
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    // The grid count is taken relative to the content div, so only its direct div children count.
    // The class check below starts from the fragment instead.
    Node accordionContent = XPathTestUtils.selectSingle("div", fragment);

    // cluster body should have a default grid
    this.assertElementCount(
        "grid element expected on accordion content",
        accordionContent, "div", 1);
    
    // grid should be correct
    this.assertXPathEquals(
        "Wrong class attribute on grid element",
        fragment, "div/div/@class", "bx--grid bx--grid--contained");
  }
  
  /**
   * Tests that scrollable cluster has the appropriate class on bx--accordion__content
   * div.
   * 
   * @throws Exception
   *           Error occurred.
   */
  public void testClusterScrollHeight() throws Exception {
    ContainerBuilder cBuilder = setUpBuilder();
    
    setDefaultParameters(cBuilder);
    
    // A scroll height adds the scrollable modifier to the content div's class and puts the height
    // on the inner grid as a style. For example, "420" gives "height: 420px;". The content div
    // still has two attributes.
    cBuilder.setParameter("SCROLL_HEIGHT", "420");

    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    // Exactly one div should be created for the cluster body.
    this.assertElementCount(
        "div element expected on fragment", fragment, "div",
        1);

    // div should have 2 attributes if cluster is scrollable
    this.assertElementCount(
        "Wrong number of attributes on accordion content element", fragment,
        "div/@*", 2);
    
    // accordion should have correct class on content
    this.assertXPathEquals("Wrong class attribute on accordion content element",
        fragment,
        "div/@class", "bx--accordion__content bx--accordion__content--scrollable");

    // grid should have correct style
    this.assertXPathEquals(
        "Wrong style attribute on grid element",
        fragment,
        "div/div/@style", "height: 420px;");    
  }  
  
  
  /**
   * Helper to set up a top-level container within which a simple cluster
   * component will be rendered. The cluster will contain another cluster
   * followed by two label/field pairs.
   * 
   * @return Builder to create a container with a simple cluster.
   * 
   * @throws Exception
   *           Error occurred.
   */
  private ContainerBuilder setUpBuilder() throws Exception {
    // The returned builder has children but no parameters. Each test applies setDefaultParameters,
    // or its own values, before rendering.
    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();
    		
    // Add an inner cluster onto top level.
    ContainerBuilder innerClusterBodyBuilder = ComponentBuilderFactory.createContainerBuilder();
    String dummyClassName = "dummy";
    // Only the inner container gets a style. Layout parameters are set on the outer container
    // alone.
    innerClusterBodyBuilder.setStyle(this.getStyle(dummyClassName));
    
    cBuilder.add(innerClusterBodyBuilder.getComponent());
   
    // Add a label/field pair onto the top-level cluster.
    cBuilder.add(createLabel(1));
    cBuilder.add(createField(1, null));

    // Add a label/field pair onto the top-level cluster.
    cBuilder.add(createLabel(2));
    cBuilder.add(createField(2, null));   
    
    return cBuilder;
  }
  
  /**
   * One column, label width 50, labels shown, labels laid out first. All values are passed as
   * strings.
   */
  private void setDefaultParameters(ContainerBuilder builder) throws Exception {
    builder.setParameter("NUM_COLS", "1");
    builder.setParameter("LABEL_WIDTH", "50");
    builder.setParameter("SHOW_LABELS", "true");
    builder.setParameter("LAYOUT_ORDER", "LABEL");
  }
  
  /**
   * A null isMandatory leaves MANDATORY unset. Any other string is passed through unchanged, so
   * "true" and "TRUE" in createSampleHTML both reach the renderer as given.
   */
  private Field createField(int fieldNumber, String isMandatory) throws Exception {
    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();
    if (isMandatory != null) {
      fBuilder.setParameter("MANDATORY", isMandatory);
    }
    fBuilder.setTitle("Field " + fieldNumber);
    fBuilder.setDomain(getDomain("SVR_STRING"));

    fBuilder.setSourcePath(new String[] {
      "/data/si/DISPLAY/f" + fieldNumber
    });
    fBuilder.setTargetPath(new String[] {
      "/data/si/ACTION/f" + fieldNumber
    });

    Field field = (Field) fBuilder.getComponent();
    // Seeds the displayed value at the source path. For example, field 2 reads "Hello World2" from
    // /data/si/DISPLAY/f2.
    setPathValue(field.getBinding().getSourcePath(), "Hello World" + fieldNumber);
    
    return field;
  }
  
  /**
   * A label is a plain component whose title matches the title of the field with the same number.
   */
  private Component createLabel(int fieldNumber) throws Exception {
    ComponentBuilder<Component> cBuilder = ComponentBuilderFactory.createComponentBuilder();
    cBuilder.setTitle("Field " + fieldNumber);
    cBuilder.setStyle(this.getStyle("field-heading"));
    return cBuilder.getComponent();
  }
  
  /**
   * Builds a two-column sample with mixed MANDATORY values. The label and field class properties
   * are set before rendering so they are in place when the render runs.
   */
  public void createSampleHTML(DocumentFragment fragment) throws Exception {
    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();

    cBuilder.add(createLabel(1));
    cBuilder.add(createField(1, null));

    // Add a label/field pair onto the top-level cluster.
    cBuilder.add(createLabel(2));
    cBuilder.add(createField(2, "true"));
    cBuilder.add(createLabel(3));
    cBuilder.add(createField(3, "TRUE"));
    
    cBuilder.setParameter("NUM_COLS", "2");
    cBuilder.setParameter("SHOW_LABELS", "true");
    cBuilder.setParameter("LABEL_WIDTH", "20");
    cBuilder.setParameter("LABEL_ALIGN", "LEFT");
    cBuilder.setParameter("LABEL_APPEND_COLON", "true");
    cBuilder.setDescription("testing");
    setConfigProperty("label-class", "label");
    setConfigProperty("field-class", "field");

    fragment.appendChild(renderToFragment(cBuilder.getComponent()));
  }
  
  /**
   * Passes only if the tbody holds exactly one node, that node is the expected text, and there are
   * no element children.
   */
  private void checkTBodyContent(Node tbody) {
    assertElementCount("Wrong node count on tbody", tbody, "node()", 1);
    assertXPathEquals("Wrong text node on tbody", tbody, "text()",
        "Hello from component renderer 1.");
    assertXPathFalse("No children expected on tbody", tbody, "*");
  }
  
}
