package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.Container;
import norvora.util.client.model.internal.DefaultActionSet;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders a set of action controls in a div, one after the other; a child
 * with the parameter <code>use-filler-span</code> "true" is parted from the
 * one before it by a span of class "filler".
 * <p>
 * The div's class is the property <code>wrapper-div-class</code> followed by
 * the lower-case parameter <code>ALIGNMENT</code> ("right" by default), except
 * for the class {@link #ACTIONS_PANEL_CLASS}; its ID is the property
 * <code>wrapper-div-id</code>.
 * <p>
 * When the action sets the container holds have a single action control, or
 * several submit buttons, a modal dialog cannot show its standard footer: the
 * renderer publishes the number of buttons, or whether one of the submit
 * buttons is the default (<code>DEFAULT</code> "true"), to the dialog.
 */
public class ActionSetRenderer extends AbstractComponentRenderer<Container> {

  /** The class of a panel of actions, which aligns its actions itself. */
  public static final String ACTIONS_PANEL_CLASS = "actions-panel";

  /** Message: the data is not a container of action controls. */
  private static final int ERR_BAD_DATA = -121802;

  private static final String TRUE = "true";

  private static final String FOOTER_TOPIC = "/norvora/NorvoraCarbonModal/nonStandardModalFooter";

  /**
   * Accepts a container holding components.
   *
   * @param data the data
   * @return <code>false</code> for no data
   * @throws ClientPlugInException if the data is not a container or is empty
   */
  @Override
  public boolean acceptData(Object data) throws ClientPlugInException {
    return RendererUtils.acceptContainer(data, this, ERR_BAD_DATA);
  }

  /**
   * {@inheritDoc}
   */
  public void render(Container component, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException, PlugInException {

    Element div = HTMLUtils.createElement(fragment, "div");
    div.setAttribute("class", wrapperClass(component.getParameters().get("ALIGNMENT")));
    String id = getProperty("wrapper-div-id");
    if (id != null) {
      div.setAttribute("id", id);
    }
    boolean first = true;
    for (Component child : component) {
      // No filler goes before the first child, even if that child renders nothing. A later child's
      // filler is added whatever that child renders.
      if (!first && TRUE.equals(child.getParameters().get("use-filler-span"))) {
        Element filler = HTMLUtils.createElement(div, "span");
        filler.setAttribute("class", "filler");
        div.appendChild(filler);
      }
      DocumentFragment childFragment = fragment.getOwnerDocument().createDocumentFragment();
      context.render(child, childFragment, contract.createSubcontract());
      div.appendChild(childFragment);
      first = false;
    }
    fragment.appendChild(div);
    publishModalFooter(component, context);
  }

  /**
   * Gives the class of the wrapper div.
   */
  private String wrapperClass(String alignment) {

    String cssClass = getProperty("wrapper-div-class");
    // A panel of actions aligns them itself, so the alignment is left out.
    if (ACTIONS_PANEL_CLASS.equals(cssClass)) {
      return cssClass;
    }
    // The English locale keeps lower-casing from following the default locale, so "RIGHT" always
    // gives "right".
    String align = alignment == null ? "right" : alignment.toLowerCase(Locale.ENGLISH);
    // With wrapper-div-class "buttons" and ALIGNMENT "LEFT" the class is "buttons left". With no
    // class or an empty one it is "left".
    return cssClass == null || cssClass.length() == 0 ? align : cssClass + " " + align;
  }

  /**
   * Tells a modal dialog about a footer it cannot draw as standard: a single
   * action control, or several submit buttons.
   */
  private void publishModalFooter(Container component, RendererContext context) {

    List<Component> controls = new ArrayList<Component>();
    for (Component child : component) {
      // Only the controls of direct children that are DefaultActionSet count. Any other child is
      // passed over.
      if (child instanceof DefaultActionSet) {
        controls.addAll(((Container) child).getComponents());
      }
    }
    String footer = null;
    // A single control publishes numButtons "1" whatever its type.
    if (controls.size() == 1) {
      footer = "\"numButtons\": \"1\"";
    } else {
      int submits = 0;
      boolean hasDefault = false;
      for (Component control : controls) {
        if ("SUBMIT".equals(control.getParameters().get("TYPE"))) {
          submits++;
          hasDefault |= TRUE.equals(control.getParameters().get("DEFAULT"));
        }
      }
      // Nothing is published for one submit button or none. For SUBMIT with DEFAULT "true", SUBMIT
      // and CANCEL, submits is 2 and the dialog gets hasDefaultSubmitButton "true". Values are
      // sent as strings.
      if (submits > 1) {
        footer = "\"hasDefaultSubmitButton\": \"" + hasDefault + "\"";
      }
    }
    if (footer != null) {
      // The topic goes out through the topmost window's dojo, not this page's.
      context.getPage().addRequireStatement("require([\"norvora/util\"], function(){"
        + "norvora.util.getTopmostWindow().dojo.publish(\"" + FOOTER_TOPIC + "\", [{" + footer
        + "}]);});");
    }
  }

}
