package norvora.util.client.render.component;

import norvora.omega3.mockobjects.MockHttpSession;
import norvora.omega3.taglib.message.Omega3Messages;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.internal.DefaultComponent;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.client.view.ComponentRenderer;
import norvora.util.common.message.LocalizedMessage;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;
import norvora.util.common.util.MessageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpSession;

import org.w3c.dom.DocumentFragment;

/**
 * <p>
 * Tests for the informational component renderer. These tests cover the
 * informational messages stored in the session, both with and without a
 * connector data-source defined in the model.
 * </p>
 */
public class InformationalRendererTestCase extends AbstractComponentRendererTestCase {
  
  /**
   * Only compared against LocalizedMessage.getCatalogName(), so the name just has to match what
   * MessageUtil.packMessage is given below.
   */
  private static final String TEST_CODE_LOCALIZATION_CATALOG = "norvora.util.client.render.component.TestCatalog";
  
  private static final String INFO_PREFIX = "2::";
  
  /**
   * Prepended to packed messages the same way as INFO_PREFIX; the third test expects messages with
   * either prefix to come back with the same catalog and arguments.
   */
  private static final String INFO_FIELD_NAME_PREFIX = "2:testFieldName:";
  
  /**
   * Static, so it is shared by every instance of this class in one JVM and keeps growing between
   * test runs.
   */
  private static int counter;
  
  /** The data information is packed into for tests. */
  private ComponentBuilder<Component> infoBuilder;
  
  /**
   * super.setUp() runs first so that the render context and data accessor exist before any test
   * adds paths.
   */
  @Override
  public void setUp() throws Exception {
    super.setUp();
    
    infoBuilder = ComponentBuilderFactory.createComponentBuilder();
    // "informational" is the name this renderer accepts; the two bad-data tests replace it with
    // "BAD" and null to force a rejection.
    infoBuilder.setName("informational");
  }
  
  @Override
  protected Class<? extends ComponentRenderer<Component>>
      getRendererClass() {
    
    return InformationalRenderer.class;
  }
  
  /**
   * <p>
   * Check that informational message catalog arguments are rendered correctly 
   * for display when no connectors are defined and a message is present in
   * the session store for display.
   * </p>
   * <p>                                                        
   * Insure that the correct locale was used to display the message.
   * Insure that the correct catalog name was used to display the message.
   * </p>                                                                     
   */ 
  public void testInformationalMessageWithNoConnectors() throws Exception {
    
    // Variable declarations
    List<String>         currentSessionMessages           = new ArrayList<String>();
    List<String>         observedInformationalLocale      = new ArrayList<String>();
    List<String>         observedInformationalCatalogName = new ArrayList<String>();
    List<String[]>       observedInformationalMessages    = new ArrayList<String[]>();
    HttpSession          session;
    Path                 sessionPath;
    int                  addedMessagesCounter;
    Omega3Messages       renderedInformationalMessages;
            
    // Variable initialisations
    sessionPath           = ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(new String[]
                                      {"session", 
                                       "__o3fail"});
    // Counts iterated messages so the total can be checked separately from the per-field lists.
    addedMessagesCounter  = 0;
    session = new MockHttpSession();
    currentSessionMessages.add("testMsg");

    // Seeds one message into the mock session; it is the only message that can reach the output in
    // this test, because no connector is set.
    Omega3Messages.addMessages(new String[] { INFO_PREFIX +
        MessageUtil.packMessage(TEST_CODE_LOCALIZATION_CATALOG, "info0", currentSessionMessages) },
        "ACTION", Locale.US, 2, session);
    
    // Connectors not defined in the model
    setPathRawValue(sessionPath, Omega3Messages.getSessionMessages(session));                
    renderToFragment(infoBuilder.getComponent());
    
    // Obtain messages from the DataServer
    renderedInformationalMessages = (Omega3Messages)getContext().getDataAccessor().getRaw(sessionPath);
    
    // The cast and iterator need the renderer to have left an Omega3Messages at sessionPath.
    Iterator<LocalizedMessage> localMessageIterator = renderedInformationalMessages.iterator();
    while (localMessageIterator.hasNext()) {
      
      addedMessagesCounter++;
      
      LocalizedMessage localMsg = localMessageIterator.next();
      observedInformationalLocale.add(localMsg.getLocale().toString());
      observedInformationalCatalogName.add(localMsg.getCatalogName());
      observedInformationalMessages.add(localMsg.getArguments());
    }
    
    // Check that all data was added properly;
    assertNotNull("There were no messages added for informational", getContext().getDataAccessor().getRaw(sessionPath));
    
    assertEquals("Wrong number of informational messages added", 
                 1, addedMessagesCounter);
    
    assertEquals("Missing locale for Messages", 
                 1, observedInformationalLocale.size());
    
    for (String locale : observedInformationalLocale) {
      assertEquals("Wrong locale for message", Locale.US.toString(), locale);
    }
    
    assertEquals("Missing locale for Message", 
                 1, observedInformationalCatalogName.size());
    
    for (String catalogName : observedInformationalCatalogName) {
      assertEquals("Wrong catalog name for messages", TEST_CODE_LOCALIZATION_CATALOG, catalogName);
    }
    
    assertEquals("Missing arguments for Message", 
                 1, observedInformationalMessages.size());  
    
    // Arguments for the first message
    assertEquals("Wrong number of arguments for first message", 
                 1, observedInformationalMessages.get(0).length);
    // The argument passed to packMessage must come back unchanged after the session round trip.
    assertEquals("Wrong argument for the first Message", 
                 "testMsg", observedInformationalMessages.get(0)[0]); 
  }
  
  /**
   * <p>
   * Check that informational message catalog arguments are rendered correctly 
   * for display when new arguments are present in the model to be added to
   * the session store.
   * </p>
   * <p>                                                        
   * Insure that the correct locale was used to display the message.
   * Insure that the correct catalog name was used to display the message.
   * </p>                                                                     
   */ 
  public void testInformationalMessagesAddedToNullSesion() throws Exception {
    
    // Variable declarations
    Path   packedMesssageSourcePath;
    List<String>         observedInformationalLocale      = new ArrayList<String>();
    List<String>         observedInformationalCatalogName = new ArrayList<String>();
    List<String[]>       observedInformationalMessages    = new ArrayList<String[]>();
    Path                 sessionPath;
    int                  addedMessagesCounter;
    Omega3Messages       renderedInformationalMessages;
            
    // Variable initialisations
    packedMesssageSourcePath      = new DefaultPath(new String[]{"/data/si/display/info[]"});
    // Same path as in the first test; it starts out null in this one.
    sessionPath           = ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(new String[]
                                      {"session", 
                                       "__o3fail"});
    addedMessagesCounter  = 0;
    // Raw strings with arguments in parentheses split on "|": "(Action Phase)" gives one argument
    // and "(Display Phase|TestArg1)" gives two, as the assertions below expect.
    String[] messagesToRender = { "1::" + TEST_CODE_LOCALIZATION_CATALOG +
                                       ":info1:(Action Phase)",
                                       "1::" + TEST_CODE_LOCALIZATION_CATALOG +
                                       ":info2:(Display Phase|TestArg1)"}; 
    
    // Feeds both strings into the path the connector reads from, in this order; message order in
    // the output follows it.
    setPathValues(packedMesssageSourcePath, 
                  messagesToRender[0], messagesToRender[1]);   
    // Set info in to the null session
    infoBuilder.setConnector(packedMesssageSourcePath, null);
    
    // Clear the session message values
    setPathRawValue(sessionPath, null);
    
    // Insure that session is still empty
    assertNull("There were no messages expected", getContext().getDataAccessor().getRaw(sessionPath));

    // With the session path cleared, rendering must create the message store itself; the
    // assertNotNull below checks that.
    renderToFragment(infoBuilder.getComponent());
    
    // Obtain messages from the DataServer
    renderedInformationalMessages = (Omega3Messages)getContext().getDataAccessor().getRaw(sessionPath);
    
    Iterator<LocalizedMessage> localMessageIterator = renderedInformationalMessages.iterator();
    while (localMessageIterator.hasNext()) {
      
      addedMessagesCounter++;
      
      LocalizedMessage localMsg = localMessageIterator.next();
      observedInformationalLocale.add(localMsg.getLocale().toString());
      observedInformationalCatalogName.add(localMsg.getCatalogName());
      observedInformationalMessages.add(localMsg.getArguments());
    }
    
    // Check that all data was added properly;
    assertNotNull("There were no messages added for informational", getContext().getDataAccessor().getRaw(sessionPath));
    
    assertEquals("Wrong number of informational messages added", 
                 2, addedMessagesCounter);
    
    assertEquals("Missing locale for Messages", 
                 2, observedInformationalLocale.size());
    
    for (String locale : observedInformationalLocale) {
      // No locale is set on this path anywhere in the test, yet Locale.US is expected for both
      // messages.
      assertEquals("Wrong locale for message", Locale.US.toString(), locale);
    }
    
    assertEquals("Missing locale for Message", 
                 2, observedInformationalCatalogName.size());
    
    for (String catalogName : observedInformationalCatalogName) {
      assertEquals("Wrong catalog name for messages", TEST_CODE_LOCALIZATION_CATALOG, catalogName);
    }
    
    assertEquals("Missing arguments for Message", 
                 2, observedInformationalMessages.size());  
    
    // Arguments for the first message
    assertEquals("Wrong number of arguments for first message", 
                 1, observedInformationalMessages.get(0).length);
    assertEquals("Wrong argument for the first Message", 
                 "Action Phase", observedInformationalMessages.get(0)[0]); 
    
    // Arguments for the second message
    assertEquals("Wrong number of arguments for second message", 
                 2, observedInformationalMessages.get(1).length);
    assertEquals("Wrong argument for the second Message", 
                 "Display Phase", observedInformationalMessages.get(1)[0]); 
    assertEquals("Wrong argument for the second Message", 
                 "TestArg1", observedInformationalMessages.get(1)[1]); 
  }
  
  /**
   * <p>
   * Check that informational message catalog arguments are rendered correctly 
   * for display when new arguments are present in the model to be added to
   * the session store and arguments that were already present in the session
   * store.
   * </p>
   * <p>                                                        
   * Insure that the correct locale was used to display the message.
   * Insure that the correct catalog name was used to display the message.
   * </p>                                                                     
   */ 
  public void testInformationalMessagesAddedToCurrentSesion() throws Exception {
    
    // Skipped entirely in bidi mode.
    if (isBidi()) {
      return;
    }
    
    // Variable declarations
    Path   packedMesssageSourcePath;
    List<String>         currentSessionMessages           = new ArrayList<String>();
    List<String>         argBase                          = new ArrayList<String>();
    List<String>         argExtended                      = new ArrayList<String>();
    List<String>         argChanging                      = new ArrayList<String>();
    List<String>         observedInformationalLocale      = new ArrayList<String>();
    List<String>         observedInformationalCatalogName = new ArrayList<String>();
    List<String[]>       observedInformationalMessages    = new ArrayList<String[]>();
    HttpSession          session;
    Path                 sessionPath; 
    int                  addedMessagesCounter;
    Omega3Messages       renderedInformationalMessages;
            
    // Variable initialisations
    packedMesssageSourcePath      = new DefaultPath(new String[]{"/data/si/display/info[]"});
    sessionPath           = ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(new String[]
                                      {"session", 
                                       "__o3fail"});
    addedMessagesCounter  = 0;
    session = new MockHttpSession();
    // This pre-existing message must come out first, ahead of all four connector messages.
    currentSessionMessages.add("testMessage1");
    
    Omega3Messages.addMessages(new String[] { INFO_PREFIX +
      MessageUtil.packMessage(TEST_CODE_LOCALIZATION_CATALOG, "info0", currentSessionMessages)},
      "ACTION", Locale.US, 2, session);
    
    // New arguments
    argBase.add("1: Display Phase");
    argExtended.addAll(argBase);
    // Parentheses and "|" inside an argument must survive packMessage as one literal argument, not
    // be split.
    argExtended.add("(Test|Arg1)");
    argExtended.add("Cars:CR1");
    
    // Changing messages counter
    argChanging.add(String.valueOf((counter++ % 100) + 1));
        
    // Two messages use INFO_PREFIX and two use INFO_FIELD_NAME_PREFIX; info1 and info3 share the
    // same arguments, so both are expected as separate messages.
    String[] messagesToRender = { INFO_PREFIX + 
                                       MessageUtil.packMessage(TEST_CODE_LOCALIZATION_CATALOG, "info1", argBase),
                                       INFO_PREFIX + 
                                       MessageUtil.packMessage(TEST_CODE_LOCALIZATION_CATALOG, "info3", argBase),
                                       INFO_FIELD_NAME_PREFIX + 
                                       MessageUtil.packMessage(TEST_CODE_LOCALIZATION_CATALOG, "info2", argExtended),
                                       INFO_FIELD_NAME_PREFIX +
                                       MessageUtil.packMessage(TEST_CODE_LOCALIZATION_CATALOG, "infoChange1", argChanging)};
    
    // Order here fixes the indexes checked below: one session message plus these four gives 5,
    // with the session message at index 0.
    setPathValues(packedMesssageSourcePath, 
                  messagesToRender[0], 
                  messagesToRender[1],
                  messagesToRender[2],
                  messagesToRender[3]);   
    // Set info in using connector
    infoBuilder.setConnector(packedMesssageSourcePath, null);
    
    // Set session messages in model
    setPathRawValue(sessionPath, Omega3Messages.getSessionMessages(session));
    
    // Insure that session is not empty
    assertNotNull("There was at lesat one message expected before rendering", 
                  getContext().getDataAccessor().getRaw(sessionPath));
    
    renderToFragment(infoBuilder.getComponent());
    
    // Obtain messages from the DataServer
    renderedInformationalMessages = (Omega3Messages)getContext().getDataAccessor().getRaw(sessionPath);
    
    Iterator<LocalizedMessage> localMessageIterator = renderedInformationalMessages.iterator();
    while (localMessageIterator.hasNext()) {
      
      addedMessagesCounter++;
      
      LocalizedMessage localMsg = localMessageIterator.next();
      observedInformationalLocale.add(localMsg.getLocale().toString());
      observedInformationalCatalogName.add(localMsg.getCatalogName());
      observedInformationalMessages.add(localMsg.getArguments());
    }
    
    // Check that all data was added properly;
    assertNotNull("There were no messages added for informational", getContext().getDataAccessor().getRaw(sessionPath));
    
    // 1 session message + 4 connector messages = 5.
    assertEquals("Wrong number of informational messages added", 
                 5, addedMessagesCounter);
    
    assertEquals("Missing locale for Messages", 
                 5, observedInformationalLocale.size());
    
    for (String locale : observedInformationalLocale) {
      assertEquals("Wrong locale for message", Locale.US.toString(), locale);
    }
    
    assertEquals("Missing locale for Message", 
                 5, observedInformationalCatalogName.size());
    
    for (String catalogName : observedInformationalCatalogName) {
      assertEquals("Wrong catalog name for messages", TEST_CODE_LOCALIZATION_CATALOG, catalogName);
    }
    
    assertEquals("Missing arguments for Message", 
                 5, observedInformationalMessages.size());  
    
    // Arguments for the first message
    assertEquals("Wrong number of arguments for first message", 
                 1, observedInformationalMessages.get(0).length);
    assertEquals("Wrong argument for the first Message", 
                 "testMessage1", observedInformationalMessages.get(0)[0]); 
    
    // Arguments for the second message
    assertEquals("Wrong number of arguments for second message", 
                 1, observedInformationalMessages.get(1).length);
    assertEquals("Wrong argument for the second Message", 
                 "1: Display Phase", observedInformationalMessages.get(1)[0]); 
    
    // Arguments for the third message
    assertEquals("Wrong number of arguments for third message", 
                 1, observedInformationalMessages.get(2).length);
    assertEquals("Wrong argument for the third message", 
                 "1: Display Phase", observedInformationalMessages.get(2)[0]); 
    
    // Arguments for the forth message
    assertEquals("Wrong number of arguments for fourth message", 
                 3, observedInformationalMessages.get(3).length);
    assertEquals("Wrong first argument for the fourth message", 
                 "1: Display Phase", observedInformationalMessages.get(3)[0]); 
    assertEquals("Wrong second argument for the fourth message", 
                 "(Test|Arg1)", observedInformationalMessages.get(3)[1]); 
    assertEquals("Wrong third argument for the fourth message", 
                 "Cars:CR1", observedInformationalMessages.get(3)[2]); 
    
    // Arguments for the fifth message
    assertEquals("Wrong number of arguments for fifth message", 
                 1, observedInformationalMessages.get(4).length);
    assertEquals("Wrong first argument for the fifth message", 
                 "1", observedInformationalMessages.get(4)[0]); 
  }
  
  /**
   * Verify that rendering fails for an unsupported component name.
   */
  public void testAcceptDataBadInformational() throws Exception {
    
    infoBuilder.setName("BAD");
    
    try {
      renderToFragment(infoBuilder.getComponent());
      // fail() throws an Error, not an Exception, so the catch below does not swallow it.
      fail("Expected an exception for an incorrect Informational."); //$NON-NLS-1$
    } catch (Exception e) {
      // Any rejected component name is expected to fail with the same error shape as the null
      // name.
      checkBadDataError(e, DefaultComponent.class);
    }
  }
  
  /**
   * Verify that rendering fails when the component has no name.
   */
  public void testAcceptDataNull() throws Exception {
    
    infoBuilder.setName(null);
    
    try {
      renderToFragment(infoBuilder.getComponent());
      fail("Expected an exception for null Server Interface parameter."); //$NON-NLS-1$
    } catch (Exception e) {
      checkBadDataError(e, DefaultComponent.class);
    }
  }
  
  /**
   * The outer ClientPlugInException carries the renderer and component class names; its cause is a
   * second ClientPlugInException carrying only the renderer name.
   */
  private void checkBadDataError(Exception exception,
      Class<? extends Component> dataClass) {
    
    assertErrorEquals("Wrong error message.", //$NON-NLS-1$
        ClientPlugInException.class,
        ClientPlugInException.class,
        -121530, exception);
    
    assertErrorArgsEqual("Bad args: plug-in class, data class", //$NON-NLS-1$
        exception, new String[] {InformationalRenderer.class.getName(),
            dataClass.getName()});
    
    // getCause() is assumed to be an Exception; any other Throwable would raise ClassCastException
    // here.
    Exception cause = (Exception) exception.getCause();
    
    assertErrorEquals("Wrong error.", ClientPlugInException.class, null, //$NON-NLS-1$
        -121810, cause);
    
    assertErrorArgsEqual("Bad args: plug-in class.", cause, //$NON-NLS-1$
        new String[] {InformationalRenderer.class.getName()});
  }
  
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {
  }
}
