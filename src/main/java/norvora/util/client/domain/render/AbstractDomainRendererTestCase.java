package norvora.util.client.domain.render;

import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;
import norvora.util.client.render.AbstractRendererTestCase;
import norvora.util.common.domain.DomainPlugInLoader;
import norvora.util.common.plugin.PlugInLoader;

/**
 * Common abstract test case for all domain renderer test cases.
 * 
 */
public abstract class AbstractDomainRendererTestCase extends
    AbstractRendererTestCase<Field> {

  private FieldBuilder builder;

  private Field field;

  /**
   * Default constructor.   Sets up the builder.
   */
  public AbstractDomainRendererTestCase() {
    super();
    // The builder is created once per test instance in the constructor, not in setUp. After
    // tearDown nulls it, getFieldBuilder returns null.
    builder = ComponentBuilderFactory.createFieldBuilder();
  }

  /**
   * Cleans up objects
   * {@inheritDoc}
   */
  protected void tearDown() throws Exception{
    super.tearDown();
    builder = null;
    field = null;
  }

  /**
   * Returns field builder to build field.
   * @return a field builder
   */
  protected FieldBuilder getFieldBuilder(){
    return builder;
  }
  
  /**
   * Returns a field component for testing.
   * @return a field component
   */
  protected Field getField(){
    return field;
  }
  
  /**
   * Creates the field component for testing.
   * @return a field component
   */
  protected Field createField() {
    // Keeps the built component so getField can return it. getField returns null until this has
    // been called.
    field = getFieldBuilder().getComponent();
    return field;
  }

  /**
   * The plug-in loader encapsulates the combined collection of domain plug-ins.
   * 
   * Overridden here to use the special domain plug-in loader which will provide
   * plug-ins for the domain class 'A_DOMAIN'.
   * 
   * @return The loader for domain plug-ins.
   */
  protected PlugInLoader getPlugInLoader() {
    // A new loader is built on every call. It uses this test class's class loader to find plug-ins
    // for domain class "A_DOMAIN".
    return new DomainPlugInLoader("A_DOMAIN", getClass().getClassLoader());
  }

}
