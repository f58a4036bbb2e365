package norvora.util.client.domain.render.legacy;

import norvora.omega3.taglib.ClientTagException;
import norvora.omega3.taglib.HTMLAttributesTagSupport;
import norvora.omega3.taglib.NorvoraTagSupport;
import norvora.omega3.taglib.formwidget.FormTagSupport;
import norvora.omega3.taglib.widget.XSLTagSupport;
import norvora.util.client.model.Field;
import norvora.util.client.model.Parameters;
import norvora.util.client.taglib.view.FieldTag;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.Path;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

import org.w3c.dom.DocumentFragment;

/**
 * The base of the renderers that show or edit a field through a tag of the
 * legacy JSP tag library. Such a renderer runs in a JSP page in place of the
 * field's tag: it makes a legacy tag whose attributes come from the field and
 * runs it there. It cannot render into a DOM fragment.
 */
public abstract class AbstractLegacyRenderer extends AbstractComponentRenderer<Field> {

  /** Message: the body of a legacy tag cannot be written. */
  private static final int ERR_WRITE_BODY = -111013;

  /** The suffix of the field of a path to a list of values. */
  private static final String LIST_SUFFIX = "[]";

  /**
   * Creates the legacy tag of a field, its attributes set from the field.
   *
   * @param field the field
   * @return the tag
   */
  public abstract BodyTag getTag(Field field);

  /**
   * Gets the text of the body of the field's legacy tag.
   *
   * @param field the field
   * @return the text; <code>null</code> here, as legacy tags have no body
   */
  public String getBodyText(Field field) {
    // A null body text means nothing is written in the body loop.
    return null;
  }

  /**
   * Not supported: a legacy renderer runs in a JSP page.
   *
   * @param field the field
   * @param fragment the fragment
   * @param context the context
   * @param contract the contract
   * @throws UnsupportedOperationException always
   */
  public void render(Field field, DocumentFragment fragment, RendererContext context,
    RendererContract contract) {
    throw new UnsupportedOperationException(getClass().getName()
      + " renders in a JSP page only.");
  }

  /**
   * Renders a field by running its legacy tag, with its body text, in place of
   * the field's tag.
   *
   * @param field the field
   * @param fieldTag the field's tag
   * @param pageContext the page context the field's tag runs in
   * @param contract what the enclosing renderer provides; the legacy tags use
   *          none of it
   * @throws JspException if the legacy tag fails
   */
  public void render(Field field, FieldTag fieldTag, PageContext pageContext,
    RendererContract contract) throws JspException {
    executeBodyTag(fieldTag, pageContext, getTag(field), getBodyText(field));
  }

  /**
   * Puts a legacy tag in place of the field's tag: the tag gets the page
   * context and the parent of the field's tag.
   *
   * @param fieldTag the field's tag
   * @param pageContext the page context
   * @param tag the legacy tag
   */
  public void copyContext(FieldTag fieldTag, PageContext pageContext, Tag tag) {

    // Set before the tag starts, as a tag reads its page context and parent from doStartTag on.
    tag.setPageContext(pageContext);
    // The legacy tag gets the field tag's parent, so it finds the enclosing tags as if it stood in
    // the field tag's place.
    tag.setParent(fieldTag.getParent());
  }

  /**
   * Runs a legacy tag in place of the field's tag, through the life cycle of a
   * body tag: start; the body written once, or again while the tag asks, into
   * a buffer if the tag asks for one; end.
   *
   * @param fieldTag the field's tag
   * @param pageContext the page context
   * @param tag the legacy tag
   * @param body the text of the body, or <code>null</code> for none
   * @throws ClientTagException if the body cannot be written
   * @throws JspException if the tag fails
   */
  public void executeBodyTag(FieldTag fieldTag, PageContext pageContext, BodyTag tag,
    String body) throws JspException {

    copyContext(fieldTag, pageContext, tag);
    // SKIP_BODY goes straight to doEndTag.
    int start = tag.doStartTag();
    if (start != Tag.SKIP_BODY) {
      // EVAL_BODY_INCLUDE writes the body to the page's own writer; only EVAL_BODY_BUFFERED gets a
      // body content and doInitBody, as for a JSP body tag.
      boolean buffered = start == BodyTag.EVAL_BODY_BUFFERED;
      if (buffered) {
        tag.setBodyContent(pageContext.pushBody());
        tag.doInitBody();
      }
      try {
        // The body is written at least once and again while doAfterBody asks for it.
        do {
          if (body != null) {
            // After pushBody the page's writer is the tag's body content, so a buffered body goes
            // to the tag.
            pageContext.getOut().write(body);
          }
        } while (tag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
      } catch (IOException ex) {
        throw new ClientTagException(ERR_WRITE_BODY, ex, getClass().getName());
      } finally {
        // The body content is popped even when writing fails, so the page writes to its own writer
        // again.
        if (buffered) {
          pageContext.popBody();
        }
      }
    }
    // doEndTag runs whether or not the body ran, but not after a failure in the body.
    tag.doEndTag();
  }

  /**
   * Sets the attributes of a new legacy tag from a field: the source path as
   * the source page parameter, or as the source bean and field (a list field
   * sets <code>useLoop</code>); the target path as the target bean and field;
   * the domain; and, as the tag has them, its scripts from the
   * <code>ON..._ACTION</code> parameters, its form attributes (from
   * <code>USE_DEFAULT</code>, <code>WIDTH</code>, <code>WIDTH_UNITS</code>,
   * <code>INITIAL_FOCUS</code>) and its configuration (<code>CONFIG</code>).
   *
   * @param <T> the type of tag
   * @param tag the tag
   * @param field the field
   * @return the tag
   * @throws IllegalArgumentException if the target path is not a bean's field
   */
  protected <T extends NorvoraTagSupport> T initTag(T tag, Field field) {

    setSource(tag, field.getBinding().getSourcePath());
    return initCommon(tag, field);
  }

  /**
   * Sets the attributes of a new legacy tag that selects from options, as
   * {@link #initTag} does, except that the source path gives the selection
   * source bean and field, and the options path gives the source.
   *
   * @param <T> the type of tag
   * @param tag the tag
   * @param field the field
   * @return the tag
   * @throws IllegalArgumentException if the target path is not a bean's field
   */
  protected <T extends NorvoraTagSupport> T initSelectionTag(T tag, Field field) {

    // The source path gives the selection and the options path gives the source.
    String[] selection = getBeanAndField(field.getBinding().getSourcePath());
    if (selection != null) {
      tag.setSelectionSourceBean(selection[0]);
      tag.setSelectionSourceField(selection[1]);
    }
    setSource(tag, field.getBinding().getOptionsPath());
    return initCommon(tag, field);
  }

  private <T extends NorvoraTagSupport> T initCommon(T tag, Field field) {

    Path target = field.getBinding().getTargetPath();
    // A field with no target path gets no target attributes; one outside a bean's field fails.
    if (target != null) {
      String[] beanAndField = getBeanAndField(target);
      if (beanAndField == null) {
        throw new IllegalArgumentException("The target path " + target
          + " is not the field of a bean, /data/si/<bean>/<field>.");
      }
      tag.setTargetBean(beanAndField[0]);
      tag.setTargetField(beanAndField[1]);
    }
    tag.setDomain(getContainer().getName());

    Parameters parameters = field.getParameters();
    if (tag instanceof HTMLAttributesTagSupport) {
      HTMLAttributesTagSupport html = (HTMLAttributesTagSupport) tag;
      html.setOnblur(parameters.get("ONBLUR_ACTION"));
      html.setOnchange(parameters.get("ONCHANGE_ACTION"));
      html.setOnclick(parameters.get("ONCLICK_ACTION"));
      html.setOnfocus(parameters.get("ONFOCUS_ACTION"));
      html.setOnkeypress(parameters.get("ONKEYPRESS_ACTION"));
      html.setOnmouseover(parameters.get("ONMOUSEOVER_ACTION"));
      html.setOndblclick(parameters.get("ONDBLCLICK_ACTION"));
    }
    if (tag instanceof FormTagSupport) {
      FormTagSupport form = (FormTagSupport) tag;
      // getWithDefault gives the parameter's own default when it is not set.
      form.setUseDomainDefault(parameters.getWithDefault("USE_DEFAULT"));
      form.setWidth(parameters.get("WIDTH"));
      form.setWidthUnits(getParameter(field, "WIDTH_UNITS", "PERCENT"));
      // Only "true", in any case, sets the focus; an unset parameter does not.
      if (Boolean.parseBoolean(parameters.get("INITIAL_FOCUS"))) {
        // Tab index 1 puts the control first in the tab order.
        form.setTabIndex("1");
      }
    }
    if (tag instanceof XSLTagSupport) {
      ((XSLTagSupport) tag).setConfig(parameters.get("CONFIG"));
    }
    return tag;
  }

  /**
   * Gets a parameter of a field.
   *
   * @param field the field
   * @param name the parameter name
   * @param defaultValue the value if the parameter is not set and has no
   *          default of its own
   * @return the value
   */
  protected static String getParameter(Field field, String name, String defaultValue) {

    String value = field.getParameters().getWithDefault(name);
    // Only a null value gets the default; an empty one is kept.
    return value == null ? defaultValue : value;
  }

  /**
   * Gets a property of the plug-in configuration.
   *
   * @param name the property name
   * @param defaultValue the value if the property is not set
   * @return the value
   */
  protected String getProperty(String name, String defaultValue) {

    String value = getProperty(name);
    // Only an unset property gets the default; an empty one is kept.
    return value == null ? defaultValue : value;
  }

  /**
   * Splits the path of a bean's field, <code>/data/si/BEAN/FIELD</code>, or of
   * a list field, <code>/data/si/BEAN/FIELD[]</code>.
   *
   * @param path the path, or <code>null</code>
   * @return the bean and the field, without the list suffix; or
   *         <code>null</code> if the path is not the field of a bean
   */
  protected static String[] getBeanAndField(Path path) {

    String[] segments = getDataSegments(path, "si");
    // Exactly two segments: "/data/si/Person/name" gives Person and name, while "/data/si/Person"
    // or "/data/si/Person/a/b" give null.
    if (segments == null || segments.length != 2) {
      return null;
    }
    if (segments[1].endsWith(LIST_SUFFIX)) {
      // "/data/si/Person/names[]" gives Person and names.
      segments[1] = segments[1].substring(0, segments[1].length() - LIST_SUFFIX.length());
    }
    return segments;
  }

  private static void setSource(NorvoraTagSupport tag, Path path) {

    String[] beanAndField = getBeanAndField(path);
    // A bean's field takes precedence; a page parameter is used only when the path is not one.
    String[] parameter = getDataSegments(path, "param");
    if (beanAndField != null) {
      tag.setSourceBean(beanAndField[0]);
      tag.setSourceField(beanAndField[1]);
      // The list suffix is taken from the path itself, as the split field has lost it.
      if (path.toString().endsWith(LIST_SUFFIX)) {
        tag.setUseLoop("true");
      }
    } else if (parameter != null && parameter.length == 1) {
      tag.setSourceParameter(parameter[0]);
    }
  }

  /**
   * Gets the segments of a data path after <code>/data/AREA/</code>.
   *
   * @param path the path, or <code>null</code>
   * @param area the area: <code>si</code> for beans, <code>param</code> for
   *          page parameters
   * @return the segments, or <code>null</code> if the path is not in the area
   */
  private static String[] getDataSegments(Path path, String area) {

    String prefix = "/data/" + area + "/";
    // The prefix ends with a slash, so "/data/si" alone is not in the area.
    if (path == null || !path.toString().startsWith(prefix)) {
      return null;
    }
    // Trailing empty segments are dropped by split: "/data/si/A/B/" gives A and B.
    return path.toString().substring(prefix.length()).split("/");
  }

}
