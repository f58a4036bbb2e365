package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.model.Container;
import norvora.util.client.model.Parameters;
import norvora.util.client.view.AbstractContainerRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import java.util.Locale;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Lays out the components of a container in a line, each in a "filler" span,
 * with a separator span between them, all in a wrapper span.
 * <p>
 * The wrapper's classes are the property <code>wrapper-span-class</code>
 * ("container" if it is not set), the parameter <code>STYLE</code> and the
 * parameter <code>ALIGNMENT</code> in lower case ("left" if it is not set);
 * its width is the parameter <code>WIDTH</code>, a percentage (100 if it is
 * not set). The separators are of the class <code>separator-span-class</code>
 * ("separator" if it is not set) and hold the text at the path that the
 * parameter <code>SEPARATOR</code> gives, or a no-break space. With the
 * parameter <code>exclude-separator</code> "true", no separator follows the
 * first component.
 */
public class ContainerElementRenderer extends AbstractContainerRenderer {

  private static final String NO_BREAK_SPACE = "\u00a0";

  /**
   * {@inheritDoc}
   */
  public void render(Container container, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    Parameters parameters = container.getParameters();
    String separatorPath = parameters.get("SEPARATOR");
    // The path is read once and the same text goes into every separator; with no path, a no-break
    // space keeps each separator span from being empty.
    String separator = separatorPath == null ? NO_BREAK_SPACE
      : context.getDataAccessor().get(new DefaultPath(separatorPath));
    // Only the exact lower-case "true" excludes the separator.
    boolean excludeFirstSeparator = "true".equals(parameters.get("exclude-separator"));

    StringBuilder cssClass = new StringBuilder(propertyOr("wrapper-span-class", "container"));
    if (parameters.get("STYLE") != null) {
      cssClass.append(' ').append(parameters.get("STYLE"));
    }
    String alignment = parameters.get("ALIGNMENT");
    // Locale.ENGLISH keeps the lower-casing independent of the default locale, so "CENTER" always
    // gives "center".
    cssClass.append(' ').append(alignment == null ? "left" : alignment.toLowerCase(Locale.ENGLISH));
    String width = parameters.get("WIDTH");

    Element wrapper = HTMLUtils.createElement(fragment, "span");
    wrapper.setAttribute("class", cssClass.toString());
    // WIDTH goes in as it stands and must be a bare number: "50" gives "width: 50%;".
    wrapper.setAttribute("style", "width: " + (width == null ? "100" : width) + "%;");
    int index = 0;
    for (Component component : container) {
      // A separator goes before every component but the first. With the first excluded it also
      // skips index 1: A, B, C give "A B | C" rather than "A | B | C".
      if (index > 0 && !(index == 1 && excludeFirstSeparator)) {
        Element span = HTMLUtils.createElement(fragment, "span");
        span.setAttribute("class", propertyOr("separator-span-class", "separator"));
        HTMLUtils.appendTextNode(span, separator);
        wrapper.appendChild(span);
      }
      Element filler = HTMLUtils.createElement(fragment, "span");
      filler.setAttribute("class", "filler");
      // A fresh fragment per component puts the component's nodes inside its filler. Appending a
      // fragment moves its children.
      DocumentFragment content = fragment.getOwnerDocument().createDocumentFragment();
      context.render(component, content, contract.createSubcontract());
      filler.appendChild(content);
      wrapper.appendChild(filler);
      index++;
    }
    // The wrapper joins the fragment only after every component has rendered, so a failing
    // component leaves the fragment untouched.
    fragment.appendChild(wrapper);
  }

  /**
   * Gets a configuration property, or a default if it is not set or empty.
   */
  private String propertyOr(String name, String defaultValue) {

    String value = getProperty(name);
    // An empty property counts as unset.
    return value == null || value.length() == 0 ? defaultValue : value;
  }

}
