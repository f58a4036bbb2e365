/*
 * Renders a field as the visible text "[DEBUG INFO]" followed by an HTML comment. The comment
 * lists the page ID, the renderer class, the source and target paths, and the field's parameters.
 */
package norvora.util.client.domain.render.view;

import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.Path;
import norvora.util.dom.html2.HTMLUtils;

import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.DocumentFragment;

/**
 * Shows a debug notice for a field, with a comment that describes the field:
 * its page, renderer, paths and parameters.
 */
public class DebugViewRenderer extends AbstractViewRenderer {

  /** The notice shown. */
  private static final String NOTICE = "[DEBUG INFO]";

  /**
   * {@inheritDoc}
   */
  public void render(Field field, DocumentFragment fragment,
    RendererContext context, RendererContract contract) {

    StringBuilder comment = new StringBuilder();
    comment.append(" Page ID: '").append(context.getPage().getPageID()).append("';");
    comment.append(" Renderer: '").append(getClass().getName()).append("';");
    appendPath(comment, "Source Path", field.getBinding().getSourcePath());
    appendPath(comment, "Target Path", field.getBinding().getTargetPath());
    if (!field.getParameters().isEmpty()) {
      comment.append(" Attributes:");
      // Copying into a TreeMap sorts the parameters by key, so {B=2, A=1} gives " Attributes: [A =
      // '1'] [B = '2']".
      for (Map.Entry<String, String> parameter
        : new TreeMap<String, String>(field.getParameters()).entrySet()) {
        comment.append(" [").append(parameter.getKey()).append(" = '")
          .append(parameter.getValue()).append("']");
      }
    }
    HTMLUtils.appendTextNode(fragment, NOTICE);
    // A trailing space is appended so the comment text ends with a space, as it begins with one.
    fragment.appendChild(fragment.getOwnerDocument().createComment(comment.append(' ')
      .toString()));
  }

  private static void appendPath(StringBuilder comment, String name, Path path) {

    comment.append(' ').append(name).append(": ");
    // A null path is written unquoted, as in " Target Path: NONE;", so it can be told apart from a
    // path.
    comment.append(path == null ? "NONE" : "'" + path + "'").append(';');
  }

}
