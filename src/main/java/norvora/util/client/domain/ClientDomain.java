package norvora.util.client.domain;

import norvora.util.common.plugin.PlugInContainer;

import java.util.Locale;

/**
 * A domain of the client: the plug-ins that convert, default, compare and
 * render the values of one data type.
 */
public interface ClientDomain extends PlugInContainer {

  /** The locale of the generic (locale-neutral) form of values. */
  Locale GENERIC_LOCALE = Locale.US;

  /**
   * Gets the options of the domain.
   *
   * @return the options
   */
  ClientDomainOptions getClientOptions();

  /**
   * Gets the root domain: the ancestor that the domain derives from, or the
   * domain itself if it has no parent.
   *
   * @return the root domain
   */
  ClientDomain getRootDomain();

}
