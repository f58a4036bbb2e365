/*
 * Renders a container as a greeting div followed by spans for its Field children. A field with a
 * target path is registered as a form item with the context and yields two spans whose titles
 * carry its USE_BLANK and USE_DEFAULT parameters. A field without one yields one span holding its
 * source path as text. Children that are not Fields produce nothing.
 */
package norvora.util.client.render;

import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.model.Container;
import norvora.util.client.model.Field;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

public class DummyClusterComponentRenderer extends AbstractComponentRenderer {

  public void render(Component component, DocumentFragment fragment,
      RendererContext context, RendererContract contract)
      throws ClientException, DataAccessException, PlugInException {

    // Any value other than "false" in any letter case makes every form item mandatory. For
    // example, "FALSE" gives false, while "no" or a null value gives true.
    boolean mandatory = !("false"
      .equalsIgnoreCase(component.getParameters().getWithDefault("MANDATORY")));
    // The cast throws ClassCastException when the component is not a Container.
    Container container = (Container) component;

    Element div = fragment.getOwnerDocument().createElement("div");

    HTMLUtils.appendTextNode(div, "Hello from the dummy cluster renderer.");

    fragment.appendChild(div);

    for (Component child : container.getComponents()) {
      if (child instanceof Field) {
        Field field = (Field) child;
        String useDefault = field.getParameters().getWithDefault("USE_DEFAULT");
        String useBlank = field.getParameters().getWithDefault("USE_BLANK");
        // The target path decides between a registered form item and a text span showing the
        // source path.
        if (field.getBinding().getTargetPath() != null) {
          // The same cluster-wide mandatory flag is passed for every field, with null as the third
          // argument.
          context.addFormItem(field, getTitle(field, context.getDataAccessor()),
            null, mandatory);
          Element span2 = fragment.getOwnerDocument().createElement("span");
          span2.setAttribute("title", useBlank);
          Element span3 = fragment.getOwnerDocument().createElement("span");
          span3.setAttribute("title", useDefault);
          fragment.appendChild(span2);
          fragment.appendChild(span3);
        } else {
          Element span1 = fragment.getOwnerDocument().createElement("span");
          HTMLUtils.appendTextNode(span1, field.getBinding().getSourcePath()
            .toString());
          fragment.appendChild(span1);
        }
      }
    }
  }
}
