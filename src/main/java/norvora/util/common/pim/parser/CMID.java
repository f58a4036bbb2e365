package norvora.util.common.pim.parser;

/**
 * The IDs of the component models that a page's {@link PIM} holds.
 */
public enum CMID {

  /** The main content of the page in its display phase. */
  DISPLAY_MAIN

}
