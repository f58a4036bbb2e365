package norvora.util.client.domain.render.view;

import norvora.util.client.ClientException;
import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;

/**
 * Dummy view renderer.
 */
public class DummyViewRendererA extends AbstractViewRenderer {

  /**
   * Renders a field to produce an XHTML view of the field data.
   */
  @Override
  public void render(Field field, DocumentFragment parent,
      RendererContext context, RendererContract contract)
          throws ClientException {

    // Ignores the field, context and contract and appends fixed text, so tests can identify this
    // renderer by its exact output.
    HTMLUtils.appendTextNode(parent, "Hello from view renderer A.");
  }
}
