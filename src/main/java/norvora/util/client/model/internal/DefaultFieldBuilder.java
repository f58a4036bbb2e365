package norvora.util.client.model.internal;

import norvora.util.client.domain.ClientDomain;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;
import norvora.util.common.path.DefaultPath;

/**
 * Builds fields.
 */
public class DefaultFieldBuilder extends DefaultComponentBuilder<Field> implements FieldBuilder {

  /**
   * Creates a builder.
   */
  public DefaultFieldBuilder() {
    super(new DefaultField());
  }

  private DefaultField field() {
    return (DefaultField) getPrototype();
  }

  /**
   * {@inheritDoc} The next field keeps the field's data: its domain and the
   * paths of its binding.
   */
  @Override
  public Field getComponent() {

    // The superclass hands over the prototype and replaces it with a clone of the blank.
    DefaultField built = (DefaultField) super.getComponent();
    // The domain and binding paths carry over to the next field, which reads and writes the same
    // data until changed. The binding is copied so that changes to the next field's paths leave
    // the built field alone.
    field().setDomain(built.getDomain());
    field().setBinding(built.getBinding().copy());
    return built;
  }

  /**
   * {@inheritDoc}
   */
  public void setDomain(ClientDomain domain) {
    field().setDomain(domain);
  }

  /**
   * {@inheritDoc} A path whose segments are all <code>null</code> is none.
   */
  public void setSourcePath(String... segments) {
    field().getBinding().setSourcePath(path(segments));
  }

  /**
   * {@inheritDoc} A path whose segments are all <code>null</code> is none.
   */
  public void setTargetPath(String... segments) {
    field().getBinding().setTargetPath(path(segments));
  }

  /**
   * {@inheritDoc}
   */
  public void setOptionsPath(String[] segments) {
    field().getBinding().setOptionsPath(path(segments));
  }

  /**
   * {@inheritDoc}
   */
  public void setOptionsAliasPath(String[] segments) {
    field().getBinding().setOptionsAliasPath(path(segments));
  }

  private static DefaultPath path(String[] segments) {

    // A null array fails here. An empty array, or one with only null segments, gives no path; for
    // example, setSourcePath() sets the source path to null.
    for (String segment : segments) {
      if (segment != null) {
        // The whole array is used, null segments included; for example, {null, "x"} gives a path
        // of two segments.
        return new DefaultPath(segments);
      }
    }
    return null;
  }

}
