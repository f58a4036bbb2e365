package norvora.util.client.model.internal;

import norvora.util.client.domain.ClientDomain;
import norvora.util.client.model.Binding;
import norvora.util.client.model.Field;

/**
 * A field.
 */
public class DefaultField extends DefaultComponent implements Field {

  private Binding binding = new Binding();

  private ClientDomain domain;

  /**
   * {@inheritDoc}
   */
  public Binding getBinding() {
    return binding;
  }

  /**
   * Sets the binding.
   *
   * @param newBinding the binding
   */
  void setBinding(Binding newBinding) {
    // Package-private; used by the field builder to carry a binding over to the next field.
    binding = newBinding;
  }

  /**
   * {@inheritDoc}
   */
  public ClientDomain getDomain() {
    return domain;
  }

  /**
   * Sets the domain.
   *
   * @param newDomain the domain
   */
  public void setDomain(ClientDomain newDomain) {
    domain = newDomain;
  }

  /**
   * Copies the field, with its own binding.
   *
   * @return the copy
   */
  @Override
  public DefaultField clone() {

    DefaultField copy = (DefaultField) super.clone();
    // The copy gets its own binding, so setting a path on it leaves this field's binding alone.
    // The path objects are still shared.
    copy.binding = binding.copy();
    return copy;
  }

}
