/*
 * Test renderer built the same way as renderer A, a greeting text then a span with the field
 * title, differing only in the greeting so tests can see which renderer ran.
 */
package norvora.util.client.domain.render.edit;

import norvora.util.client.ClientException;
import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * An edit renderer that is used for testing purposes.
 */
public class DummyEditRendererB extends AbstractEditRenderer {

  /*
   * @see norvora.util.client.domain.render.edit.AbstractEditRenderer#render(norvora.util.client.model.Field, org.w3c.dom.DocumentFragment, norvora.util.client.view.RendererContext, norvora.util.client.view.RendererContract)
   */
  @Override
  public void render(Field field, DocumentFragment dom,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException {
    // The "B" greeting is the only output that differs from renderer A.
    HTMLUtils.appendTextNode(dom, "Hello from edit renderer B.");

    Element span = HTMLUtils.createElement(dom, "span");
    // Title lookup goes through the inherited getTitle with the context's data accessor.
    HTMLUtils.appendTextNode(span, "Field title: "
      + getTitle(field, context.getDataAccessor()));
    // Adds the span after the greeting.
    dom.appendChild(span);
  }

}
