package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.formwidget.AddressTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Edits an address through the legacy AddressTag, laid out by the NUM_COLS,
 * LAYOUT_ORDER and MANDATORY parameters.
 */
public class LegacyAddressEditRenderer extends AbstractLegacyEditRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {

    // The tag is initialised from the field first, then given the address layout settings below.
    AddressTag tag = initTag(new AddressTag(), field);
    // When a parameter is absent, the address takes one column and the LABEL layout order.
    tag.setColumns(getParameter(field, "NUM_COLS", "1"));
    tag.setLayout(getParameter(field, "LAYOUT_ORDER", "LABEL"));
    tag.setMandatory(field.getParameters().getWithDefault("MANDATORY"));
    return tag;
  }

}
