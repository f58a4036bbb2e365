package norvora.util.client.domain.render.edit;

import norvora.util.client.ClientException;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.ComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.domain.DomainException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import java.util.Map;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Edits a date-time field in a Carbon date-time wrapper holding two controls:
 * the "date-input" local plug-in renders the date part as a field of the
 * domain that the "date-domain" property names, and the "time-input" one the
 * time part as a field of the "time-domain" domain. The parts are bound to
 * the field's paths extended with "date" and "time", and labelled with the
 * field's label and the part's name.
 */
public class DateTimeEditRenderer extends AbstractEditRenderer {

  /** The local purpose of the renderer of the date part. */
  public static final String DATE_INPUT = "date-input";

  /** The local purpose of the renderer of the time part. */
  public static final String TIME_INPUT = "time-input";

  /** The property naming the domain of the date part. */
  public static final String DATE_DOMAIN = "date-domain";

  /** The property naming the domain of the time part. */
  public static final String TIME_DOMAIN = "time-domain";

  /** Message: a domain that the configuration names is not known. */
  private static final int ERR_UNKNOWN_DOMAIN = -121804;

  /**
   * The resources hold the part names that are added to the labels.
   */
  private static final Path RESOURCES_PATH = ClientPaths.GENERAL_RESOURCES_PATH.extendPath(
    "norvora.omega3.i18n.DateTimeSelector");

  /**
   * Checks that the domains of the parts are named.
   *
   * @return <code>true</code>
   * @throws PlugInException if one is not
   */
  @Override
  public boolean acceptConfiguration() throws PlugInException {

    // Both domain names are checked at configuration, so render can rely on getProperty for them.
    getRequiredProperty(DATE_DOMAIN);
    getRequiredProperty(TIME_DOMAIN);
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void render(Field field, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException, PlugInException {

    Element wrapper = HTMLUtils.createElement(fragment, "div");
    wrapper.setAttribute("class", "bx--date-time__wrapper");
    // The date part is rendered first, so it comes before the time part in the wrapper.
    renderPart(field, "date", DATE_INPUT, DATE_DOMAIN, wrapper, context, contract);
    renderPart(field, "time", TIME_INPUT, TIME_DOMAIN, wrapper, context, contract);
    fragment.appendChild(wrapper);
  }

  /**
   * Renders the field of one part into the wrapper with a local plug-in.
   */
  @SuppressWarnings("unchecked")
  private void renderPart(Field field, String part, String localPurpose, String domainProperty,
    Element wrapper, RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    DataAccessor dataAccessor = context.getDataAccessor();
    FieldBuilder builder = ComponentBuilderFactory.createFieldBuilder();
    // Each part starts with all of the field's parameters. LABEL is then overwritten below, so
    // this copy must come first.
    for (Map.Entry<String, String> parameter : field.getParameters().entrySet()) {
      builder.setParameter(parameter.getKey(), parameter.getValue());
    }
    String label = getLabel(field, dataAccessor);
    String partName = dataAccessor.get(RESOURCES_PATH.extendPath("dateTimeSelector." + part));
    // With an empty field label the part's name alone is the label. Otherwise the label and the
    // part's name are joined with a space.
    builder.setParameter("LABEL", label.length() == 0 ? partName : label + " " + partName);
    String domainName = getProperty(domainProperty);
    try {
      builder.setDomain(context.getDomain(domainName));
    } catch (DomainException e) {
      // An unknown domain is reported with the renderer's class and the domain's name.
      throw new ClientException(ERR_UNKNOWN_DOMAIN, e, getClass().getName(), domainName);
    }
    Path sourcePath = field.getBinding().getSourcePath();
    if (sourcePath != null) {
      // A field with no source path gives its parts no source path either.
      builder.setSourcePath(sourcePath.extendPath(part).toString());
    }
    builder.setTargetPath(getTargetPath(field).extendPath(part).toString());
    // The fragment comes from the wrapper's document, so its nodes can be added there. Appending a
    // fragment moves its children into the wrapper.
    DocumentFragment partFragment = wrapper.getOwnerDocument().createDocumentFragment();
    ((ComponentRenderer<Field>) getLocalPlugIn(localPurpose)).render(builder.getComponent(),
      partFragment, context, contract);
    wrapper.appendChild(partFragment);
  }

}
