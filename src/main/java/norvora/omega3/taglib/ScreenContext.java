package norvora.omega3.taglib;

import java.io.Serializable;

/**
 * The context a page is shown in (a modal dialog, a tab, print mode...),
 * held as a set of bits. Its value travels between pages as the
 * <code>o3ctx</code> parameter.
 */
public class ScreenContext implements Serializable {

  private static final long serialVersionUID = 1L;

  /** The bit of a page shown in a modal dialog. */
  public static final int MODAL = 256;

  /** The bit of a page shown in a smart panel. */
  public static final int SMART_PANEL = 262144;

  /** The bit of a page shown in an external (public-facing) application. */
  public static final int EXTERNAL_APPLICATION = 1048576;

  /**
   * Starts at 0: no context.
   */
  private int bits;

  /**
   * Clears every bit.
   */
  public void clear() {
    bits = 0;
  }

  /**
   * Clears the given bits.
   *
   * @param bitsCleared the bits to clear
   */
  public void clear(int... bitsCleared) {

    for (int bit : bitsCleared) {
      // Each argument is cleared on its own; a mask of several bits clears them all, and 0 clears
      // nothing.
      bits &= ~bit;
    }
  }

  /**
   * Sets bits.
   *
   * @param newBits the bits
   */
  public void addContextBits(int... newBits) {

    for (int bit : newBits) {
      bits |= bit;
    }
  }

  /**
   * Tells whether a bit is set.
   *
   * @param bit the bit
   * @return <code>true</code> if it is set
   */
  public boolean hasContextBits(int bit) {
    // True only when every bit of the mask is set: MODAL | SMART_PANEL with only MODAL set gives
    // false; 0 always gives true.
    return (bits & bit) == bit;
  }

  /**
   * Gets the bits.
   *
   * @return the bits
   */
  public int getBits() {
    return bits;
  }

  /**
   * Gets the value of the bits, as the <code>o3ctx</code> parameter holds it.
   *
   * @return the value
   */
  public String getValue() {
    // Decimal: MODAL and SMART_PANEL give "262400".
    return String.valueOf(bits);
  }

}
