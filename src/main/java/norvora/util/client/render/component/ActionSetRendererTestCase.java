package norvora.util.client.render.component;

import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.model.internal.DefaultActionSet;
import norvora.util.client.model.internal.DefaultComponent;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.render.AbstractComponentRendererTestCase;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * Tests for {@link ActionSetRenderer}.
 */
public class ActionSetRendererTestCase extends AbstractComponentRendererTestCase {

  /**
   * The CSS class set in the configuration data.
   */
  private static final String WRAPPER_DIV_CLASS = "wrapper-div-class";
  /**
   * The CSS ID set in the configuration data.
   */
  private static final String WRAPPER_DIV_ID = "wrapper-div-id";

  /**
   * Tells the shared renderer test base which renderer these tests drive.
   */
  @Override
  protected Class<?> getRendererClass() {

    return ActionSetRenderer.class;
  }


  /**
   * Tests an action set with one child and no wrapper DIV class
   * attribute. The action set is right aligned.
   * 
   * @throws Exception
   *           If a problem occurs.
   */
  public void testOneChildNoWrapperClassRightAlignment() throws Exception {

    // setup
    final Component actionSet = createActionSet("RIGHT", null, null, 1, false);
    // An explicit "RIGHT" alignment must come out lower-case as the "right" class.
    final DocumentFragment fragment = renderToFragment(actionSet);
    checkWrapperDiv(fragment, "right", null);
    checkOneChild(fragment);
  }

  /**
   * Tests an action set with one child and no wrapper DIV class
   * attribute. No alignment is passed to the renderer therefore the
   * default should be right aligned.
   * 
   * @throws Exception
   *           If a problem occurs.
   */
  public void testOneChildNoWrapperClassDefaultAlignment() throws Exception {

    // setup
    final Component actionSet = createActionSet(null, null, null, 1, false);
    // With no ALIGNMENT parameter the renderer falls back to right alignment.
    final DocumentFragment fragment = renderToFragment(actionSet);
    checkWrapperDiv(fragment, "right", null);
    checkOneChild(fragment);
  }

  /**
   * Tests an action set with one child and attributes set on the wrapper
   * DIV. Also test center alignment of the action set.
   * 
   * @throws Exception
   *           If a problem occurs.
   */
  public void testOneChildWithWrapperAttributesAndCenterAlignment()
      throws Exception {

    // setup
    final Component actionSet = createActionSet("CENTER", "mydivclass", "myID",
        1, false);
    // The alignment class goes after the configured wrapper class, separated by a space. For
    // example, "mydivclass" and "CENTER" give "mydivclass center".
    final DocumentFragment fragment = renderToFragment(actionSet);
    checkWrapperDiv(fragment, "mydivclass center", "asd");
    checkOneChild(fragment);
  }

  /**
   * Tests an action set with one child and attributes set on the wrapper
   * DIV. The action set is right aligned by default.
   * 
   * @throws Exception
   *           If a problem occurs.
   */
  public void testOneChildWithWrapperClassDefaultAlignment() throws Exception {

    // setup
    final Component actionSet = createActionSet(null, "mydivclass", null, 1,
        false);
    final DocumentFragment fragment = renderToFragment(actionSet);
    checkWrapperDiv(fragment, "mydivclass right", null);
    checkOneChild(fragment);
  }

  /**
   * Test that the correct wrapper div class is set if a div class is set
   * in the configuration.
   * 
   * @throws Exception
   *           If a problem occurs.
   */
  public void testOneChildWithWrapperDivClassSetToActionsPanel()
      throws Exception {

    // setup
    final Component actionSet = createActionSet(null, "actions-panel", null, 1,
        false);
    // When the configured wrapper class is "actions-panel", no alignment class is appended. Other
    // configured classes get the default "right".
    final DocumentFragment fragment = renderToFragment(actionSet);
    checkWrapperDiv(fragment, "actions-panel", null);
    checkOneChild(fragment);
  }

  /**
   * Tests an action set with two children and the flag set to use a
   * 'filler' span between the elements.
   * 
   * @throws Exception
   *           If a problem occurs.
   */
  public void testTwoChildrenWithConfiguredSpan() throws Exception {

    // setup
    final Component actionSet = createActionSet(null, "mydivclass", null, 2,
        true);
    final DocumentFragment fragment = renderToFragment(actionSet);
    checkWrapperDiv(fragment, "mydivclass right", null);
    // With filler spans, n children give 2n-1 nodes, since a span sits only between neighbours.
    // Two children give 3 nodes.
    assertElementCount("Not two children and a 'filler'.", fragment,
        "div/node()", 3);
    assertElementCount("Not two children.", fragment, "div/text()", 2);
    assertElementCount("Not one 'filler' span.", fragment, "div/span", 1);
    // XPath '=' between node-sets compares string values, not node identity.
    assertXPathTrue("First node should be first text node.", fragment,
        "div/node()[1] = div/text()[1]");
    assertXPathTrue("Second node should be the 'span'.", fragment,
        "div/node()[2] = div/span");
    assertXPathTrue("Third node should be second text node.", fragment,
        "div/node()[3] = div/text()[2]");
    assertXPathEquals("Text is wrong.", fragment, "div/text()[1]",
        "Hello from component renderer 1.");
    assertXPathEquals("Text is wrong.", fragment, "div/text()[2]",
        "Hello from component renderer 1.");
    // The filler span carries exactly one attribute, its class.
    assertElementCount("Not one attribute on 'span'.", fragment,
        "div/span/@*", 1);
    assertElementCount("Not one class attribute on 'span'.", fragment,
        "div/span/@class", 1);
    assertXPathEquals("Wrong 'span' class.", fragment, "div/span/@class",
        "filler");
  }

  /**
   * Tests an action set with two children and the flag set to not use a
   * 'filler' span between the elements.
   * 
   * @throws Exception
   *           If a problem occurs.
   */
  public void testTwoChildrenWithUnConfiguredSpan() throws Exception {

    // setup
    final Component actionSet = createActionSet(null, "mydivclass", null, 2,
        false);
    final DocumentFragment fragment = renderToFragment(actionSet);
    checkWrapperDiv(fragment, "mydivclass right", null);
    // Without fillers the children sit directly next to each other, so the node count equals the
    // child count.
    assertElementCount("Not two children.", fragment, "div/node()", 2);
    assertElementCount("Not two children.", fragment, "div/text()", 2);
    assertXPathTrue("First node should be first text node.", fragment,
        "div/node()[1] = div/text()[1]");
    assertXPathTrue("Second node should be second text node.", fragment,
        "div/node()[2] = div/text()[2]");
    assertXPathEquals("Text is wrong.", fragment, "div/text()[1]",
        "Hello from component renderer 1.");
    assertXPathEquals("Text is wrong.", fragment, "div/text()[2]",
        "Hello from component renderer 1.");
  }

  /**
   * Tests an action set with three children and the flag set to use
   * 'filler' spans between the elements.
   * 
   * @throws Exception
   *           If a problem occurs.
   */
  public void testThreeChildrenWithConfiguredSpan() throws Exception {

    // setup
    final Component actionSet = createActionSet(null, null, null, 3, true);
    final DocumentFragment fragment = renderToFragment(actionSet);
    checkWrapperDiv(fragment, "right", null);
    // Three children plus two separating spans give 5 nodes. No span is rendered before the first
    // child or after the last.
    assertElementCount("Not three children and two 'filler' spans.", fragment,
        "div/node()", 5);
    assertElementCount("Not three children.", fragment, "div/text()", 3);
    assertElementCount("Not two 'filler' spans.", fragment, "div/span", 2);
    assertXPathTrue("First node should be the first text node.", fragment,
        "div/node()[1] = div/text()[1]");
    assertXPathTrue("Second node should be the first 'span'.", fragment,
        "div/node()[2] = div/span[1]");
    assertXPathTrue("Third node should be the second text node.", fragment,
        "div/node()[3] = div/text()[2]");
    assertXPathTrue("Fourth node should be the second 'span'.", fragment,
        "div/node()[4] = div/span[2]");
    assertXPathTrue("Fifth node should be the third text node.", fragment,
        "div/node()[5] = div/text()[2]");
    assertXPathEquals("Text is wrong.", fragment, "div/text()[1]",
        "Hello from component renderer 1.");
    assertXPathEquals("Text is wrong.", fragment, "div/text()[2]",
        "Hello from component renderer 1.");
    assertXPathEquals("Text is wrong.", fragment, "div/text()[3]",
        "Hello from component renderer 1.");
    assertElementCount("Not two attribute on first 'span'.", fragment,
        "div/span[1]/@*", 1);
    assertElementCount("Not one attribute on second 'span'.", fragment,
        "div/span[2]/@*", 1);
    assertElementCount("Not one class attribute on first 'span'.", fragment,
        "div/span[1]/@class", 1);
    assertElementCount("Not one class attribute on second 'span'.", fragment,
        "div/span[2]/@class", 1);
    assertXPathEquals("Wrong first 'span' class.", fragment,
        "div/span[1]/@class", "filler");
    assertXPathEquals("Wrong second 'span' class.", fragment,
        "div/span[2]/@class", "filler");
  }

  /**
   * Tests an action set with no children. This is not expected and
   * results in an exception.
   * 
   * @throws Exception
   *           If a problem occurs.
   */
  public void testZeroChildren() throws Exception {

    // fail raises an assertion error rather than an Exception, so the catch below does not absorb
    // it.
    try {
      // setup
      final Component actionSet = createActionSet(null, null, null, 0, false);

      // test
      renderToFragment(actionSet);

      // An action set with no children is rejected when rendered, not when built.
      fail("Expected exception for empty container.");
    } catch (Exception e) {
      // Check.
      assertErrorEquals("Wrong error message.", ClientPlugInException.class,
          ClientPlugInException.class,
          -121530, e);
      // The outer error names the plug-in class and the data class it was given. Here the data
      // class is the built action set.
      assertErrorArgsEqual("Bad args: plug-in class, data class", e,
          new String[] { ActionSetRenderer.class.getName(),
              DefaultActionSet.class.getName() });

      // The renderer's own error is the cause of the plug-in wrapper, so unwrap one level before
      // checking it.
      e = (Exception) e.getCause();
      assertErrorEquals("Wrong exception message.",
          ClientPlugInException.class, null,
          -121802, e);
      assertErrorArgsEqual("Bad args: Renderer class.", e,
          new String[] { ActionSetRenderer.class.getName() });
    }
  }

  /**
   * Tests an action set with no 'real' children. This is not expected
   * and results in an exception.
   * 
   * @throws Exception
   *           If a problem occurs.
   */
  public void testInvalidAcceptDataNotAContainer() throws Exception {

    // A plain component is not a container, so the action set renderer must refuse it. It uses the
    // same error pair as the empty case.
    try {
      // setup
      final Component actionSet = ComponentBuilderFactory
          .createComponentBuilder().getComponent();

      // test
      renderToFragment(actionSet);

      fail("Expected exception for non-container.");
    } catch (Exception e) {
      // Check.
      assertErrorEquals("Wrong error message.", ClientPlugInException.class,
          ClientPlugInException.class,
          -121530, e);
      // Here the data class in the outer error is the plain component class, not the action set
      // class.
      assertErrorArgsEqual("Bad args: plug-in class, data class", e,
          new String[] { ActionSetRenderer.class.getName(),
              DefaultComponent.class.getName() });

      e = (Exception) e.getCause();
      assertErrorEquals("Wrong exception message.",
          ClientPlugInException.class, null,
          -121802, e);
      assertErrorArgsEqual("Bad args: Renderer class.", e,
          new String[] { ActionSetRenderer.class.getName() });
    }
  }

  /**
   * Verifies that a nonstandard modal window is published when a single 
   * dojo request modal button is present.
   * 
   * @throws Exception
   *           If a problem occurs.
   */
  public void testSingleModalButton() throws Exception {

    // setup
    final DocumentFragment scripts = createFragment();
    // The configured wrapper class applies to every action set rendered in this test.
    setConfigProperty(WRAPPER_DIV_CLASS, "actions-panel");

    // Create a single button for the action set
    final ComponentBuilder<Component> actionControButton = ComponentBuilderFactory
          .createComponentBuilder();
    actionControButton.setStyle(getStyle("dummy"));
    
    // For a single button the published payload carries only the button count, as a string "1".
    String expectedSingleButtonScript = "require([\"norvora/util\"], function(){"
        + "norvora.util.getTopmostWindow().dojo.publish(\"/norvora/NorvoraCarbonModal/nonStandardModalFooter\","
        + " [{\"numButtons\": \"1\"}]);});";

    // The action set is nested in a root container and the root is rendered, so the action set is
    // reached as a child.
    final ContainerBuilder rootContainer = ComponentBuilderFactory.createContainerBuilder();
    final ContainerBuilder asBuilder1 = ComponentBuilderFactory.createActionSetBuilder();
    asBuilder1.setStyle(getStyle("dummy"));
    asBuilder1.add(actionControButton.getComponent());
    rootContainer.add(asBuilder1.getComponent());

    Component renderedAS = rootContainer.getComponent();
    renderToFragment(renderedAS);

    getPage().generateScripts(scripts);
    // Script generation yields two script elements. The modal publish is the second one.
    assertElementCount("Wrong number of scripts.", scripts, "script", 2);
    Node script = XPathTestUtils.selectSingle("script[2]", scripts);
    // The script element carries only its type attribute.
    assertElementCount("Wrong number of attributes.", script, "@*", 1);
    assertXPathEquals("Type attribute is wrong.", script, "@type",
          "text/javascript");
    assertXPathEquals("Content is wrong.", script, "text()",
          expectedSingleButtonScript);
    
  }

  /**
   * Verifies that a nonstandard modal window is published when there are multiple 
   * dojo request buttons as a result of setting up <action-set>...</action-set>
   * with different buttons added at the same time. 
   * Two tests are derived from this one.
   * It is not expected with default modal window containing a submit button.  
   *
   * Test 1: Action set with two non-default submit buttons
   * Test 2: Action set with a non-default submit button and a default submit button
   * 
   * @throws Exception
   *           If a problem occurs.
   */
  public void testMultipleSubmitButtonsOnModal() throws Exception {

    // setup
    DocumentFragment scripts = createFragment();
    setConfigProperty(WRAPPER_DIV_CLASS, "actions-panel");

    // Each button gets its own builder, so no component is added to two action sets.
    final ComponentBuilder<Component> submitActionControlNotDefault1 = ComponentBuilderFactory
        .createComponentBuilder();
    final ComponentBuilder<Component> submitActionControlNotDefault2 = ComponentBuilderFactory
        .createComponentBuilder();
    final ComponentBuilder<Component> submitActionControlNotDefault3 = ComponentBuilderFactory
        .createComponentBuilder();
    final ComponentBuilder<Component> submitActionControlIsDefault = ComponentBuilderFactory
        .createComponentBuilder();

    submitActionControlNotDefault1.setStyle(getStyle("dummy"));
    // Only the TYPE parameter marks these as submit buttons. DEFAULT is left unset on these three.
    submitActionControlNotDefault1.setParameter("TYPE", "SUBMIT");
    submitActionControlNotDefault2.setStyle(getStyle("dummy"));
    submitActionControlNotDefault2.setParameter("TYPE", "SUBMIT");
    submitActionControlNotDefault3.setStyle(getStyle("dummy"));
    submitActionControlNotDefault3.setParameter("TYPE", "SUBMIT");

    submitActionControlIsDefault.setStyle(getStyle("dummy"));
    submitActionControlIsDefault.setParameter("TYPE", "SUBMIT");
    // DEFAULT "true" marks the one default submit button.
    submitActionControlIsDefault.setParameter("DEFAULT", "true");

    // Define scripts
    final String nonDefault = "false";
    // When no default submit button is present, the payload reports hasDefaultSubmitButton "false"
    // instead of a button count.
    String expectedNoDefaultScript = "require([\"norvora/util\"], function(){"
      + "norvora.util.getTopmostWindow().dojo.publish(\"/norvora/NorvoraCarbonModal/nonStandardModalFooter\","
      + " [{\"hasDefaultSubmitButton\": \"" + nonDefault + "\"}]);});";
    final String def = "true";
    String expectedHasDefaultScript = "require([\"norvora/util\"], function(){"
      + "norvora.util.getTopmostWindow().dojo.publish(\"/norvora/NorvoraCarbonModal/nonStandardModalFooter\","
      + " [{\"hasDefaultSubmitButton\": \"" + def + "\"}]);});";

    // Test 1: Action set with two non-default submit buttons
    final ContainerBuilder rootContainer1 = ComponentBuilderFactory.createContainerBuilder();
    // The first case holds two submit buttons, neither of them default.
    final ContainerBuilder asBuilder1 = ComponentBuilderFactory.createActionSetBuilder();
    asBuilder1.setStyle(getStyle("dummy"));
    asBuilder1.add(submitActionControlNotDefault1.getComponent());
    asBuilder1.add(submitActionControlNotDefault2.getComponent());
    rootContainer1.add(asBuilder1.getComponent());

    Component renderedAS1 = rootContainer1.getComponent();
    renderToFragment(renderedAS1);

    getPage().generateScripts(scripts);
    assertElementCount("Wrong number of scripts.", scripts, "script", 2);
    Node script = XPathTestUtils.selectSingle("script[2]", scripts);
    assertElementCount("Wrong number of attributes.", script, "@*", 1);
    assertXPathEquals("Type attribute is wrong.", script, "@type",
        "text/javascript");
    assertXPathEquals("Content is wrong.", script, "text()",
        expectedNoDefaultScript);

    // Test 2: Action set with a non-default submit button and a default submit button
    final ContainerBuilder rootContainer2 = ComponentBuilderFactory.createContainerBuilder();
    // The second case pairs a non-default submit button with the default one.
    final ContainerBuilder asBuilder2 = ComponentBuilderFactory.createActionSetBuilder();
    asBuilder2.setStyle(getStyle("dummy"));
    asBuilder2.add(submitActionControlNotDefault3.getComponent());
    asBuilder2.add(submitActionControlIsDefault.getComponent());   
    rootContainer2.add(asBuilder2.getComponent());

    Component renderedAS2 = rootContainer2.getComponent();
    renderToFragment(renderedAS2);

    // A fresh fragment keeps the first case's script elements out of this count.
    scripts = createFragment();
    getPage().generateScripts(scripts);
    assertElementCount("Wrong number of scripts.", scripts, "script", 2);
    script = XPathTestUtils.selectSingle("script[2]", scripts);
    assertElementCount("Wrong number of attributes.", script, "@*", 1);
    assertXPathEquals("Type attribute is wrong.", script, "@type",
        "text/javascript");
    // The page keeps the first render's script, so the second script holds both publish calls in
    // render order: first "false", then "true".
    assertXPathEquals("Content is wrong.", script, "text()",
        expectedNoDefaultScript + expectedHasDefaultScript);

  }

  /**
   * Builds a left-aligned, one-child action set with the wrapper class "divClass" for the sample
   * output.
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

    final ContainerBuilder cBuilder = ComponentBuilderFactory
        .createActionSetBuilder();

    final ComponentBuilder<Component> aComponentBuilder = ComponentBuilderFactory
        .createComponentBuilder();
    aComponentBuilder.setStyle(getStyle("dummy"));
    cBuilder.add(aComponentBuilder.getComponent());
    cBuilder.setParameter("ALIGNMENT", "LEFT");
    setConfigProperty(WRAPPER_DIV_CLASS, "divClass");
    final DocumentFragment actionSetFragment = renderToFragment(cBuilder
        .getComponent());
    fragment.appendChild(actionSetFragment);
  }

  /**
   * Checks the generated wrapper DIV. All results are expected to have a
   * wrapper DIV. If the pID parameter is set then the div should have two
   * attributes and one if this is not set.
   * 
   * @param pFragment
   *          The fragment.
   * @param pCSSClass
   *          The expected class attribute.
   * @param pID
   *          The ID to be rendered on the DIV or <code>null</code> if
   *          not used.
   * @throws Exception
   *           If a problem occurs.
   */
  private void checkWrapperDiv(final DocumentFragment pFragment,
      final String pCSSClass, final String pID) throws Exception {

    // Every rendering must be a single wrapper div at the top of the fragment.
    assertNotNull("Fragment is null.", pFragment);
    assertElementCount("Not one node.", pFragment, "node()", 1);
    assertElementCount("Not a div.", pFragment, "div", 1);
    // The class attribute holds the configured class and/or the lower-cased alignment.
    assertXPathEquals("CSS class is wrong. It should be lower-case. Is it?",
        pFragment, "div/@class", pCSSClass);
    // With an id configured, the div has exactly two attributes, class and id. Without one, class
    // is its only attribute.
    if (null != pID) {
      assertElementCount("Wrong attribute count on div.", pFragment, "div/@*",
          2);
      assertXPathEquals("CSS class is wrong. It should be lower-case. Is it?",
          pFragment, "div/@class", pCSSClass);
    } else {
      assertElementCount("Wrong attribute count on div.", pFragment, "div/@*",
          1);
    }
  }

  /**
   * Checks the case of an action set with one child.
   * 
   * @param pFragment
   *          The fragment.
   * @throws Exception
   *           If a problem occurs.
   */
  private void checkOneChild(final DocumentFragment pFragment)
      throws Exception {

    // A single child never gets a filler span, since a span only separates two children.
    assertElementCount("Did not expect a 'span'.", pFragment, "div/span", 0);
    assertElementCount("Not one child node.", pFragment, "div/node()", 1);
    assertElementCount("Not one text node.", pFragment, "div/text()", 1);
    // Each dummy-styled child renders as this fixed text node.
    assertXPathEquals("Text is wrong.", pFragment, "div/text()",
        "Hello from component renderer 1.");
  }

  /**
   * Creates an action set the supplied number of fake children.
   * 
   * @param pAlignment
   *          The alignment to supply. If <code>null</code> it is not
   *          set.
   * @param pWrapperDivClass
   *          The wrapper DIV CSS class to generate. If <code>null</code>
   *          it is not set.
   * @param pWrapperDivID
   *          The wrapper DIV id to generate. If <code>null</code> it is
   *          not set.
   * @param pNumChildren
   *          The number of children. This can be zero to create an empty
   *          action set.
   * @param pUseFillerSpan
   *          <code>true</code> to indicate the renderer should use
   *          'filler' spans. <code>false</code> otherwise.
   * @return The Component.
   * @throws Exception
   *           If a problem occurs.
   */
  private Component createActionSet(final String pAlignment,
      final String pWrapperDivClass, final String pWrapperDivID,
      final int pNumChildren, final boolean pUseFillerSpan) throws Exception {

    // This is called with zero children to build an empty action set, which the renderer rejects.
    final ContainerBuilder asBuilder = ComponentBuilderFactory
        .createActionSetBuilder();

    if (pNumChildren > 0) {
      final ComponentBuilder<Component> childBuilder = ComponentBuilderFactory
          .createComponentBuilder();

      // One builder produces every child, and the style is reapplied on each pass.
      for (int i = 0; i < pNumChildren; i++) {
        childBuilder.setStyle(getStyle("dummy"));
        asBuilder.add(childBuilder.getComponent());
        // The filler flag is set as a parameter on the child builder, not on the action set.
        if (pUseFillerSpan) {
          childBuilder.setParameter("use-filler-span",
              String.valueOf(pUseFillerSpan));
        }
      }
    }

    // A null alignment leaves the parameter unset, so the renderer's default applies.
    if (null != pAlignment) {
      asBuilder.setParameter("ALIGNMENT", pAlignment);
    }

    // The wrapper class and id come from configuration properties, not component parameters. A
    // null leaves the property untouched.
    if (null != pWrapperDivClass) {
      setConfigProperty(WRAPPER_DIV_CLASS, pWrapperDivClass);
    }
    if (null != pWrapperDivID) {
      setConfigProperty(WRAPPER_DIV_ID, pWrapperDivID);
    }

    return asBuilder.getComponent();
  }
}
