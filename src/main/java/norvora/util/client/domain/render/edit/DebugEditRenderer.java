package norvora.util.client.domain.render.edit;

import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.Path;
import norvora.util.dom.html2.HTMLUtils;

import java.util.Map;

import org.w3c.dom.DocumentFragment;

/**
 * Shows, in place of a field, a "[DEBUG INFO]" notice and a comment that
 * describes the field: the page, the renderer, the source and target paths
 * and the parameters. The field need not have a target path.
 */
public class DebugEditRenderer extends AbstractEditRenderer {

  /**
   * {@inheritDoc}
   */
  public void render(Field field, DocumentFragment fragment, RendererContext context,
    RendererContract contract) {

    StringBuilder comment = new StringBuilder(" Page ID: '")
      .append(context.getPage().getPageID()).append("'; Renderer: '")
      .append(getClass().getName()).append("'; Source Path: ")
      .append(describe(field.getBinding().getSourcePath())).append("; Target Path: ")
      .append(describe(field.getBinding().getTargetPath())).append(';');
    // The Attributes section appears only when the field has parameters.
    if (!field.getParameters().isEmpty()) {
      comment.append(" Attributes:");
      for (Map.Entry<String, String> parameter : field.getParameters().entrySet()) {
        comment.append(" [").append(parameter.getKey()).append(" = '")
          .append(parameter.getValue()).append("']");
      }
    }
    HTMLUtils.appendTextNode(fragment, "[DEBUG INFO]");
    // The trailing space matches the leading one, so the text inside the comment is padded on both
    // sides.
    fragment.appendChild(fragment.getOwnerDocument().createComment(comment.append(' ').toString()));
  }

  private static String describe(Path path) {
    // An absent path shows as NONE without quotes, so it cannot be confused with a path.
    return path == null ? "NONE" : "'" + path + "'";
  }

}
