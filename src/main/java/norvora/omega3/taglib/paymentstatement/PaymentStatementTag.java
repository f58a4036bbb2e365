package norvora.omega3.taglib.paymentstatement;

import norvora.omega3.taglib.NorvoraTagSupport;

/**
 * The legacy payment statement tag. Its markup belonged to the old JSP widget
 * library, which is not rebuilt: this stand-in holds the attributes that the
 * legacy renderers set, and writes nothing.
 */
public class PaymentStatementTag extends NorvoraTagSupport {

  private static final long serialVersionUID = 1L;

  /**
   * Held as given; any other value than the documented ones is kept as it stands.
   */
  private String outputType;

  /**
   * Gets the kind of statement ("payment", "liability").
   *
   * @return the value, or <code>null</code>
   */
  public String getOutputType() {
    return outputType;
  }

  /**
   * Sets the kind of statement ("payment", "liability").
   *
   * @param newOutputType the value
   */
  public void setOutputType(String newOutputType) {
    outputType = newOutputType;
  }

}
