package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.paymentstatement.PaymentStatementTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyPaymentStatementViewRendererTestCase extends
    AbstractLegacyViewRendererTestCase {

  /**
   * Default constructor.
   */
  public LegacyPaymentStatementViewRendererTestCase() {
    super();
  }

  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return PaymentStatementTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyPaymentStatementViewRenderer.class;
  }

  /**
   * Tests to ensure that the defaults for the various plugin's properties are
   * correctly translated into the associated tag attributes.
   * 
   * @throws Exception if an error occurs
   */
  public void testOutputType() throws Exception {
    AbstractLegacyRenderer renderer = createRenderer();
    // The output type defaults to "payment" when no plug-in property is set.
    PaymentStatementTag tag = (PaymentStatementTag) renderer.getTag(createField());

    assertNotNull("OutputType is null.", tag.getOutputType());
    assertEquals("OutputType is wrong.", "payment", tag.getOutputType());

    // The key is hyphenated, "output-type". It is set on the same renderer, and the next tag must
    // carry "liability".
    addPlugInProperty(renderer, "output-type", "liability");

    tag = (PaymentStatementTag) renderer.getTag(createField());

    assertEquals("OutputType is wrong.", "liability", tag.getOutputType());
  }
}
