package norvora.util.client.domain;

import norvora.util.common.domain.AbstractDomainPlugIn;

import java.util.HashMap;
import java.util.Map;

/**
 * The options of a client domain, such as the code table it lists.
 */
public class ClientDomainOptions extends AbstractDomainPlugIn {

  /** The plug-in name. */
  public static final String NAME = "options";

  /**
   * Options belong to one instance. Setting a name again replaces its value.
   */
  private final Map<String, String> options = new HashMap<String, String>();

  /**
   * {@inheritDoc}
   */
  public String getName() {
    return NAME;
  }

  /**
   * Sets an option.
   *
   * @param name the option name
   * @param value the value
   */
  public void setOption(String name, String value) {
    // A null value is kept, but getOption then gives the same null as for an option that is not
    // set.
    options.put(name, value);
  }

  /**
   * Gets an option.
   *
   * @param name the option name
   * @return the value, or <code>null</code> if it is not set
   */
  public String getOption(String name) {
    return options.get(name);
  }

  /**
   * Gets the name of the code table the domain lists.
   *
   * @return the code table name, or <code>null</code>
   */
  public String getCodeTableName() {
    // The code table name is kept as the option "code-table-name".
    return getOption("code-table-name");
  }

}
