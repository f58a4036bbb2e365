package norvora.util.common.tab;

/**
 * The kinds of tab configuration file.
 */
public enum ConfigType {

  /** A tab definition. */
  TAB,

  /** A menu bar. */
  MNU,

  /** A navigation. */
  NAV,

  /** A section shortcut panel. */
  SSP

}
