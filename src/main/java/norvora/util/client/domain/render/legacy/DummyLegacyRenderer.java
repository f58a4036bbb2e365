package norvora.util.client.domain.render.legacy;

import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * A dummy implementation of the AbstractLegacyRenderer class used for testing
 * purposes.
 */
public class DummyLegacyRenderer extends AbstractLegacyRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {

    // Because the tag is buffered, it writes its captured body itself in doEndTag.
    return new DummyLegacyTag(BodyTag.EVAL_BODY_BUFFERED);

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getBodyText(Field field) {

    // testRender compares the output against this exact text.
    return "Hello from the dummy legacy renderer.";

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getName() {

    return "dummy";

  }

}
