package norvora.util.common.domain;

import norvora.util.common.plugin.AbstractPlugIn;

/**
 * The base of the plug-ins of domains, such as converters and defaults.
 */
public abstract class AbstractDomainPlugIn extends AbstractPlugIn {

}
