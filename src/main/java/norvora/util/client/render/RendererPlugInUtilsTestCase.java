/*
 * Checks RendererPlugInUtils.appendParameters, which appends the values of a component's named
 * parameters to a prefix string. It covers null and empty prefixes, a name with no value, a null
 * name and a null name array, then values with surrounding spaces.
 */
package norvora.util.client.render;

import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;

import junit.framework.TestCase;

public class RendererPlugInUtilsTestCase extends TestCase {
  
  
  /**
   * Constructor
   */
  public RendererPlugInUtilsTestCase() {
    super();
  }
  
  /**
   * Test appendParameters method.
   */
  public void testAppendParameters() throws Exception {
    ComponentBuilder<Component> b = ComponentBuilderFactory
          .<Component> createComponentBuilder();
    Component c = b.getComponent();
    assertEquals("Wrong result.", "",
                 RendererPlugInUtils.appendParameters(null, c,
                 new String[0]));
    assertEquals("Wrong result.", "",
                 RendererPlugInUtils.appendParameters(null, c,
                 new String[] { "a" }));
    // A name with no value leaves the prefix unchanged, and a null prefix yields "".
    assertEquals("Wrong result.", "x",
                 RendererPlugInUtils.appendParameters("x", c,
                 new String[] { "a" }));
    assertEquals("Wrong result.", "",
                 RendererPlugInUtils.appendParameters("", c,
                 new String[] { null }));
    // A null name array must raise NullPointerException specifically; any other exception fails.
    try {
      RendererPlugInUtils.appendParameters("", c, (String[]) null);
      fail("Expected an NPE for a null array.");
    } catch (NullPointerException e) {
    } catch (Exception e) {
      fail("Unexpected type of exception for null array: " + e);
    }
    
    b.setParameter("a", "");
    b.setParameter("b", null);
    b.setParameter("c", "  ");
    b.setParameter("d", " d d ");
    b.setParameter("e", " e");
    b.setParameter("f", "f");
    b.setParameter("g", "g ");
    // Fetched again after the setParameter calls, so the assertions below use a component built
    // with those values.
    c = b.getComponent();
    // The expected strings show that a space is added only where two non-empty pieces meet without
    // whitespace. The values "", null, "  ", " d d ", " e", "f" and "g " join as "   d d  e f g ",
    // with spaces added only between e and f and between f and g.
    assertEquals("Wrong result.", "   d d  e f g ",
                 RendererPlugInUtils.appendParameters(null, c,
                 new String[] { "a", "b", "c", "d", "e", "f", "g" }));
    assertEquals("Wrong result.", "   d d  e f g ",
                 RendererPlugInUtils.appendParameters("", c,
                 new String[] { "a", "b", "c", "d", "e", "f", "g" }));
    assertEquals("Wrong result.", "hello   d d  e f g ",
                 RendererPlugInUtils.appendParameters("hello", c,
                 new String[] { "a", "b", "c", "d", "e", "f", "g" }));
    // The trailing space of "hello " already separates it, so no space is added and four spaces
    // precede d.
    assertEquals("Wrong result.", "hello    d d  e f g ",
                 RendererPlugInUtils.appendParameters("hello ", c,
                 new String[] { "a", "b", "c", "d", "e", "f", "g" }));
  }
}
