package norvora.util.client.domain.render;

import norvora.util.client.ClientException;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;
import norvora.util.client.model.Parameters;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.render.component.SimpleClusterBodyRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.domain.DomainException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

/**
 * The application's address format, read under
 * {@link ClientPaths#ADDRESS_FORMAT_PATH}: its <code>name</code>, such as
 * "DE", and its <code>elements[]</code>, such as "ADD1" and "STATE", each with
 * a <code>label[element]</code> and, if its values are codes, a
 * <code>code-table[element]</code>. The value of an element of an address is
 * at the path <code>address/element[name.element]</code>. An address is
 * rendered as an inner cluster of a field for each element.
 */
public final class AddressFormat {

  /** The domain of the elements whose values are text. */
  public static final String TEXT_DOMAIN = "SVR_STRING";

  /** Message: the address could not be rendered. */
  private static final int ERR_NOT_RENDERED = -132000;

  private final String name;

  /**
   * elements, labels and codeTables are parallel arrays of one length: index i describes one
   * element of the format.
   */
  private final String[] elements;

  private final String[] labels;

  private final String[] codeTables;

  private AddressFormat(String name, int size) {

    this.name = name;
    elements = new String[size];
    labels = new String[size];
    codeTables = new String[size];
  }

  /**
   * Reads the application's address format.
   *
   * @param dataAccessor the data accessor
   * @return the format
   * @throws DataAccessException if the format is not set
   */
  public static AddressFormat read(DataAccessor dataAccessor) throws DataAccessException {

    Path path = ClientPaths.ADDRESS_FORMAT_PATH;
    AddressFormat format = new AddressFormat(dataAccessor.get(path.extendPath("name")),
      dataAccessor.count(path.extendPath("elements[]")));
    for (int i = 0; i < format.elements.length; i++) {
      // The list is numbered from 1 in paths, so the i-th array slot reads elements[i + 1].
      String element = dataAccessor.get(path.extendPath("elements[" + (i + 1) + "]"));
      format.elements[i] = element;
      format.labels[i] = dataAccessor.get(path.extendPath("label[" + element + "]"));
      // A code table is optional for an element. When none is set, the slot stays null and the
      // element is treated as text.
      try {
        format.codeTables[i] = dataAccessor.get(path.extendPath("code-table[" + element + "]"));
      } catch (DataAccessException e) {
        format.codeTables[i] = null;
      }
    }
    return format;
  }

  /**
   * Renders an address field as an inner cluster with the field's MANDATORY
   * parameter and a field for each element. To edit, the element fields have
   * the paths of the elements under the address's paths, the domain of their
   * code table or the text domain, and the address's USE_DEFAULT and
   * USE_BLANK parameters. To view, they show the text of the elements: for a
   * code, the description in its code table.
   *
   * @param address the address field
   * @param edit whether the address is edited
   * @param fragment the fragment to append to
   * @param context the renderer context
   * @param contract the contract of the address field
   * @throws ClientException if a domain of the elements is not known
   * @throws DataAccessException if an element's code cannot be read
   * @throws PlugInException if the cluster's renderer fails
   */
  public void render(Field address, boolean edit, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    Parameters parameters = address.getParameters();
    Path source = address.getBinding().getSourcePath();
    ContainerBuilder cluster = ComponentBuilderFactory.createClusterBuilder();
    cluster.setStyle(SimpleClusterBodyRenderer.INNER_CLUSTER_BODY_STYLE);
    cluster.setParameter("MANDATORY", parameters.getWithDefault("MANDATORY"));
    FieldBuilder builder = ComponentBuilderFactory.createFieldBuilder();
    try {
      for (int i = 0; i < elements.length; i++) {
        builder.setTitle(labels[i]);
        if (edit) {
          // In edit mode, an element with a code table edits through that table's domain. All
          // other elements use TEXT_DOMAIN.
          builder.setDomain(codeTables[i] == null ? context.getDomain(TEXT_DOMAIN)
            : context.getDomainForCodeTable(codeTables[i]));
          builder.setTargetPath(
            getElementPath(address.getBinding().getTargetPath(), i).toString());
          // The source path is optional; without one, the element field gets no source.
          if (source != null) {
            builder.setSourcePath(getElementPath(source, i).toString());
          }
          builder.setParameter("USE_DEFAULT", parameters.getWithDefault("USE_DEFAULT"));
          builder.setParameter("USE_BLANK", parameters.getWithDefault("USE_BLANK"));
        } else {
          // In view mode every element is shown as text, since getTextPath already resolves codes
          // to their descriptions.
          builder.setDomain(context.getDomain(TEXT_DOMAIN));
          builder.setSourcePath(getTextPath(source, i, context.getDataAccessor()).toString());
        }
        cluster.add(builder.getComponent());
      }
    } catch (DomainException e) {
      // Only a domain lookup failure is wrapped here. Data and renderer failures propagate as
      // declared.
      throw new ClientException(ERR_NOT_RENDERED, e, getClass().getName());
    }
    context.render(cluster.getComponent(), fragment, contract);
  }

  /**
   * Gives the path of the value of an element of an address.
   */
  private Path getElementPath(Path address, int i) {
    // For example, format "DE", element "ADD1" and address path "addr" give
    // "addr/element[DE.ADD1]".
    return address.extendPath("element[" + name + "." + elements[i] + "]");
  }

  /**
   * Gives the path of the text of an element of an address: the description
   * of its code, if it has one, or its value.
   */
  private Path getTextPath(Path address, int i, DataAccessor dataAccessor)
    throws DataAccessException {

    Path path = getElementPath(address, i);
    // The element's value is read only when it has a code table.
    String code = codeTables[i] == null ? null : dataAccessor.get(path);
    // An empty or absent code shows the element's own value. For example, table "T" and code "X"
    // give CODE_TABLE_PATH extended by "T[X]".
    return code == null || code.length() == 0 ? path
      : ClientPaths.CODE_TABLE_PATH.extendPath(codeTables[i] + "[" + code + "]");
  }

}
