/*
 * Builds a set of styles, each bound to one renderer plug-in, for renderer tests to look up by
 * name. The constructor turns the STYLES name and class-name pairs into a map and passes it to
 * configureStyles(Map). That method creates each style, instantiates its renderer class
 * reflectively and adds the style to one shared Styles container, which getStyle then queries.
 * Subclasses can override configureStyles(Map), or call it again to add entries to the same
 * container.
 */
package norvora.util.client.render;

import norvora.util.client.model.StylesContext;
import norvora.util.client.view.Style;
import norvora.util.client.view.Styles;
import norvora.util.client.view.internal.DefaultStyle;
import norvora.util.client.view.internal.StyleFactory;
import norvora.util.common.plugin.PlugIn;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.plugin.PlugInTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple styles context that contains a set of styles that bind the styles to certain
 * in-box renderers.
 *  <p>
 * Subclasses can add further styles, or replace styles with the same names,
 * through {@link #configureStyles(Map)}.
 */
public class TestRendererStylesContext implements StylesContext {

  /** The styles. */
  private Styles styles;

  /**
   * Constructor. Provides a default styles map translating styles to default
   * (built-in) renderers.
   *
   * @throws Exception
   *           if something goes wrong while configuring the styles.
   */
  public TestRendererStylesContext() throws Exception {
    // Any failure to find, instantiate or cast a listed class propagates through throws Exception
    // and the object is not built.
    configureStyles();
  }

  /**
   * Configure styles.
   *
   * @throws Exception
   *           if something goes wrong while configuring the styles.
   */
  private void configureStyles() throws Exception {

    Map<String, String> stylesMap = new HashMap<String, String>();
    // STYLES must have even length, or STYLES[i + 1] goes past the end. For example, i = 0 maps
    // "cluster-flow-layout" to FlowLayoutRenderer and i = 2 handles "list-layout". A name listed
    // twice keeps only its last class name, because HashMap.put replaces the earlier value.
    for(int i = 0;i < STYLES.length;i += 2) {
      stylesMap.put(STYLES[i], STYLES[i + 1]);
    }
    // HashMap iteration order is unspecified, so styles are not created in STYLES order.
    configureStyles(stylesMap);
  }

  /**
   * Configure styles given by the stylesMap.
   *
   * @param stylesMap
   *          The styles map.
   *
   * @throws Exception
   *           if something goes wrong while configuring the styles.
   */
  protected void configureStyles(Map<String, String> stylesMap)
    throws Exception {
    // A new factory is made on each call; only the Styles container persists across calls.
    StyleFactory factory = new StyleFactory();
    // Creating the container only when it is null lets later calls add to it, so styles registered
    // earlier are kept.
    if(styles == null) {
      styles = new Styles();
    }
    for(Map.Entry<String, String> entry : stylesMap.entrySet()) {
      // The cast below requires the factory to return a DefaultStyle, and the named class must be
      // a PlugIn with an accessible no-argument constructor, which Class.newInstance uses.
      // Otherwise a ClassCastException, ClassNotFoundException, InstantiationException or
      // IllegalAccessException ends the loop, and entries added before it stay in the container.
      Style style = factory.createStyle(entry.getKey());
      ((DefaultStyle) style).addPlugIn((PlugIn)Class.forName(entry.getValue())
        .newInstance(), new PlugInTarget[] {PlugInTarget.SELF});
      // Registration happens after the renderer is attached, so only fully configured styles are
      // added.
      styles.addContainer(style);
    }
  }

  /**
   * @see norvora.util.client.model.StylesContext#getStyle(String).
   */
  public Style getStyle(String name) throws PlugInException {

    // Returns whatever Styles.getContainer gives for the name, including for names neither in
    // STYLES nor added by a subclass.
    return styles.getContainer(name);

  }

  /** Pairs of style name and renderer class name. */
  private static final String[] STYLES = new String[] {

  "cluster-flow-layout",
    "norvora.util.client.render.component.FlowLayoutRenderer",

    "list-layout",
    "norvora.util.client.render.component.ListRenderer",

    "tab-menu-bar",
    "norvora.util.client.render.component.MenuBarRenderer",

    "tab-details",
    "norvora.util.client.render.component.DetailsPanelRenderer",

    "dummy", "norvora.util.client.render.DummyComponentRenderer1",

    "dummy-list-cell",
    "norvora.util.client.render.DummyListCellComponentRenderer",

    "dummy-list-row",
    "norvora.util.client.render.DummyDivComponentRenderer",

    "dummy-div", "norvora.util.client.render.DummyListRowComponentRenderer",

    "dummy-blank-content",
    "norvora.util.client.render.DummyEmptyComponentRenderer",

    "dummy-custom-message",
    "norvora.util.client.render.DummyComponentRendererCustomMessage",

    "tab-content", "norvora.util.client.render.DummyComponentRenderer2",

    "cluster", "norvora.util.client.render.DummyContainerRenderer",

    "cluster-body", "norvora.util.client.render.DummyContainerRenderer",

    "field-title", "norvora.util.client.render.DummyComponentRenderer1",

    "content-heading", "norvora.util.client.render.DummyComponentRenderer1",

    "field-heading", "norvora.util.client.render.component.LabelRenderer",

    "action-control",
    "norvora.util.client.render.component.ActionControlRenderer",
    "norvora-util-client::application-banner",
    "norvora.util.client.render.DummyApplicationBanerRenderer",
    "norvora-util-client::application-skip-link-source",
    "norvora.util.client.render.DummyApplicationSkipLinkRenderer",
    "norvora-util-client::application-skip-link-dest",
    "norvora.util.client.render.DummyApplicationSkipLinkRenderer",
    "norvora-util-client::application-header",
    "norvora.util.client.render.DummyApplicationHeaderRenderer",
    "norvora-util-client::application-menu",
    "norvora.util.client.render.DummyApplicationMenuRenderer",
    "norvora-util-client::application-search",
    "norvora.util.client.render.DummyApplicationSearchRenderer",
    "norvora-util-client::application-sections",
    "norvora.util.client.render.DummyApplicationSectionRenderer",
    "norvora-util-client::section-shortcuts-panel",
    "norvora.util.client.render.DummyApplicationSectionShortcutRenderer",
    "norvora-util-client::cluster-body",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::inner-cluster-body",
    "norvora.util.client.render.DummyClusterComponentRenderer",
    "norvora-util-client::field-heading",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::duim-si-content",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::duim-page-action-set",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::duim-page-modal-action-set",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::duim-main-content",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::section",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::cluster",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::cluster-heading",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::duim-set-in-page-navigation",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::set-in-page-navigation",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::duim-window-title",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::duim-content-title",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::duim-set-page-action-set",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::set-page-action-set",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::duim-set-page-description",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::set-page-description",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::duim-page-description",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::duim-window-options",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::duim-wizard-progress-bar",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::duim-set-wizard-progress-bar",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::set-wizard-progress-bar",
    "norvora.util.client.render.DummyComponentRenderer1",
    "norvora-util-client::watson-assistant",
    "norvora.util.client.render.DummyWatsonAssistantRenderer",    
    };

}
