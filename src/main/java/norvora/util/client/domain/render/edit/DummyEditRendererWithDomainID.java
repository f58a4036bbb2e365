/*
 * Test renderer whose whole output is one text node naming the field's domain, so a test can check
 * which domain a renderer was chosen for.
 */
package norvora.util.client.domain.render.edit;

import norvora.util.client.ClientException;
import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;

/**
 * An edit renderer that is used for testing purposes.
 */
public class DummyEditRendererWithDomainID extends AbstractEditRenderer {

  /*
   * @see norvora.util.client.domain.render.edit.AbstractEditRenderer#render(norvora.util.client.model.Field, org.w3c.dom.DocumentFragment, norvora.util.client.view.RendererContext, norvora.util.client.view.RendererContract)
   */
  @Override
  public void render(
    Field field,
    DocumentFragment dom,
    RendererContext context,
    RendererContract contract)
    throws ClientException {

    // The field must have a domain, as its name is read without a check; for a domain named
    // PERSON_SURNAME the text ends "domain PERSON_SURNAME.".
    HTMLUtils.appendTextNode(dom,
      "Hello from edit renderer for domain " + field.getDomain().getName()
        + ".");
  }

}
