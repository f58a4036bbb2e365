package norvora.util.client.domain.render.legacy;

import norvora.omega3.taglib.NorvoraTagSupport;
import norvora.omega3.taglib.HTMLAttributesTagSupport;
import norvora.util.client.domain.ClientDomainFactory;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;
import norvora.util.client.model.internal.DefaultField;
import norvora.util.common.globalization.BaseTextDirection;
import norvora.util.common.plugin.DefaultPlugInConfiguration;
import norvora.util.common.plugin.DefaultPlugInContext;
import norvora.util.common.plugin.PlugInContainer;
import norvora.util.common.plugin.PlugInFriend;

import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.jsp.tagext.BodyTag;

import junit.framework.TestCase;

import org.w3c.dom.DocumentFragment;

/**
 * Base class for unit tests for implementations of the
 * {@link AbstractLegacyRenderer} class.
 */
public abstract class AbstractLegacyRendererTestCase extends //
TestCase {

  /**
   * Returns the expected type of tag created by the the
   * {@link AbstractLegacyRenderer#getTag(Field)} method.
   *
   * @return the class of tag.
   */
  protected abstract Class<? extends BodyTag> getTagClass();

  /**
   * Returns the class of the renderer under test.
   *
   * @return the class of renderer.
   */
  protected abstract Class<? extends AbstractLegacyRenderer> //
  getRendererClass();

  /**
   * Returns the expected plug-in name of the renderer.
   *
   * @return the plug-in name.
   */
  protected abstract String getPlugInName();

  /**
   * Creates and returns a new implementation of the
   * {@link AbstractLegacyRenderer} class.
   *
   * @return the new renderer.
   *
   * @throws Exception
   *           if any error occurs.
   */
  protected AbstractLegacyRenderer createRenderer() throws Exception {

    // create the renderer.
    AbstractLegacyRenderer renderer = //
    getRendererClass().newInstance();

    // create the container.
    PlugInFriend.setContainer(renderer,
      (PlugInContainer) new ClientDomainFactory().createDomain(
        "TEST_DOMAIN", null));

    // create the context.
    PlugInFriend.setContext(renderer, new //
    DefaultPlugInContext(Locale.US, TimeZone.getTimeZone("EST"),
      BaseTextDirection.DEFAULT));

    // create the configuration.
    PlugInFriend.setConfiguration(renderer, //
      new DefaultPlugInConfiguration("testing-renderer",
        getRendererClass().getName(), getPlugInName()));

    // Each call builds a new renderer with its own container, context and configuration, so tests
    // share no renderer state.
    return renderer;

  }

  /**
   * Sets a property on the plug-in configuration of the renderer.
   *
   * @param renderer
   *          the renderer.
   * @param name
   *          the property name.
   * @param value
   *          the property value.
   */
  protected void addPlugInProperty(AbstractLegacyRenderer renderer,
    String name, String value) {

    // This changes only the configuration attached to the given renderer.
    PlugInFriend.getConfiguration(renderer).setProperty(name, value);

  }

  /**
   * Creates and returns a new field.
   *
   * @return the new field.
   */
  protected Field createField() {

    // Null paths become one-element arrays that hold null, not empty arrays.
    return this.createField(null, null);

  }

  /**
   * Creates and returns a new field.
   *
   * @param sourcePath
   *          the source path.
   * @param targetPath
   *          the target path.
   *
   * @return the new field.
   */
  protected Field createField(String sourcePath, String targetPath) {

    FieldBuilder fBuilder = ComponentBuilderFactory
      .createFieldBuilder();

    fBuilder.setSourcePath(new String[] {sourcePath });
    fBuilder.setTargetPath(new String[] {targetPath });

    // The builder's component is cast to Field; addFieldParameter also casts it to DefaultField.
    return (Field) fBuilder.getComponent();

  }

  /**
   * Sets a parameter on the field.
   *
   * @param field
   *          the field.
   * @param name
   *          the parameter name.
   * @param value
   *          the parameter value.
   */
  protected void addFieldParameter(Field field, String name,
    String value) {

    ((DefaultField) field).setParameter(name, value);

  }

  /**
   * Tests that the renderer creates the expected type of tag.
   *
   * @throws Exception
   *           if any error occurs.
   */
  public void testTagClass() throws Exception {

    // Classes are compared by name, not by identity.
    assertEquals("The wrapped tag has the wrong class.",
      this.getTagClass().getName(), //
      this.createRenderer()
        .getTag(this.createField())
        .getClass()
        .getName());

  }

  /**
   * Tests that the correct name for the plug-in is returned, i.e. the renderer
   * is properly bound.
   *
   * @throws Exception
   *           if any error occurs.
   */
  public void testPlugInName() throws Exception {

    assertEquals("The renderer has the wrong plug-in name.",
      this.getPlugInName(), this.createRenderer().getName());

  }

  /**
   * Tests that no body text is returned by this implementation i.e. it has no
   * body.
   *
   * @throws Exception
   *           if any error occurs.
   */
  public void testBodyText() throws Exception {

    // Subclasses inherit this test, so a renderer under test that returns any body text fails it.
    assertNull("No body text expected.", this.createRenderer()
      .getBodyText(this.createField()));

  }

  /**
   * Tests that an exception is thrown if the non-legacy render method is
   * called.
   *
   * @throws Exception
   *           if any error occurs.
   */
  public void testNonLegacyRenderMethod() throws Exception {

    try {

      // Only UnsupportedOperationException passes. Any other exception fails the test, including a
      // NullPointerException caused by the null arguments.
      this.createRenderer().render(null, (DocumentFragment) null, //
        null, null);

      fail("Expected exception when non-legacy render method is called.");

    } catch (UnsupportedOperationException ex) {
      // expected.
    } catch (Exception ex) {

      // not expected.
      fail("Unexpected type of exception: " + ex);

    }

  }

  /**
   * Tests that the source path of a field is mapped to the source parameter,
   * source bean and source field of the tag.
   *
   * @throws Exception
   *           if any error occurs.
   */
  public void testSourcePath() throws Exception {

    // The four fields cover a null path, a page parameter, a bean and field under /data/si, and a
    // /text path that maps to none of the three.
    Field field0 = this.createField(null, null);
    Field field1 = this.createField("/data/param/PageParam", null);
    Field field2 = this.createField("/data/si/DISPLAY/property", null);
    Field field3 = this.createField("/text/page/Label", null);

    // Each field gets a fresh renderer, so no tag state carries over between the checks.
    NorvoraTagSupport tag = (NorvoraTagSupport) this.createRenderer()
      .getTag(field0);

    assertNull("Source parameter is not null.", tag
      .getSourceParameter());

    assertNull("Source bean is not null.", tag.getSourceBean());

    assertNull("Source field is not null.", tag.getSourceField());

    // get the current page parameter.
    tag = (NorvoraTagSupport) this.createRenderer().getTag(field1);

    assertNotNull("Source parameter is null.", tag
      .getSourceParameter());

    assertEquals("Source parameter is wrong.", "PageParam", tag
      .getSourceParameter());

    assertNull("Source bean is not null.", tag.getSourceBean());

    assertNull("Source field is not null.", tag.getSourceField());

    // get the data from a data bean and it's field.
    tag = (NorvoraTagSupport) this.createRenderer().getTag(field2);

    assertNotNull("Source bean is null.", tag.getSourceBean());

    assertEquals("Source bean is wrong.", "DISPLAY", tag
      .getSourceBean());

    assertNotNull("Source field is null.", tag.getSourceField());

    assertEquals("Source field is wrong.", "property", tag
      .getSourceField());

    assertNull("Source parameter is not null.", tag
      .getSourceParameter());

    // get a named object.
    tag = (NorvoraTagSupport) this.createRenderer().getTag(field3);

    // A /text path leaves the source parameter, bean and field all null.
    assertNull("Source parameter is not null.", tag
      .getSourceParameter());

    assertNull("Source bean is not null.", tag.getSourceBean());

    assertNull("Source field is not null.", tag.getSourceField());

  }

  /**
   * Tests that if the renderer creates a tag that supports on-blur,
   * on-change etc. actions, then the actions are set from the field
   * parameters.
   *
   * @throws Exception
   *           if any error occurs.
   */
  public void testScripts() throws Exception {

    // only runs the test if the class generates a tag that is a descendant of
    // HTMLAttributesTagSupport.
    if (!HTMLAttributesTagSupport.class.isAssignableFrom(this
      .getTagClass())) {
      // When the tag type lacks these handlers, the test returns and passes without checking
      // anything.
      return;
    }

    // The same renderer and field are used again below, so the second getTag sees parameters added
    // after the first call.
    AbstractLegacyRenderer renderer = this.createRenderer();
    Field field = this.createField();

    // make sure that there is no actions if no parameters.
    HTMLAttributesTagSupport tag = (HTMLAttributesTagSupport) renderer
      .getTag(field);

    // With no action parameters, each handler is expected to be null rather than an empty string.
    assertNull("Onblur is not null.", tag.getOnblur());
    assertNull("Onchange is not null.", tag.getOnchange());
    assertNull("Onclick is not null.", tag.getOnclick());
    assertNull("Onfocus is not null.", tag.getOnfocus());
    assertNull("Onkeypress is not null.", tag.getOnkeypress());
    assertNull("Onmouseover is not null.", tag.getOnmouseover());
    assertNull("Ondblclick is not null.", tag.getOndblclick());

    // add the actions and check that they are set on the tag.
    this.addFieldParameter(field, "ONBLUR_ACTION", "obe");
    this.addFieldParameter(field, "ONCHANGE_ACTION", "oche");
    this.addFieldParameter(field, "ONCLICK_ACTION", "ocle");
    this.addFieldParameter(field, "ONFOCUS_ACTION", "ofe");
    this.addFieldParameter(field, "ONKEYPRESS_ACTION", "oke");
    this.addFieldParameter(field, "ONMOUSEOVER_ACTION", "ome");
    this.addFieldParameter(field, "ONDBLCLICK_ACTION", "odc");

    tag = (HTMLAttributesTagSupport) renderer.getTag(field);

    assertEquals("Onblur is wrong.", "obe", tag.getOnblur());
    assertEquals("Onchange is wrong.", "oche", tag.getOnchange());
    assertEquals("Onclick is wrong.", "ocle", tag.getOnclick());
    assertEquals("Onfocus is wrong.", "ofe", tag.getOnfocus());
    assertEquals("Onkeypress is wrong.", "oke", tag.getOnkeypress());
    assertEquals("Onmouseover is wrong.", "ome", tag.getOnmouseover());

  }
}
