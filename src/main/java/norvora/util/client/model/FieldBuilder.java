package norvora.util.client.model;

import norvora.util.client.domain.ClientDomain;

/**
 * Builds fields.
 */
public interface FieldBuilder extends ComponentBuilder<Field> {

  /**
   * Sets the domain of the field's data.
   *
   * @param domain the domain
   */
  void setDomain(ClientDomain domain);

  /**
   * Sets the path the value is read from.
   *
   * @param segments the path, as its segments
   */
  void setSourcePath(String... segments);

  /**
   * Sets the path the value is written to.
   *
   * @param segments the path, as its segments
   */
  void setTargetPath(String... segments);

  /**
   * Sets the path of the options that a selection field offers.
   *
   * @param segments the path, as its segments
   */
  void setOptionsPath(String[] segments);

  /**
   * Sets the path of the descriptions of the options.
   *
   * @param segments the path, as its segments
   */
  void setOptionsAliasPath(String[] segments);

}
