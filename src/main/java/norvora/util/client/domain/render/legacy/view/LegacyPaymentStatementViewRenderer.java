package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.paymentstatement.PaymentStatementTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Shows a payment statement through the legacy PaymentStatementTag; the plug-
 * in property output-type (default payment) names the kind of statement.
 */
public class LegacyPaymentStatementViewRenderer extends AbstractLegacyViewRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {

    PaymentStatementTag tag = initTag(new PaymentStatementTag(), field);
    // getProperty takes no field, so the statement kind does not come from the field's parameters.
    tag.setOutputType(getProperty("output-type", "payment"));
    return tag;
  }

}
