/*
 * Tests the flow layout renderer, which turns a cluster container of fields into an HTML table of
 * label and value cells. Most tests follow one path: build a string field bound to a source and a
 * target path, store a value at the source path, clear the page screen context and the session
 * page preferences, add the field to a cluster builder with optional parameters, render to a DOM
 * fragment, then check the table with XPath counts and values. The defaults expected when no
 * parameter is given are held in three constants. testGenerateSample wraps the sample in a full
 * XHTML page with a stylesheet link and the page scripts.
 */
package norvora.util.client.render.component;

import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Container;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;
import norvora.util.client.model.internal.DefaultCluster;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.util.xml.HTMLSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * This test case aims to test the <code>FlowLayout</code> component render.
 */

public class FlowLayoutRendererTestCase
  extends AbstractComponentRendererTestCase {

  /**
   * DEFAULT_CLUSTER_ALIGNMENT default alignment of components in the flow
   * layout
   */
  private static final String DEFAULT_CLUSTER_ALIGNMENT = "align-center";

  /**
   * DEFAULT_LABEL_ALIGNMENT default alignment of labels within the flow layout.
   */
  private static final String DEFAULT_LABEL_ALIGNMENT = "align-right";

  /**
   * DEFAULT_COL_WIDTH default width of the columns within a flow layout.
   *
   */
  private static final String DEFAULT_COL_WIDTH = "50%";

  /**
   * Builds a whole page in the test document and writes it to target/test-samples/html, in a file
   * named after the concrete test class with an .html suffix. The head gets a title naming the
   * renderer class and a stylesheet link; the body gets an empty div with id doc4, then the
   * rendered sample, then the scripts generated by the page, in that order.
   */
  @Override
  public void testGenerateSample() throws Exception {

    // clear page preferences
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    // The output folder is created first because FileOutputStream fails when the folder does not
    // exist.
    new File("target/test-samples/html").mkdirs();

    // The file is written in UTF-8 whatever the platform default encoding is.
    Writer output = new OutputStreamWriter(
      new FileOutputStream("target/test-samples/html/"
        + this.getClass().getName() + ".html"), "UTF-8");

    // Every element is created on the test document and attached under its root element, head
    // first and body after it.
    Element head = getDocument().createElement("head");

    getDocument().getDocumentElement().appendChild(head);

    Element element = getDocument().createElement("title");

    element.appendChild(getDocument().createTextNode(
      "Test Page for " + getRendererClass().getName()));

    head.appendChild(element);

    element = getDocument().createElement("link");

    element.setAttribute("type", "text/css");
    element.setAttribute("href", "gumbo.css");
    element.setAttribute("media", "all");
    element.setAttribute("rel", "stylesheet");

    head.appendChild(element);

    Element body = getDocument().createElement("body");

    element = getDocument().createElement("div");
    element.setAttribute("id", "doc4");

    body.appendChild(element);

    getDocument().getDocumentElement().appendChild(body);

    // createSampleHTML fills this fragment; appending a fragment moves its children into the body,
    // so they land after the doc4 div, not inside it.
    DocumentFragment fragment = createFragment();

    createSampleHTML(fragment);

    body.appendChild(fragment);

    // A new fragment is needed because the first one was emptied when its children moved into the
    // body.
    fragment = createFragment();

    // Scripts are generated after the sample has been rendered and are placed after it in the
    // body.
    getPage().generateScripts(fragment);

    body.appendChild(fragment);

    // Serializes the whole document, head included, with the XHTML method.
    HTMLSerializer.writeTo(getDocument(), output, HTMLSerializer.Method.XHTML);

    output.close();
  }

  /**
   * @see norvora.util.client.render.AbstractComponentRendererTestCase#getRendererClass()
   */
  @Override
  protected Class getRendererClass() {

    return FlowLayoutRenderer.class;
  }

  /**
   * Tests that an empty container can not be rendered.
   *
   * @throws Exception
   *           exception if there is a problem.
   */
  public void testEmptyContainer() throws Exception {

    // No child is added, so the cluster to be rendered is empty.
    ContainerBuilder cBuilder = ComponentBuilderFactory.createClusterBuilder();

    try {
      // Rendering must throw; reaching fail means the empty container was rendered.
      renderToFragment(cBuilder.getComponent());
      fail("An empty container should not be rendered");
    } catch (PlugInException e) {
      // Compares class names as strings, so only ClientPlugInException itself passes, not a
      // subclass of it.
      assertEquals("Wrong exception type.",
        ClientPlugInException.class.getName(),
        e.getClass().getName());

      // The outer exception carries message ID -121530 and two arguments: the renderer class name
      // and the class of the data being rendered, here DefaultCluster.
      assertEquals("Wrong exception message.", -121530,
        e.getMessageObject().getMessageID());

      assertEquals("Incorrect number of arguments in exception", 2,
        e.getMessageObject().getArguments().length);

      assertEquals("Wrong argument (plug-in class name).", FlowLayoutRenderer.class.getName(),
        e.getMessageObject().getArguments()[0]);

      assertEquals("Wrong argument (data class name).", DefaultCluster.class.getName(),
        e.getMessageObject().getArguments()[1]);

      // The outer exception must wrap a second ClientPlugInException with ID -121802 and one
      // argument, the renderer class name, and that inner exception must have no cause of its own.
      assertNotNull("Nested exception expected.", e.getCause());

      assertEquals("Wrong exception type.",
        ClientPlugInException.class.getName(),
        e.getCause().getClass().getName());

      // The cast relies on the class-name check just above, which has already stopped the test if
      // the cause is another type.
      PlugInException pe = (PlugInException) e.getCause();

      assertEquals("Wrong exception message.", -121802,
        pe.getMessageObject().getMessageID());

      assertEquals("Incorrect number of arguments in exception", 1,
        pe.getMessageObject().getArguments().length);

      assertEquals("Incorrect argument value", FlowLayoutRenderer.class.getName(),
        pe.getMessageObject().getArguments()[0]);

      assertNull("No nested exception expected.", pe.getCause());

    } catch (Exception e) {
      // Any exception from rendering that is not a PlugInException fails the test here with a
      // fixed message.
      fail("Unexpected exception when rendering empty container.");
    }
  }

  /**
   * Tests the default output of the renderer.
   *
   * @throws Exception
   *           exception if there is a problem.
   */
  public void testDefaults() throws Exception {

    // Single field titled Field 1 with the SVR_STRING domain, reading from the DISPLAY path and
    // writing to the ACTION path; the same setup recurs in each test below.
    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();
    ContainerBuilder cBuilder = ComponentBuilderFactory.createClusterBuilder();

    fBuilder.setTitle("Field 1");
    fBuilder.setDomain(getDomain("SVR_STRING"));

    fBuilder.setSourcePath(new String[] { "/data/si/DISPLAY/f1" });
    fBuilder.setTargetPath(new String[] { "/data/si/ACTION/f1" });

    // The cast to Field gives access to the binding, whose source path then receives the value to
    // display.
    Field field = (Field) fBuilder.getComponent();

    setPathValue(field.getBinding().getSourcePath(), "Hello World");
    // Clears the page screen context and the session page preferences so the render starts with no
    // value at either path.
    setPathRawValue("/data/scope/page/screenContext",
      null);

    // clear page preferences
    setPathRawValue("/data/scope/session/__o3uprefs",
      null);

    cBuilder.add(field);

    Container cluster = (Container) cBuilder.getComponent();

    DocumentFragment clusterFragment = renderToFragment(cluster);

    assertNotNull("Renderer produced a null fragment.", clusterFragment);

    checkClusterTableWithSingleField(clusterFragment);
  }

  /**
   * Checks the default HTML output for a container containing a single field.
   *
   * @param clusterFragment
   *          the rendered fragment to be checked.
   *
   * @throws Exception
   *           If there are any failures generated by the assertions.
   */
  private void checkClusterTableWithSingleField(
    DocumentFragment clusterFragment) throws Exception {

    // Expected shape: one table whose only attribute is the alignment class, two col elements of
    // 50% width each, one tbody with one row of two cells, a label cell whose only attribute is
    // its alignment class and which holds the title in a span, and a value cell with no
    // attributes.
    assertElementCount("Cluster should contain a single table",
      clusterFragment, "table", 1);

    assertXPathEquals("Cluster table has wrong CSS class",
      clusterFragment, "table/@class", DEFAULT_CLUSTER_ALIGNMENT);

    assertElementCount("Table has incorrect number of attributes",
      clusterFragment, "table/@*", 1);

    assertElementCount("Cluster should have 2 columns (label and value)",
      clusterFragment, "table/col", 2);

    assertXPathEquals("First column width is incorrect.",
      clusterFragment, "table/col[1]/@width", DEFAULT_COL_WIDTH);

    assertElementCount("First col element has incorrect number of attributes",
      clusterFragment, "table/col[1]/@*", 1);

    assertXPathEquals("Second column width is incorrect.",
      clusterFragment, "table/col[2]/@width", DEFAULT_COL_WIDTH);

    assertElementCount("Second col element has incorrect number of attributes",
      clusterFragment, "table/col[2]/@*", 1);

    assertElementCount("Table should have a single tbody", clusterFragment,
      "table/tbody", 1);

    assertElementCount("Table body should have no attributes", clusterFragment,
      "table/tbody/@*", 0);

    assertElementCount("Table should have a single row", clusterFragment,
      "table/tbody/tr", 1);

    assertElementCount("Table row should have no attributes", clusterFragment,
      "table/tbody/@*", 0);

    assertElementCount("Table should have a 2 cells",
      clusterFragment, "table/tbody/tr/td", 2);

    assertXPathEquals("Incorrect class on label cell", clusterFragment,
      "table/tbody/tr/td[1]/@class", DEFAULT_LABEL_ALIGNMENT);

    assertElementCount("Label cell has wrong number of attributes", clusterFragment,
      "table/tbody/tr/td[1]/@*", 1);

    assertElementCount("Value cell has wrong number of attributes", clusterFragment,
      "table/tbody/tr/td[2]/@*", 0);

    assertElementCount("Label should be in a 'span'.", clusterFragment,
      "table/tbody/tr/td[1]/span", 1);

    assertXPathEquals("The field label is wrong.", clusterFragment,
      "table/tbody/tr/td[1]/span/text()", "Field 1");

    // The value is read from the input's value attribute, so the string field is expected to
    // render as an input element carrying the text stored at its source path.
    assertXPathEquals("The field value is incorrect", clusterFragment,
      "table/tbody/tr/td[2]/input/@value", "Hello World");
  }

  /**
   * Tests that a cluster can contain a width percentage.
   *
   * @throws Exception
   *           exception if there is a problem.
   */
  public void testClusterWidth() throws Exception {
    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();
    ContainerBuilder cBuilder = ComponentBuilderFactory.createClusterBuilder();

    fBuilder.setTitle("Field 1");
    fBuilder.setDomain(getDomain("SVR_STRING"));

    fBuilder.setSourcePath(new String[] { "/data/si/DISPLAY/f1" });
    fBuilder.setTargetPath(new String[] { "/data/si/ACTION/f1" });

    Field field = (Field) fBuilder.getComponent();

    setPathValue(field.getBinding().getSourcePath(), "Hello World");
    setPathRawValue("/data/scope/page/screenContext", null);

    // clear page preferences
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    cBuilder.add(field);
    // WIDTH is given as a bare number; the table is expected to gain a style attribute with a
    // percent unit, so 75 becomes width:75%; and the table then has two attributes, class and
    // style.
    cBuilder.setParameter("WIDTH", "75");

    Container cluster = (Container) cBuilder.getComponent();

    DocumentFragment clusterFragment = renderToFragment(cluster);

    assertElementCount("Table has incorrect number of attributes", clusterFragment, "table/@*", 2);

    assertXPathEquals("Incorrect class attribute", clusterFragment, "table/@class", DEFAULT_CLUSTER_ALIGNMENT);

    assertXPathEquals("Incorrect style attribute", clusterFragment, "table/@style", "width:75%;");

  }

  /**
   * Tests that a cluster can be aligned to the left, right and centre of the
   * page.
   *
   * @throws Exception
   *           exception if there is a problem.
   */
  public void testClusterAlignment() throws Exception {

    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();
    ContainerBuilder cBuilder = ComponentBuilderFactory.createClusterBuilder();

    fBuilder.setTitle("Field 1");
    fBuilder.setDomain(getDomain("SVR_STRING"));

    fBuilder.setSourcePath(new String[] { "/data/si/DISPLAY/f1" });
    fBuilder.setTargetPath(new String[] { "/data/si/ACTION/f1" });

    Field field = (Field) fBuilder.getComponent();

    setPathValue(field.getBinding().getSourcePath(), "Hello World");
    setPathRawValue("/data/scope/page/screenContext",
      null);
    // clear page preferences
    setPathRawValue("/data/scope/session/__o3uprefs",
      null);

    cBuilder.add(field);

    Container cluster = (Container) cBuilder.getComponent();

    DocumentFragment clusterFragment = renderToFragment(cluster);

    assertElementCount("Table has incorrect number of attributes",
      clusterFragment, "table/@*", 1);

    assertXPathEquals("Incorrect class attribute", clusterFragment,
      "table/@class", DEFAULT_CLUSTER_ALIGNMENT);

    // The field is added again before the next build and ALIGNMENT is set to left; the expected
    // class is align-left, so a value v maps to the class align-v, and class stays the table's
    // only attribute.
    cBuilder.setParameter("ALIGNMENT", "left");
    cBuilder.add(field);

    cluster = (Container) cBuilder.getComponent();

    clusterFragment = renderToFragment(cluster);

    assertElementCount("Table has incorrect number of attributes",
      clusterFragment, "table/@*", 1);

    assertXPathEquals("Incorrect class attribute", clusterFragment,
      "table/@class", "align-left");

    // Same mapping with right, expected as align-right.
    cBuilder.setParameter("ALIGNMENT", "right");
    cBuilder.add(field);

    cluster = (Container) cBuilder.getComponent();

    clusterFragment = renderToFragment(cluster);

    assertElementCount("Table has incorrect number of attributes",
      clusterFragment, "table/@*", 1);

    assertXPathEquals("Incorrect class attribute", clusterFragment,
      "table/@class", "align-right");

    cBuilder.setParameter("ALIGNMENT", "center");
    cBuilder.add(field);

    cluster = (Container) cBuilder.getComponent();

    clusterFragment = renderToFragment(cluster);

    assertElementCount("Table has incorrect number of attributes",
      clusterFragment, "table/@*", 1);

    assertXPathEquals("Incorrect class attribute", clusterFragment,
      "table/@class", "align-center");
  }

  /**
   * Tests that the component labels can be aligned to the left, right and
   * centre of the page.
   *
   * @throws Exception
   *           exception if there is a problem.
   */
  public void testClusterLabelAlignment() throws Exception {

    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();
    ContainerBuilder cBuilder = ComponentBuilderFactory.createClusterBuilder();

    fBuilder.setTitle("Field 1");
    fBuilder.setDomain(getDomain("SVR_STRING"));

    fBuilder.setSourcePath(new String[] { "/data/si/DISPLAY/f1" });
    fBuilder.setTargetPath(new String[] { "/data/si/ACTION/f1" });

    Field field = (Field) fBuilder.getComponent();

    setPathValue(field.getBinding().getSourcePath(), "Hello World");
    setPathRawValue("/data/scope/page/screenContext",
      null);
    // clear page preferences
    setPathRawValue("/data/scope/session/__o3uprefs",
      null);

    cBuilder.add(field);

    Container cluster = (Container) cBuilder.getComponent();

    DocumentFragment clusterFragment = renderToFragment(cluster);

    assertElementCount("Table has incorrect number of attributes",
      clusterFragment, "table/tbody/tr/td[1]/@*", 1);

    assertXPathEquals("Incorrect label alignment", clusterFragment,
      "table/tbody/tr/td[1]/@class", DEFAULT_LABEL_ALIGNMENT);

    // LABEL_ALIGN maps to the label cell's class in the same way: left gives align-left, and the
    // class stays the cell's only attribute.
    cBuilder.add(field);
    cBuilder.setParameter("LABEL_ALIGN", "left");

    cluster = (Container) cBuilder.getComponent();

    clusterFragment = renderToFragment(cluster);

    assertElementCount("Table has incorrect number of attributes",
      clusterFragment, "table/tbody/tr/td[1]/@*", 1);

    assertXPathEquals("Incorrect label alignment", clusterFragment,
      "table/tbody/tr/td[1]/@class", "align-left");

    cBuilder.add(field);
    cBuilder.setParameter("LABEL_ALIGN", "right");

    cluster = (Container) cBuilder.getComponent();

    clusterFragment = renderToFragment(cluster);

    assertElementCount("Table has incorrect number of attributes",
      clusterFragment, "table/tbody/tr/td[1]/@*", 1);

    assertXPathEquals("Incorrect label alignment", clusterFragment,
      "table/tbody/tr/td[1]/@class", "align-right");

    cBuilder.add(field);
    cBuilder.setParameter("LABEL_ALIGN", "center");

    cluster = (Container) cBuilder.getComponent();

    clusterFragment = renderToFragment(cluster);

    assertElementCount("Table has incorrect number of attributes",
      clusterFragment, "table/tbody/tr/td[1]/@*", 1);

    assertXPathEquals("Incorrect label alignment", clusterFragment,
      "table/tbody/tr/td[1]/@class", "align-center");
  }

  /**
   * Tests that labels of components can be either appended with a colon or
   * not.
   *
   * @throws Exception
   *           exception if there is a problem.
   */
  public void testClusterLabelSuffix() throws Exception {

    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();
    ContainerBuilder cBuilder = ComponentBuilderFactory.createClusterBuilder();

    fBuilder.setTitle("Field 1");
    fBuilder.setDomain(getDomain("SVR_STRING"));

    fBuilder.setSourcePath(new String[] { "/data/si/DISPLAY/f1" });
    fBuilder.setTargetPath(new String[] { "/data/si/ACTION/f1" });

    Field field = (Field) fBuilder.getComponent();

    setPathValue(field.getBinding().getSourcePath(), "Hello World");
    setPathRawValue("/data/scope/page/screenContext",
      null);
    // clear page preferences
    setPathRawValue("/data/scope/session/__o3uprefs",
      null);

    cBuilder.add(field);
    // With LABEL_APPEND_COLON false the label text is the title unchanged, Field 1.
    cBuilder.setParameter("LABEL_APPEND_COLON", "false");

    Container cluster = (Container) cBuilder.getComponent();

    DocumentFragment clusterFragment = renderToFragment(cluster);

    assertElementCount("Label should be in a 'span'.",
      clusterFragment, "table/tbody/tr/td[1]/span", 1);

    assertXPathEquals("Label is wrong (no colon expected).", clusterFragment,
      "table/tbody/tr/td[1]/span/text()", "Field 1");

    cBuilder.add(field);
    // With true a colon is appended, giving Field 1:.
    cBuilder.setParameter("LABEL_APPEND_COLON", "true");

    cluster = (Container) cBuilder.getComponent();

    clusterFragment = renderToFragment(cluster);

    assertElementCount("Label should be in a 'span'.",
      clusterFragment, "table/tbody/tr/td[1]/span", 1);

    assertXPathEquals("Label is wrong (colon expected).", clusterFragment,
      "table/tbody/tr/td[1]/span/text()", "Field 1:");

    // No LABEL_APPEND_COLON is set for this build and the label is expected without a colon, so
    // the test expects the earlier true setting not to carry over to this component and the
    // default to be no colon.
    cBuilder.add(field);

    cluster = (Container) cBuilder.getComponent();

    clusterFragment = renderToFragment(cluster);

    assertElementCount("Label should be in a 'span'.",
      clusterFragment, "table/tbody/tr/td[1]/span", 1);

    assertXPathEquals("Label is wrong (no colon expected).", clusterFragment,
      "table/tbody/tr/td[1]/span/text()", "Field 1");
  }

  /**
   * Builds the same single-field cluster as testDefaults for the page written by
   * testGenerateSample; it does not clear the session page preferences itself, since
   * testGenerateSample clears them before calling it.
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();
    ContainerBuilder cBuilder = ComponentBuilderFactory.createClusterBuilder();

    fBuilder.setTitle("Field 1");
    fBuilder.setDomain(getDomain("SVR_STRING"));

    fBuilder.setSourcePath(new String[] { "/data/si/DISPLAY/f1" });
    fBuilder.setTargetPath(new String[] { "/data/si/ACTION/f1" });

    Field field = (Field) fBuilder.getComponent();

    // Stores the text the field displays at its source path and clears the screen context, as in
    // testDefaults.
    setPathValue(field.getBinding().getSourcePath(), "Hello World");
    setPathRawValue("/data/scope/page/screenContext",
      null);

    cBuilder.add(field);

    Container cluster = (Container) cBuilder.getComponent();

    DocumentFragment clusterFragment = renderToFragment(cluster);

    // Appending moves the rendered nodes into the supplied fragment, which testGenerateSample then
    // appends to the page body.
    fragment.appendChild(clusterFragment);
  }
}
