package norvora.util.client.domain.render.edit;

import norvora.util.client.model.Field;
import norvora.util.client.model.FormItem;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;

import org.w3c.dom.DocumentFragment;

/**
 * Tests {@link AddressEditRenderer}. The test case of the address view
 * renderer extends it and inherits its address formats and tests.
 */
public class AddressEditRendererTestCase extends AbstractEditRendererTestCase {

  /** The path of the address shown. */
  private static final String SOURCE_PATH = "/data/si/DISPLAY/dtls$address";

  /** The path the edited address is written to. */
  private static final String TARGET_PATH = "/data/si/ACTION/dtls$address";

  @Override
  protected void setUp() throws Exception {

    super.setUp();
    setDomainName("ADDRESS_DATA");
  }

  @Override
  protected Class<?> getRendererClass() {
    return AddressEditRenderer.class;
  }

  /**
   * Sets up the application's address format, with a first street line,
   * ADD1, and the address shown at {@link #SOURCE_PATH}.
   *
   * @param withState whether the format has a state, STATE, after the
   *          street, with codes of the AddressState code table
   * @param formatName the name of the format, or <code>null</code> for "DE"
   * @param blankState whether the address has no state
   */
  protected void initAddressFormats(boolean withState, String formatName, boolean blankState)
    throws Exception {

    // Element keys join the format name and the element code: with a null name the street sits at
    // element[DE.ADD1], with "US" at element[US.ADD1].
    String name = formatName == null ? "DE" : formatName;
    Path format = ClientPaths.ADDRESS_FORMAT_PATH;
    setPathValue(format.extendPath("name"), name);
    setPathValue(format.extendPath("label[ADD1]"), "Street 1");
    setPathValue(SOURCE_PATH + "/element[" + name + ".ADD1]", "1 Main Street");
    if (withState) {
      setPathValues(format.extendPath("elements[]"), "ADD1", "STATE");
      setPathValue(format.extendPath("label[STATE]"), "State");
      setPathValue(format.extendPath("code-table[STATE]"), "AddressState");
      // A blank state is stored as an empty string; otherwise the code is the format name followed
      // by "1", such as "US1".
      setPathValue(SOURCE_PATH + "/element[" + name + ".STATE]", blankState ? "" : name + "1");
    } else {
      setPathValues(format.extendPath("elements[]"), "ADD1");
    }
  }

  /**
   * Edits each element of the format in the inner cluster, with the
   * address's parameters.
   */
  public void testEditedElements() throws Exception {

    // A subclass that renders with another plug-in inherits this test, and it passes there without
    // checking anything.
    if (!AbstractEditRenderer.NAME.equals(getRendererNoInit().getName())) {
      return; // The view renderer edits nothing.
    }
    initAddressFormats(true, "US", false);
    getFieldBuilder().setParameter("MANDATORY", "true");
    getFieldBuilder().setParameter("USE_BLANK", "true");
    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    DocumentFragment fragment = renderToFragment(createAddressField());

    assertElementCount("Wrong span count.", fragment, "span", 4);
    assertXPathEquals("Wrong USE_BLANK.", fragment, "span[3]/@title", "true");
    assertXPathEquals("Wrong USE_DEFAULT.", fragment, "span[4]/@title", "false");
    // Each element of the format gives one form item, so ADD1 and STATE give two. They are keyed
    // by the target path extended with the element key.
    assertEquals("Wrong number of form items.", 2, getFormItems().getFormItems().size());
    FormItem state = getFormItems().getFormItem(
      new DefaultPath(TARGET_PATH + "/element[US.STATE]"));
    assertEquals("Wrong label.", "State", state.getLabel());
    assertEquals("Wrong domain.", "ADDRESS_STATE", state.getDomainName());
    assertTrue("The state should be mandatory.", state.isMandatory());
  }

  /**
   * Fails when the application has no address format.
   */
  public void testNoAddressFormat() throws Exception {

    // Without initAddressFormats nothing is at the format's name path. The error carries that path
    // as its argument.
    try {
      renderToFragment(createAddressField());
      fail("Expected an exception when there is no address format.");
    } catch (DataAccessException e) {
      assertErrorEquals("Wrong error.", DataAccessException.class, DataAccessException.class,
        -121615, e);
      assertErrorArgsEqual("Wrong path.", e, "/__o3fmt/app/address-format/name");
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

    initAddressFormats(true, null, false);
    fragment.appendChild(renderToFragment(createAddressField()));
  }

  /**
   * Creates an address field that shows and edits the address.
   */
  private Field createAddressField() throws Exception {

    getFieldBuilder().setTitle("Address");
    getFieldBuilder().setDomain(getDomain("ADDRESS_DATA"));
    getFieldBuilder().setSourcePath(SOURCE_PATH);
    getFieldBuilder().setTargetPath(TARGET_PATH);
    return createField();
  }

}
