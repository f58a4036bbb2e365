package norvora.util.client.domain.render.legacy.select;

import norvora.omega3.taglib.formwidget.list.SourcedListTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Selects from a list of options read from a bean, through the legacy
 * SourcedListTag. The options alias path gives the options' labels; the LABEL
 * parameter is the tag's body.
 */
public class LegacySourcedListSelectRenderer extends AbstractLegacyRenderer {

  /** The plug-in name of select renderers. */
  public static final String NAME = "select-renderer";

  /**
   * {@inheritDoc}
   */
  @Override
  public String getName() {
    // This has the same value as AbstractSelectRenderer.NAME.
    return NAME;
  }

  /**
   * Gets the LABEL parameter as the body of the tag.
   *
   * @param field the field
   * @return the label, or <code>null</code>
   */
  @Override
  public String getBodyText(Field field) {
    // There is no default, so a field without a LABEL parameter gives a null body.
    return field.getParameters().get("LABEL");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {

    SourcedListTag tag = initSelectionTag(new SourcedListTag(), field);
    // Element 0 is the bean and element 1 the field. When this is null, no label source is set on
    // the tag.
    String[] label = getBeanAndField(field.getBinding().getOptionsAliasPath());
    if (label != null) {
      tag.setLabelSourceBean(label[0]);
      tag.setLabelSourceField(label[1]);
    }
    tag.setRows(getParameter(field, "HEIGHT", "1"));
    // When MULTIPLE_SELECT is absent, it is "false", which gives a single selection.
    tag.setMultiple(getParameter(field, "MULTIPLE_SELECT", "false"));
    tag.setAllowBlankEntry(field.getParameters().getWithDefault("USE_BLANK"));
    tag.setControl(getParameter(field, "CONTROL", "DEFAULT"));
    return tag;
  }

}
