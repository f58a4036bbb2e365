/*
 * Runs the shared XSL-tag view renderer checks for the tree control view renderer, which is
 * expected to produce a TreeControlTag.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.TreeControlTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Test cases for
 * <code>norvora.util.client.domain.render.legacy.view.LegacyTreeControlViewRenderer</code>.
 */
public class LegacyTreeControlViewRendererTestCase
  extends AbstractLegacyXSLTagViewRendererTestCase {

  @Override
  protected Class<? extends BodyTag> getTagClass() {
    // The base class checks the renderer's output against this tag class.
    return TreeControlTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyTreeControlViewRenderer.class;
  }

}
