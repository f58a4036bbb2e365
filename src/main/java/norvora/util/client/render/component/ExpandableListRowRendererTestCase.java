package norvora.util.client.render.component;

import norvora.omega3.request.RequestUtils;
import norvora.omega3.taglib.ScreenContext;
import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.client.render.RendererTestUtils;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.util.CodeItem;

import java.util.StringTokenizer;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 *
 * Unit tests for the ExpandableListRowRenderer class.
 *
 */
public class ExpandableListRowRendererTestCase
  extends AbstractComponentRendererTestCase {

  /**
   * Secure-mode hashes cover the URL and this user name. setUp stores the same value in session
   * scope, so the expected and rendered tokens match only while both use this constant.
   */
  private static final String kSecureURLSolutionUsername = "superuser";

  /**
   * Tests renderer with one component parameter and secure URLs solution disabled.
   *
   * @throws Exception Generic exception.
   */
  public void testOneComponentParameterWithSecureURLsSolutionDisabled() throws Exception {

    setupAndTestOneComponentParameter(false);
  }
  
  /**
   * Tests renderer with one component parameter and secure URLs solution enabled.
   *
   * @throws Exception Generic exception.
   */
  public void testOneComponentParameterWithSecureURLsSolutionEnabled() throws Exception {

    // Secure mode is switched on only around this run and off afterwards, so the disabled variants
    // run without it.
    RendererTestUtils.enableSecureURLsSolution();

    setupAndTestOneComponentParameter(true);

    RendererTestUtils.disableSecureURLsSolution();
  }

  /**
   * Creates and sets the data, before testing the renderer with one component parameter.
   * 
   * @param secureURLSolutionEnabled <code>true</code> if secure URLs solution is enabled.
   *
   * @throws Exception Generic exception.
   */
  private void setupAndTestOneComponentParameter(boolean secureURLSolutionEnabled) throws Exception {

    final ComponentBuilder<Component> cBuilder = ComponentBuilderFactory

      .createComponentBuilder();
    
    // Both the display value and the raw value are set at the same path. checkURL compares fileID
    // against "1" when that parameter appears.
    setPathValue("/data/si/listAllFiles/result$dtls$fileID[1]","1");
    
    setPathRawValue("/data/si/listAllFiles/result$dtls$fileID[1]", "1");
    
    // A null screen context leaves only the default context bits, 12288, in the rendered URL.
    setPathRawValue("/data/scope/page/screenContext", null);
    
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.
	        extendPath("inline.row.panel.frame.title"),"Expanded Row Frame");

    cBuilder.setParameter("col-span", "3"); //$NON-NLS-1$

    cBuilder.setParameter("PAGE_ID", "ModalDialogsOverview"); //$NON-NLS-1$ //$NON-NLS-2$

    // Each "__o3inpageparam." parameter maps a name to a data path whose value goes into the URL.
    cBuilder.setParameter("__o3inpageparam.fileID", //$NON-NLS-1$
      "/data/si/listAllFiles/result$dtls$fileID[1]"); //$NON-NLS-1$
    
    cBuilder.setParameter("list-row-parity", "odd"); //$NON-NLS-1$ //$NON-NLS-2$

    DocumentFragment listRowfragment = renderToFragment(cBuilder.getComponent());

    checkhiddenRowContent(listRowfragment);
    
    checkURL(listRowfragment, secureURLSolutionEnabled);
  }

  /**
   * Tests renderer with one link parameter and secure URLs solution disabled.
   *
   * @throws Exception Generic exception.
   */
  public void testOneLinkParameterWithSecureURLsSolutionDisabled() throws Exception {

    setupAndTestOneLinkParameter(false);
  }
  
  /**
   * Tests renderer with one link parameter and secure URLs solution enabled.
   *
   * @throws Exception Generic exception.
   */
  public void testOneLinkParameterWithSecureURLsSolutionEnabled() throws Exception {

    RendererTestUtils.enableSecureURLsSolution();

    setupAndTestOneLinkParameter(true);

    RendererTestUtils.disableSecureURLsSolution();
  }

  /**
   * Creates and sets the data, before testing the renderer with one link parameter.
   * 
   * @param secureURLSolutionEnabled <code>true</code> if secure URLs solution is enabled.
   *
   * @throws Exception Generic exception.
   */
  private void setupAndTestOneLinkParameter(boolean secureURLSolutionEnabled) throws Exception {

    final ComponentBuilder<?> cBuilder = ComponentBuilderFactory.createComponentBuilder();
    
    final String paramName = "fileID" ;  //$NON-NLS-1$
    
    final Path paramPath = new DefaultPath("/data/si/listAllFiles/result$dtls$fileID[1]");

    setPathRawValue(paramPath, "1");
    
    setPathRawValue("/data/scope/page/screenContext", null);
    
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.
			    extendPath("inline.row.panel.frame.title"),"Expanded Row Frame");

    cBuilder.setParameter("col-span", "3"); //$NON-NLS-1$

    cBuilder.setParameter("PAGE_ID", "ModalDialogsOverview"); //$NON-NLS-1$ //$NON-NLS-2$
    
    // A link parameter takes its value from a Path instead of a string parameter. The generic
    // value below is set before the render reads the path.
    cBuilder.setLinkParameter(paramName, paramPath);

    setPathGenericValue(paramPath, "1");

    cBuilder.setParameter("list-row-parity", "odd"); //$NON-NLS-1$ //$NON-NLS-2$

    DocumentFragment listRowfragment = renderToFragment(cBuilder.getComponent());

    checkhiddenRowContent(listRowfragment);
    
    checkURL(listRowfragment, secureURLSolutionEnabled);
  }
  
  /**
   * Tests renderer with two component parameters and secure URLs solution disabled.
   *
   * @throws Exception Generic exception.
   */
  public void testTwoComponentParametersWithSecureURLsSolutionDisabled() throws Exception {

    setupAndTestTwoComponentParameters(false);
  }
  
  /**
   * Tests renderer with two component parameters and secure URLs solution enabled.
   *
   * @throws Exception Generic exception.
   */
  public void testTwoComponentParametersWithSecureURLsSolutionEnabled() throws Exception {

    RendererTestUtils.enableSecureURLsSolution();

    setupAndTestTwoComponentParameters(true);

    RendererTestUtils.disableSecureURLsSolution();
  }

  /**
   * Creates and sets the data, before testing the renderer with two component parameters.
   * 
   * @param secureURLSolutionEnabled <code>true</code> if secure URLs solution is enabled.
   *
   * @throws Exception Generic exception.
   */
  private void setupAndTestTwoComponentParameters(boolean secureURLSolutionEnabled) throws Exception {

    final ComponentBuilder<?> cBuilder = ComponentBuilderFactory.createComponentBuilder();
    
    setPathValue("/data/si/listAllFiles/result$dtls$fileID[1]","1");
    
    setPathRawValue("/data/si/listAllFiles/result$dtls$fileID[1]", "1");
    
    setPathRawValue("/data/scope/page/screenContext", null);
    
    setPathValue("/data/si/listAllFiles/result$dtls$fileName[2]","testfileName");
    
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.
		        	extendPath("inline.row.panel.frame.title"),"Expanded Row Frame");

    setPathRawValue("/data/si/listAllFiles/result$dtls$fileName[2]", "testfileName");
    
    cBuilder.setParameter("col-span", "4"); //$NON-NLS-1$

    cBuilder.setParameter("PAGE_ID", "ModalDialogsOverview"); //$NON-NLS-1$ //$NON-NLS-2$

    cBuilder.setParameter("__o3inpageparam.testfileID", //$NON-NLS-1$
      "/data/si/listAllFiles/result$dtls$fileID[1]"); //$NON-NLS-1$
    
    cBuilder.setParameter("__o3inpageparam.testfileName", //$NON-NLS-1$
            "/data/si/listAllFiles/result$dtls$fileName[2]"); //$NON-NLS-1$
    
    cBuilder.setParameter("list-row-parity", "odd"); //$NON-NLS-1$ //$NON-NLS-2$

    DocumentFragment listRowfragment = renderToFragment(cBuilder.getComponent());

    checkhiddenRowContent(listRowfragment);
    
    checkURL(listRowfragment, secureURLSolutionEnabled);
  }
  
  /**
   * Tests renderer with two link parameters and secure URLs solution disabled.
   *
   * @throws Exception Generic exception.
   */
  public void testTwoLinkParametersWithSecureURLsSolutionDisabled() throws Exception {

    setupAndTestTwoLinkParameters(false);
  }
  
  /**
   * Tests renderer with two link parameters and secure URLs solution enabled.
   *
   * @throws Exception Generic exception.
   */
  public void testTwoLinkParametersWithSecureURLsSolutionEnabled() throws Exception {

    RendererTestUtils.enableSecureURLsSolution();

    setupAndTestTwoLinkParameters(true);

    RendererTestUtils.disableSecureURLsSolution();
  }
  
  /**
   * Creates and sets the data, before testing the renderer with two link parameters.
   * 
   * @param secureURLSolutionEnabled <code>true</code> if secure URLs solution is enabled.
   *
   * @throws Exception Generic exception.
   */
  private void setupAndTestTwoLinkParameters(boolean secureURLSolutionEnabled) throws Exception {

    final ComponentBuilder<?> cBuilder = ComponentBuilderFactory.createComponentBuilder();
    
    final String fileIDParam = "testfileID" ;  //$NON-NLS-1$
    
    final Path fileIDPath = new DefaultPath("/data/si/listAllFiles/result$dtls$fileID[1]");
    
    final String fileNameParam = "testfileName" ;  //$NON-NLS-1$
    
    final Path fileNamePath = new DefaultPath("/data/si/listAllFiles/result$dtls$fileName[2]");
    
    setPathRawValue(fileIDPath, "1");
    
    setPathRawValue(fileNamePath, "testfileName");
    
    setPathRawValue("/data/scope/page/screenContext", null);

    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.
	        	extendPath("inline.row.panel.frame.title"),"Expanded Row Frame");
    
    cBuilder.setParameter("col-span", "4"); //$NON-NLS-1$

    cBuilder.setParameter("PAGE_ID", "ModalDialogsOverview"); //$NON-NLS-1$ //$NON-NLS-2$
    
    cBuilder.setLinkParameter(fileIDParam, fileIDPath);

    // Each link parameter has its generic value set before the render.
    setPathGenericValue(fileIDPath, "1");

    cBuilder.setLinkParameter(fileNameParam, fileNamePath);

    setPathGenericValue(fileNamePath, "testfileName");

    cBuilder.setParameter("list-row-parity", "even"); //$NON-NLS-1$ //$NON-NLS-2$

    DocumentFragment listRowfragment = renderToFragment(cBuilder.getComponent());

    checkhiddenRowContent(listRowfragment);
    
    checkURL(listRowfragment, secureURLSolutionEnabled);
  }
  
  /**
   * Tests renderer with three component parameters from a code table and secure URLs solution disabled.
   *
   * @throws Exception Generic exception.
   */
  public void testThreeComponentParametersWithCodeTableItemWithSecureURLsSolutionDisabled() throws Exception {

    setupAndTestThreeComponentParametersWithCodeTableItem(false);
  }

  /**
   * Tests renderer with three component parameters from a code table and secure URLs solution enabled.
   *
   * @throws Exception Generic exception.
   */
  public void testThreeComponentParametersWithCodeTableItemWithSecureURLsSolutionEnabled() throws Exception {

    RendererTestUtils.enableSecureURLsSolution();

    setupAndTestThreeComponentParametersWithCodeTableItem(true);

    RendererTestUtils.disableSecureURLsSolution();
  }

  /**
   * Creates and sets the data, before testing the renderer with three component parameters.
   * 
   * @param secureURLSolutionEnabled <code>true</code> if secure URLs solution is enabled.
   *
   * @throws Exception Generic exception.
   */
  private void setupAndTestThreeComponentParametersWithCodeTableItem(boolean secureURLSolutionEnabled) throws Exception {

    final ComponentBuilder<Component> cBuilder = ComponentBuilderFactory.createComponentBuilder();
    
    setPathValue("/data/si/listAllFiles/result$dtls$fileID[1]","1");    
    
    setPathRawValue("/data/si/listAllFiles/result$dtls$fileID[1]", "1");
    
    setPathRawValue("/data/scope/page/screenContext", null);
    
    setPathValue("/data/si/listAllFiles/result$dtls$fileName[1]", "testfileName");
    
    setPathRawValue("/data/si/listAllFiles/result$dtls$fileName[1]", "testfileName");
    
    setPathValue("/data/si/listAllFiles/result$dtls$fileType[1]", "Image File");
    
    // The raw value is a CodeItem with code "FT1" and description "Image File". checkURL expects
    // testfileType=FT1, so the URL carries the code and not the display text set on the line
    // above.
    setPathRawValue("/data/si/listAllFiles/result$dtls$fileType[1]", new CodeItem("FT1","Image File",null,0,true));
    
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.
	        	extendPath("inline.row.panel.frame.title"),"Expanded Row Frame");
    
    cBuilder.setParameter("col-span", "4"); //$NON-NLS-1$

    cBuilder.setParameter("PAGE_ID", "ModalDialogsOverview"); //$NON-NLS-1$ //$NON-NLS-2$

    cBuilder.setParameter("__o3inpageparam.testfileID", //$NON-NLS-1$
      "/data/si/listAllFiles/result$dtls$fileID[1]"); //$NON-NLS-1$
    
    cBuilder.setParameter("__o3inpageparam.testfileName", //$NON-NLS-1$
            "/data/si/listAllFiles/result$dtls$fileName[1]"); //$NON-NLS-1$
    
    cBuilder.setParameter("__o3inpageparam.testfileType", //$NON-NLS-1$
            "/data/si/listAllFiles/result$dtls$fileType[1]"); //$NON-NLS-1$

    cBuilder.setParameter("list-row-parity", "even"); //$NON-NLS-1$ //$NON-NLS-2$

    DocumentFragment listRowfragment = renderToFragment(cBuilder.getComponent());

    checkhiddenRowContent(listRowfragment);
    
    checkURL(listRowfragment, secureURLSolutionEnabled);
  }
  
  /**
   * Tests renderer with three link parameters from a code table and secure URLs solution disabled.
   *
   * @throws Exception Generic exception.
   */
  public void testThreeLinkParametersWithCodeTableItemWithSecureURLsSolutionDisabled() throws Exception {

    setupAndTestThreeLinkParametersWithCodeTableItem(false);
  }
  
  /**
   * Tests renderer with three link parameters from a code table and secure URLs solution enabled.
   *
   * @throws Exception Generic exception.
   */
  public void testThreeLinkParametersWithCodeTableItemWithSecureURLsSolutionEnabled() throws Exception {

    RendererTestUtils.enableSecureURLsSolution();

    setupAndTestThreeLinkParametersWithCodeTableItem(true);

    RendererTestUtils.disableSecureURLsSolution();
  }
  
  /**
   * Creates and sets the data, before testing the renderer with three link parameters.
   * 
   * @param secureURLSolutionEnabled <code>true</code> if secure URLs solution is enabled.
   *
   * @throws Exception Generic exception.
   */
  private void setupAndTestThreeLinkParametersWithCodeTableItem(boolean secureURLSolutionEnabled) throws Exception {

    final ComponentBuilder<?> cBuilder = ComponentBuilderFactory.createComponentBuilder();
    
    final String fileIDParam = "testfileID" ;  //$NON-NLS-1$
    
    final Path fileIDPath = new DefaultPath("/data/si/listAllFiles/result$dtls$fileID[1]");
    
    final String fileNameParam = "testfileName" ;  //$NON-NLS-1$
    
    final Path fileNamePath = new DefaultPath("/data/si/listAllFiles/result$dtls$fileName[2]");

    final String fileTypeParam = "testfileType" ;  //$NON-NLS-1$

    final Path fileTypePath = new DefaultPath("/data/si/listAllFiles/result$dtls$fileType[1]");
    
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.
	        	extendPath("inline.row.panel.frame.title"),"Expanded Row Frame");
    
    setPathRawValue(fileIDPath, "1");
    
    setPathRawValue(fileNamePath, "testfileName");
    
    setPathRawValue("/data/scope/page/screenContext", null);
    
    // The CodeItem is stored through the path's string form, the same string the link parameter
    // below refers to.
    setPathRawValue(fileTypePath.toString(), new CodeItem("FT1","Image File",null,0,true));

    cBuilder.setParameter("col-span", "4"); //$NON-NLS-1$

    cBuilder.setParameter("PAGE_ID", "ModalDialogsOverview"); //$NON-NLS-1$ //$NON-NLS-2$
    
    cBuilder.setLinkParameter(fileIDParam, fileIDPath);

    setPathGenericValue(fileIDPath, "1");
    
    cBuilder.setLinkParameter(fileNameParam, fileNamePath);

    setPathGenericValue(fileNamePath, "testfileName");
    
    cBuilder.setLinkParameter(fileTypeParam, fileTypePath);

    // The generic value holds the description, yet checkURL still expects the code FT1 in the URL.
    setPathGenericValue(fileTypePath, "Image File");

    cBuilder.setParameter("list-row-parity", "even"); //$NON-NLS-1$ //$NON-NLS-2$

    DocumentFragment listRowfragment = renderToFragment(cBuilder.getComponent());

    checkhiddenRowContent(listRowfragment);
    
    checkURL(listRowfragment, secureURLSolutionEnabled);
  }

  /**
   * Tests renderer with no page parameters and secure URLs solution disabled.
   *
   * @throws Exception Generic exception.
   */
  public void testNoPageParametersWithSecureURLsSolutionDisabled() throws Exception {

    setupAndTestNoPageParameters(false);
  }

  /**
   * Tests renderer with no page parameters and secure URLs solution enabled.
   *
   * @throws Exception Generic exception.
   */
  public void testNoPageParametersWithSecureURLsSolutionEnabled() throws Exception {

    RendererTestUtils.enableSecureURLsSolution();

    setupAndTestNoPageParameters(true);

    RendererTestUtils.disableSecureURLsSolution();
  }

  /**
   * Creates and sets the data, before testing the renderer with no page parameters.
   * 
   * @param secureURLSolutionEnabled <code>true</code> if secure URLs solution is enabled.
   *
   * @throws Exception Generic exception.
   */
  private void setupAndTestNoPageParameters(boolean secureURLSolutionEnabled) throws Exception {

    final ComponentBuilder<Component> cBuilder = ComponentBuilderFactory.createComponentBuilder();
        
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.
        	extendPath("inline.row.panel.frame.title"),"Expanded Row Frame");
    
    // With no page parameters, checkURL finds no fileID, testfileName or testfileType tokens and
    // checks only suhtp in secure mode.
    setPathRawValue("/data/scope/page/screenContext", null);
    
    cBuilder.setParameter("col-span", "4"); //$NON-NLS-1$

    cBuilder.setParameter("PAGE_ID", "ModalDialogsOverview"); //$NON-NLS-1$ //$NON-NLS-2$

    cBuilder.setParameter("list-row-parity", "even"); //$NON-NLS-1$ //$NON-NLS-2$

    DocumentFragment listRowfragment = renderToFragment(cBuilder.getComponent());

    checkhiddenRowContent(listRowfragment);
    
    checkURL(listRowfragment, secureURLSolutionEnabled);
  }
  
  /**
   * Tests Pageid attribute is missing from taglib. 
   */
  public void testNoPageid() throws Exception {

	  final ComponentBuilder<Component> cBuilder = ComponentBuilderFactory.createComponentBuilder();

	  final Path fileIdPath = new DefaultPath("/data/si/listAllFiles/result$dtls$fileID[1]");

	  setPathValue( fileIdPath, "1");

	  setPathGenericValue( fileIdPath, "1" );

	  setPathRawValue( fileIdPath, "1" );

	  cBuilder.setLinkParameter( "fileID", fileIdPath);    

      setPathValue("/data/si/listAllFiles/result$dtls$fileName[1]", "testfileName");

	  cBuilder.setParameter("col-span", "4"); //$NON-NLS-1$

	  cBuilder.setParameter("__o3inpageparam.testfileID", //$NON-NLS-1$
			  fileIdPath.toString()); //$NON-NLS-1$

	  cBuilder.setParameter("__o3inpageparam.testfileName", //$NON-NLS-1$
	            "/data/si/listAllFiles/result$dtls$fileName[1]"); //$NON-NLS-1$

	  try {
		  renderToFragment(cBuilder.getComponent());      
	  } catch (PlugInException e) {

		  // This is the same message ID that testNoColspan expects for a missing col-span.
		  assertEquals("Wrong exception message.",
				  -135035,
				  e.getMessageObject().getMessageID());
	  }
  }
  
  /**
   * Tests Colspan attribute is missing from taglib. 
   */ 
  public void testNoColspan() throws Exception {
	  final ComponentBuilder<Component> cBuilder = ComponentBuilderFactory.createComponentBuilder();

	  final Path fileIdPath = new DefaultPath("/data/si/listAllFiles/result$dtls$fileID[1]");

	  setPathValue( fileIdPath, "1");

	  setPathGenericValue( fileIdPath, "1" );

	  setPathRawValue( fileIdPath, "1" );

	  cBuilder.setLinkParameter( "fileID", fileIdPath);    

      setPathValue("/data/si/listAllFiles/result$dtls$fileName[1]", "testfileName");

	  cBuilder.setParameter("PAGE_ID", "ModalDialogsOverview"); //$NON-NLS-1$ //$NON-NLS-2$

	  cBuilder.setParameter("__o3inpageparam.testfileID", //$NON-NLS-1$
			  fileIdPath.toString()); //$NON-NLS-1$

	  cBuilder.setParameter("__o3inpageparam.testfileName", //$NON-NLS-1$
	            "/data/si/listAllFiles/result$dtls$fileName[1]"); //$NON-NLS-1$

	  try {
		  renderToFragment(cBuilder.getComponent());
		  // fail throws an AssertionFailedError, which the PlugInException catch does not take, so
		  // a render that throws nothing fails the test.
		  fail("Renderer should have thrown an exception.");
	  } catch (PlugInException e) {

		  assertEquals("Wrong exception message.",
				  -135035,
				  e.getMessageObject().getMessageID());
	  }
  }

  /**
   * Tests renderer with dynamic uri and secure URLs solution disabled.
   *
   * @throws Exception Generic exception.
   */
  public void testDynamicURIWithSecureURLsSolutionDisabled() throws Exception {

    setupAndTestDynamicURI(false);
  }
  
  /**
   * Tests renderer with dynamic uri and secure URLs solution enabled.
   *
   * @throws Exception Generic exception.
   */
  public void testDynamicURIWithSecureURLsSolutionEnabled() throws Exception {

    RendererTestUtils.enableSecureURLsSolution();

    setupAndTestDynamicURI(true);

    RendererTestUtils.disableSecureURLsSolution();
  }

  /**
   * Creates and sets the data, before testing the renderer with dynamic uri.
   * 
   * @param secureURLSolutionEnabled <code>true</code> if secure URLs solution is enabled.
   *
   * @throws Exception Generic exception.
   */
  private void setupAndTestDynamicURI(boolean secureURLSolutionEnabled) throws Exception {

	  final ComponentBuilder<Component> cBuilder =
			  ComponentBuilderFactory.createComponentBuilder();

	  // A plain page name gets the context parameter appended. With a null screen context,
	  // Page1Page.do renders as Page1Page.do?o3ctx=12288.
	  setPathValue("/data/si/listAllFiles/result$dtls$dynamicPage[1]","Page1Page.do"); 

	  setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.
			  extendPath("inline.row.panel.frame.title"),"Expanded Row Frame");

	  setPathRawValue("/data/scope/page/screenContext", null);

	  cBuilder.setParameter("col-span", "3"); //$NON-NLS-1$

	  cBuilder.setParameter("uri-source-path", "/data/si/listAllFiles/result$dtls$dynamicPage[1]"); //$NON-NLS-1$ //$NON-NLS-2$

	  cBuilder.setParameter("list-row-parity", "odd"); //$NON-NLS-1$ //$NON-NLS-2$

	  DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

	  assertXPathURLValueIsCorrect(fragment, "tr/td/div/@url", "Page1Page.do?o3ctx=12288", secureURLSolutionEnabled);

	  // The "norvora:" prefix does not reach the URL, so norvora:Page2Page.do renders as
	  // Page2Page.do?o3ctx=12288.
	  setPathValue("/data/si/listAllFiles/result$dtls$dynamicPage[1]","norvora:Page2Page.do"); 

	  // The same builder is rendered again; these calls repeat the values from the first render.
	  cBuilder.setParameter("col-span", "3"); //$NON-NLS-1$

	  cBuilder.setParameter("uri-source-path", "/data/si/listAllFiles/result$dtls$dynamicPage[1]"); //$NON-NLS-1$ //$NON-NLS-2$

	  cBuilder.setParameter("list-row-parity", "odd"); //$NON-NLS-1$ //$NON-NLS-2$

	  fragment = renderToFragment(cBuilder.getComponent());

	  assertXPathURLValueIsCorrect(fragment, "tr/td/div/@url", "Page2Page.do?o3ctx=12288", secureURLSolutionEnabled);

  }
  
  /**
   * Tests renderer with dynamic uri with query string and secure URLs solution disabled.
   *
   * @throws Exception Generic exception.
   */
  public void testDynamicURIWithQueryStringWithSecureURLsSolutionDisabled() throws Exception {

    setupAndTestDynamicURIWithQueryString(false);
  }
  
  /**
   * Tests renderer with dynamic uri with query string and secure URLs solution enabled.
   *
   * @throws Exception Generic exception.
   */
  public void testDynamicURIWithQueryStringWithSecureURLsSolutionEnabled() throws Exception {

    RendererTestUtils.enableSecureURLsSolution();

    setupAndTestDynamicURIWithQueryString(true);

    RendererTestUtils.disableSecureURLsSolution();
  }

  /**
   * Creates and sets the data, before testing the renderer with dynamic uri with query string.
   * 
   * @param secureURLSolutionEnabled <code>true</code> if secure URLs solution is enabled.
   *
   * @throws Exception Generic exception.
   */
  private void setupAndTestDynamicURIWithQueryString(boolean secureURLSolutionEnabled) throws Exception {

	  final ComponentBuilder<Component> cBuilder =
			  ComponentBuilderFactory.createComponentBuilder();

	  setPathValue("/data/si/listAllFiles/result$dtls$dynamicPage[1]","Page1Page.do?dynamicParam1=1"); 

	  setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.
			  extendPath("inline.row.panel.frame.title"),"Expanded Row Frame");

	  setPathRawValue("/data/scope/page/screenContext", null);

	  cBuilder.setParameter("col-span", "3"); //$NON-NLS-1$

	  cBuilder.setParameter("uri-source-path", "/data/si/listAllFiles/result$dtls$dynamicPage[1]"); //$NON-NLS-1$ //$NON-NLS-2$

	  cBuilder.setParameter("list-row-parity", "odd"); //$NON-NLS-1$ //$NON-NLS-2$

	  DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

	  // An existing query string is kept, and o3ctx is joined to it with "&", giving
	  // Page1Page.do?dynamicParam1=1&o3ctx=12288.
	  assertXPathURLValueIsCorrect(fragment, "tr/td/div/@url", "Page1Page.do?dynamicParam1=1&o3ctx=12288", secureURLSolutionEnabled);

	  setPathValue("/data/si/listAllFiles/result$dtls$dynamicPage[1]","norvora:Page2Page.do?dynamicParam1=1"); 

	  cBuilder.setParameter("col-span", "3"); //$NON-NLS-1$

	  cBuilder.setParameter("uri-source-path", "/data/si/listAllFiles/result$dtls$dynamicPage[1]"); //$NON-NLS-1$ //$NON-NLS-2$

	  cBuilder.setParameter("list-row-parity", "odd"); //$NON-NLS-1$ //$NON-NLS-2$

	  fragment = renderToFragment(cBuilder.getComponent());

	  assertXPathURLValueIsCorrect(fragment, "tr/td/div/@url", "Page2Page.do?dynamicParam1=1&o3ctx=12288", secureURLSolutionEnabled);

  }
  
  /**
   * Tests renderer with dynamic uri with query string and component parameters and secure URLs solution disabled.
   *
   * @throws Exception Generic exception.
   */
  public void testDynamicURIWithQueryStringAndComponentParamsWithSecureURLsSolutionDisabled() throws Exception {

    setupAndTestDynamicURIWithQueryStringAndComponentParams(false);
  }
  
  /**
   * Tests renderer with dynamic uri with query string and component parameters and secure URLs solution enabled.
   *
   * @throws Exception Generic exception.
   */
  public void testDynamicURIWithQueryStringAndComponentParamsWithSecureURLsSolutionEnabled() throws Exception {

    RendererTestUtils.enableSecureURLsSolution();

    setupAndTestDynamicURIWithQueryStringAndComponentParams(true);

    RendererTestUtils.disableSecureURLsSolution();
  }

  /**
   * Creates and sets the data, before testing the renderer with dynamic uri with query string and component parameters.
   * 
   * @param secureURLSolutionEnabled <code>true</code> if secure URLs solution is enabled.
   *
   * @throws Exception Generic exception.
   */
  private void setupAndTestDynamicURIWithQueryStringAndComponentParams(boolean secureURLSolutionEnabled) throws Exception {

	  final ComponentBuilder<Component> cBuilder =
			  ComponentBuilderFactory.createComponentBuilder();

	  setPathValue("/data/si/listAllFiles/result$dtls$dynamicPage[1]","Page1Page.do?dynamicParam1=1"); 
	  
	  // No component parameter names these compParam paths, and the expected URLs below carry only
	  // dynamicParam1 and o3ctx.
	  setPathValue("/data/si/listAllFiles/result$dtls$compParam1[1]","value1"); 
	  
	  setPathRawValue("/data/si/listAllFiles/result$dtls$compParam1[1]","value1"); 
	  
	  setPathValue("/data/si/listAllFiles/result$dtls$compParam2[1]","value2"); 
	  
	  setPathRawValue("/data/si/listAllFiles/result$dtls$compParam2[1]","value2"); 

	  setPathRawValue("/data/scope/page/screenContext", null);

	  setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.
			  extendPath("inline.row.panel.frame.title"),"Expanded Row Frame");

	  cBuilder.setParameter("col-span", "3"); //$NON-NLS-1$

	  cBuilder.setParameter("uri-source-path", "/data/si/listAllFiles/result$dtls$dynamicPage[1]"); //$NON-NLS-1$ //$NON-NLS-2$

	  cBuilder.setParameter("list-row-parity", "odd"); //$NON-NLS-1$ //$NON-NLS-2$

	  DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

	  assertXPathURLValueIsCorrect(fragment, "tr/td/div/@url", "Page1Page.do?dynamicParam1=1&o3ctx=12288", secureURLSolutionEnabled);

  	  setPathValue("/data/si/listAllFiles/result$dtls$dynamicPage[1]","norvora:Page2Page.do?dynamicParam1=1"); 

	  cBuilder.setParameter("col-span", "3"); //$NON-NLS-1$

	  cBuilder.setParameter("uri-source-path", "/data/si/listAllFiles/result$dtls$dynamicPage[1]"); //$NON-NLS-1$ //$NON-NLS-2$

	  cBuilder.setParameter("list-row-parity", "odd"); //$NON-NLS-1$ //$NON-NLS-2$

	  fragment = renderToFragment(cBuilder.getComponent());

	  assertXPathURLValueIsCorrect(fragment, "tr/td/div/@url", "Page2Page.do?dynamicParam1=1&o3ctx=12288", secureURLSolutionEnabled);

  }
  
  /**
   * Tests javascript for dynamic input only.
   * @throws Exception Generic exception.
   */
  public void testJavascriptForDynamicInputOnly() throws Exception {

	  // This scripts fragment is reused for both generateScripts calls, so the counts are
	  // cumulative: 2 after the first render and 4 after the second.
	  DocumentFragment scripts = createFragment();

	  ComponentBuilder<Component> cBuilder = ComponentBuilderFactory.createComponentBuilder();
	  cBuilder.setParameter("col-span", "4"); //$NON-NLS-1$
	  cBuilder.setParameter("PAGE_ID", "test");
	  cBuilder.setParameter("list-row-parity", "even"); //$NON-NLS-1$
	  cBuilder.setParameter("DYNAMIC", "false");
	  setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.
		        	extendPath("inline.row.panel.frame.title"),"Expanded Row Frame");

	  setPathRawValue("/data/scope/page/screenContext", null);
	  renderToFragment(cBuilder.getComponent());
	  getPage().generateScripts(scripts);
	  Node script = XPathTestUtils.selectSingle("script[2]", scripts);
	  assertElementCount("Wrong number of scripts.", scripts, "script", 2);

	  cBuilder = ComponentBuilderFactory.createComponentBuilder();
	  cBuilder.setParameter("col-span", "4"); //$NON-NLS-1$
	  cBuilder.setParameter("PAGE_ID", "test");
	  cBuilder.setParameter("list-row-parity", "even"); //$NON-NLS-1$
	  // The second builder is rendered with DYNAMIC true. The resource title and null screen
	  // context set above still apply.
	  cBuilder.setParameter("DYNAMIC", "true");
	  cBuilder.setParameter("extra-wrapper-div-class", "ID");


	  renderToFragment(cBuilder.getComponent());
	  getPage().generateScripts(scripts);
	  assertElementCount("Wrong number of scripts.", scripts, "script", 4);
	  script = XPathTestUtils.selectSingle("script[4]", scripts);
	  // The fourth script must carry the type attribute and no other.
	  assertElementCount("Wrong number of attributes.", script, "@*", 1);
	  assertXPathEquals("Type attribute is wrong.", script, "@type", "text/javascript");

  }

  /**
   * Tests Screen context bit get added to the target URL with secure URLs solution disabled.
   *
   * @throws Exception Generic exception.
   */
  public void testScreenContextWithSecureURLsSolutionDisabled() throws Exception {

	  setupAndTestScreenContext(false);
  }

  /**
   * Tests Screen context bit get added to the target URL with secure URLs solution enabled.
   *
   * @throws Exception Generic exception.
   */
  public void testScreenContextWithSecureURLsSolutionEnabled() throws Exception {

	  RendererTestUtils.enableSecureURLsSolution();

	  setupAndTestScreenContext(true);

	  RendererTestUtils.disableSecureURLsSolution();
  }

  /**
   * Creates and sets the data, before testing the renderer with with screen context.
   *
   * @param secureURLSolutionEnabled <code>true</code> if secure URLs solution is enabled.
   */
  private void setupAndTestScreenContext(boolean secureURLSolutionEnabled) throws Exception {
	  
	  final ComponentBuilder<Component> cBuilder = ComponentBuilderFactory.createComponentBuilder();
	  
	  ScreenContext screenContext = new ScreenContext();
	  
	  screenContext.clear();
	  
	  // This adds bit 1048576 to the cleared context. With odd parity the URL then carries 1048576
	  // + 12288 = 1060864.
	  screenContext.addContextBits(1048576);
	  
	  setPathRawValue("/data/scope/page/screenContext", screenContext);

	  setPathValue("/data/si/listAllFiles/result$dtls$dynamicPage[1]","Page1Page.do"); 

	  setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.
		        	extendPath("inline.row.panel.frame.title"),"Expanded Row Frame");

	  cBuilder.setParameter("col-span", "3"); //$NON-NLS-1$

	  cBuilder.setParameter("uri-source-path", "/data/si/listAllFiles/result$dtls$dynamicPage[1]"); //$NON-NLS-1$ //$NON-NLS-2$

	  cBuilder.setParameter("list-row-parity", "odd"); //$NON-NLS-1$ //$NON-NLS-2$
	 
	  DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
	  
	  assertXPathURLValueIsCorrect(fragment, "tr/td/div/@url", "Page1Page.do?o3ctx=1060864", secureURLSolutionEnabled);
	  
	  // Only the parity changes here. Even parity raises o3ctx by 16384, so 1060864 + 16384 =
	  // 1077248.
	  cBuilder.setParameter("list-row-parity", "even"); //$NON-NLS-1$ //$NON-NLS-2$
	  
	  cBuilder.setParameter("col-span", "3"); //$NON-NLS-1$
	  
	  cBuilder.setParameter("uri-source-path", "/data/si/listAllFiles/result$dtls$dynamicPage[1]"); //$NON-NLS-1$ //$NON-NLS-2$
	  
	  fragment = renderToFragment(cBuilder.getComponent());
	  
	  assertXPathURLValueIsCorrect(fragment, "tr/td/div/@url", "Page1Page.do?o3ctx=1077248", secureURLSolutionEnabled);
	  
	  screenContext.clear();
	  
	  // After clearing, bit 256 is set instead. The expected values below do not include it: odd
	  // gives 12288, and even gives 12288 + 16384 = 28672.
	  screenContext.addContextBits(256);
	  
	  // The same ScreenContext object, now changed, is stored at the path again before the next
	  // render.
	  setPathRawValue("/data/scope/page/screenContext", screenContext);
	  
	  cBuilder.setParameter("list-row-parity", "odd"); //$NON-NLS-1$ //$NON-NLS-2$
	  
	  cBuilder.setParameter("col-span", "3"); //$NON-NLS-1$
	  
	  cBuilder.setParameter("uri-source-path", "/data/si/listAllFiles/result$dtls$dynamicPage[1]"); //$NON-NLS-1$ //$NON-NLS-2$
	  
	  fragment = renderToFragment(cBuilder.getComponent());
	  
	  assertXPathURLValueIsCorrect(fragment, "tr/td/div/@url", "Page1Page.do?o3ctx=12288", secureURLSolutionEnabled);
	  
	  cBuilder.setParameter("list-row-parity", "even"); //$NON-NLS-1$ //$NON-NLS-2$
	  
	  cBuilder.setParameter("col-span", "3"); //$NON-NLS-1$
	  
	  cBuilder.setParameter("uri-source-path", "/data/si/listAllFiles/result$dtls$dynamicPage[1]"); //$NON-NLS-1$ //$NON-NLS-2$
	  
	  fragment = renderToFragment(cBuilder.getComponent());
	  
	  assertXPathURLValueIsCorrect(fragment, "tr/td/div/@url", "Page1Page.do?o3ctx=28672", secureURLSolutionEnabled);
    
  }
  
  /**
   * This renderer needs no sample HTML.
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {
	// Nothing to do here.
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Class<?> getRendererClass() {

    // This is the renderer class the base test case renders components with.
    return ExpandableListRowRenderer.class;
  }

  
  /**
   * Checks the hidden row content.
   * @param listRowfragment expanded row fragment to be tested.
   * @throws Exception Generic exception.
   */
  private void checkhiddenRowContent(DocumentFragment listRowfragment) throws Exception{
	  
	  assertNotNull("Renderer produced a null fragment.", listRowfragment);
	  
	  // The fragment holds exactly one row, with one cell holding one div.
	  assertElementCount("Incorrect number of hidden table row elements", listRowfragment, "tr", 1);
	  
	  assertElementCount("Incorrect number of hidden table row attribute(s)", listRowfragment, "tr/@*",1);
	  
	  // The check uses "contains" and not equality because a row id follows "row-id-" in the class
	  // value.
	  assertXPathContains("Incorrect CSS class name for hidden table row.", listRowfragment, "tr/@class", "list-details-row collapsed row-id-");
      
	  assertElementCount("Incorrect number of hidden table data elements", listRowfragment, "tr/td",1);
	  
	  assertElementCount("Incorrect number of hidden table data  attribute(s)", listRowfragment, "tr/td/@*", 1);
	  
	  assertElementCount("Incorrect number of div elements", listRowfragment, "tr/td/div", 1);
	  
	  // The div has exactly six attributes. Four are checked by name below, and iscpiframe must be
	  // absent.
	  assertElementCount("Incorrect number of div attributes", listRowfragment, "tr/td/div/@*",6);
	  
	  assertXPathTrue("Missing uid attribute", listRowfragment, "tr/td/div/@uid");
	  
	  assertXPathTrue("Missing iframeId attribute", listRowfragment, "tr/td/div/@iframeId");
	  
	  assertXPathTrue("iframeClassList attribute missing.", listRowfragment, "tr/td/div/@iframeClassList");
	  
	  assertXPathTrue("url attribute missing.", listRowfragment, "tr/td/div/@url");
	  
	  assertXPathFalse("iscpiframe attribute unexpected.", listRowfragment, "tr/td/div/@iscpiframe");

  }

  /**
   * Checks the rendered URL.
   *
   * @param listRowfragment expanded row fragment to be tested.
   * @param secureURLSolutionEnabled <code>true</code> if secure URLs solution is enabled.
   *
   * @throws Exception Generic exception.
   */
  private void checkURL(DocumentFragment listRowfragment, boolean secureURLSolutionEnabled ) throws Exception {

	  // Check the content of url attribute.
	  assertXPathTrue("Missing url attribute",listRowfragment, "tr/td/div/@url");
	  
	  Node url = XPathTestUtils.selectSingle("tr/td/div/@url", listRowfragment);
	  
	  // The buffer holds the attribute's string form, name="value". Dropping the last character
	  // and the substring(5) below both rely on that layout.
	  StringBuffer temp = new StringBuffer(url.toString());
	  
	  // Drop the closing quote of the attribute's string form.
	  temp.deleteCharAt(temp.length() - 1);
	  
	  String regeneratedHashToken = "";
	  if (secureURLSolutionEnabled) {
	    String urlToHash = temp.substring(5);   // skips the leading url=" of the attribute's string form
	    // The rendered token was computed over the URL without itself, so it is removed before
	    // hashing again; the regenerated value must equal the rendered suhtp value.
	    urlToHash = RequestUtils.removeUrlParameter(urlToHash, "suhtp");
	    regeneratedHashToken = RequestUtils.getHashOfURL(urlToHash, kSecureURLSolutionUsername);
	  }

	  // With no "?", indexOf returns -1, so the whole string from index 0 is tokenized.
	  int questionIndex = temp.indexOf("?");
	  
	  StringTokenizer tokens =  new StringTokenizer(temp.substring(questionIndex + 1),"&");
	  
	  String paramToken = null;
	  
	  while(tokens.hasMoreElements()){
		  
		  paramToken = tokens.nextElement().toString();
		  
		  // Every token needs an "=". Without one, indexOf gives -1 and substring(0, -1) throws
		  // StringIndexOutOfBoundsException.
		  int equalindex = paramToken.indexOf("=");
			  
		  String param = paramToken.substring(0, equalindex);
		  
		  // Only names listed here are compared, and only when they appear. Other names are
		  // ignored, and an absent name does not fail the check.
		  if (param.equals("fileID")) {
			  
			  assertEquals("1", paramToken.substring(equalindex+1));
		  }
		  if (param.equals("testfileName")) {
			  
			  assertEquals("testfileName", paramToken.substring(equalindex+1));
		  }
		  if (param.equals("testfileType")){
			  
			  assertEquals("FT1", paramToken.substring(equalindex+1));
		  }
		  // The token is compared only in secure mode; otherwise regeneratedHashToken stays empty
		  // and is never read.
		  if (secureURLSolutionEnabled && param.equals("suhtp")) {
			  assertEquals(regeneratedHashToken, paramToken.substring(equalindex+1));
		  }
	  }
  }

  /**
   * Checks an expected link is correctly rendered as the target URL, using an XPath expression and an expected URL.
   *
   * @param fragment Fragment of a renderered snippet.
   * @param xPathExpression XPath expression.
   * @param expectedURL The expected URL string.
   * @param secureURLSolutionEnabled <code>true</code> if secure URLs solution is enabled.
   */
  private void assertXPathURLValueIsCorrect(DocumentFragment fragment,
      String xPathExpression, String expectedURL, boolean secureURLSolutionEnabled) {
    if (secureURLSolutionEnabled) {
      // The token is hashed over the expected URL before the token itself is appended, using the
      // same user name that setUp stores in session scope.
      final String hashToken = RequestUtils.getHashOfURL(expectedURL, kSecureURLSolutionUsername);
      String expectedURLAndToken;
      // The token is joined in one of three ways. With no "?", "?suhtp=" is added. With a trailing
      // "?", "suhtp=" is added directly. Otherwise "&suhtp=" is added. For example,
      // "Page1Page.do?o3ctx=12288" becomes "Page1Page.do?o3ctx=12288&suhtp=" followed by the hash.
      if (expectedURL.indexOf("?") > -1) {
        if (expectedURL.indexOf("?") == expectedURL.length() - 1) {
          expectedURLAndToken = expectedURL + "suhtp" + "=" + hashToken;
        } else {
          expectedURLAndToken = expectedURL + "&" + "suhtp" + "=" + hashToken;
        }
      } else {
        expectedURLAndToken = expectedURL + "?" + "suhtp" + "=" + hashToken;
      }
      assertXPathEquals("The expected url attribute is not being rendered.", fragment,
          xPathExpression, expectedURLAndToken);
    } else {
      assertXPathEquals("Wrong URL", fragment,
          xPathExpression, expectedURL);
    }
  }

  @Override
  protected void setUp() throws Exception {
    // The base setup runs before the session user name is stored.
    super.setUp();
	// The user name the secure URL hashes are computed for.
	setPathRawValue("/data/scope/session/secureURLsUsernameInfo", 
		    kSecureURLSolutionUsername);
  }
}
