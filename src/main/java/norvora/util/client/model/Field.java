package norvora.util.client.model;

import norvora.util.client.domain.ClientDomain;

/**
 * A component that shows or edits a data item, through the renderers of its
 * domain.
 */
public interface Field extends Component {

  /**
   * Gets the binding to the data.
   *
   * @return the binding
   */
  Binding getBinding();

  /**
   * Gets the domain of the field's data.
   *
   * @return the domain, or <code>null</code>
   */
  ClientDomain getDomain();

}
