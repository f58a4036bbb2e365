/*
 * Provides helpers for tests of application component rendering, each loading an application
 * configuration XML resource and turning it into test fixtures. setConfigurationDocument parses
 * the document into an object with a Handler and stores it at a path.
 * getApplicationComponentFromConfig instead copies the root element and selected child elements
 * into an ApplicationConfig and builds a Component from it. setUpPropertyResourceData writes one
 * path value per property key.
 */
package norvora.util.client.render;

import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.client.application.view.ApplicationConfig;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.tab.Handler;
import norvora.util.common.path.Path;
import norvora.util.common.tab.XmlHelper;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Abstract test case for rendering application component.
 */
public abstract class AbstractApplicationComponentRendererTestCase extends
    AbstractComponentRendererTestCase {

  protected static final String NON_BREAKING_SPACE = "\u00A0";

  protected static final String NAMESPACE =
      "http://www.curamsoftware.com/norvora/util/client/application-config";

  protected static final String APPLICATION_ELEMENT = "application";

  protected static final String APPLICATION_MENU_ELEMENT = "application-menu";

  protected static final String GLOBAL_SEARCH_ELEMENT = "application-search";

  protected static final String SECTION_REF_ELEMENT = "section-ref";

  /**
   * Parses the application configuration document with a Handler and stores
   * the resulting object at the given path.
   *
   * @param path the path to store the parsed configuration at
   * @param pathToDocument the resource path of the configuration document
   */
  protected void setConfigurationDocument(
      final Path path, final String pathToDocument)
      throws Exception {

    final Document applicationConfigDoc =
        XPathTestUtils.getResourceAsDocument(pathToDocument);
    final Handler pojoHandler = Handler.getInstance(applicationConfigDoc);

    // The handler parses a byte stream, so the loaded document is serialized back to bytes; the
    // same document was also passed to getInstance.
    pojoHandler.parse(new ByteArrayInputStream(
        XmlHelper.serialize(applicationConfigDoc)));

    setPathRawValue(path,pojoHandler.getPOJOObject());

  }

  /**
   * Get the application component from the XML config file.
   */
  protected Component getApplicationComponentFromConfig(
      final String pathToDocument, final String applicationID) throws Exception {

    Element applicationMenu = null;
    Element globalSearch = null;
    final Document applicationConfigDoc =
        XPathTestUtils.getResourceAsDocument(pathToDocument);
    // Only direct children of the root element are searched; when several application-menu
    // elements exist the first is used, and when none exists the menu node stays null.
    final List<Element> applicationMenuList = XmlHelper.getChildElements(
        applicationConfigDoc.getDocumentElement(), "application-menu");
    if (applicationMenuList.size() > 0) {
      applicationMenu = applicationMenuList.get(0);
    }
    final List<Element> globalSearchList = XmlHelper.getChildElements(
        applicationConfigDoc.getDocumentElement(), "application-search");
    if (globalSearchList.size() > 0) {
      globalSearch = globalSearchList.get(0);
    }
    // Every section-ref child goes into the config, not just the first.
    final List<Element> sectionList = XmlHelper.getChildElements(
        applicationConfigDoc.getDocumentElement(), "section-ref");

    // Create the view.
    final ApplicationConfig appConfig = new ApplicationConfig();
    appConfig.setApplicationID(applicationID);
    appConfig.setApplicationNode(applicationConfigDoc.getDocumentElement());
    appConfig.setApplicationMenuNode(applicationMenu);
    appConfig.setApplicationSearchNode(globalSearch);
    appConfig.setSectionRefList(sectionList);

    // Create a component via a component builder.
    final ComponentBuilder<Component> cb =
        ComponentBuilderFactory.createComponentBuilder();
    // The ApplicationConfig is handed over as the builder's user object before getComponent is
    // asked for the Component.
    cb.setUserObject(appConfig);

    return cb.getComponent();
  }

  protected void setUpPropertyResourceData(final String applicationID,
      final Properties properties)
      throws Exception {
    // Each key becomes a bracketed entry under the properties file name: applicationID "App" and
    // key "title" give APP_PROP_RESOURCE_PATH + "/App.properties[title]", holding the value of
    // title.
    final String propertiesFileName = applicationID + ".properties";
    // keySet lists only this object's own keys, so keys held only in a defaults Properties are not
    // written.
    for (final Object objPropertyKey : properties.keySet()) {
      setPathValue(ClientPaths.APP_PROP_RESOURCE_PATH + "/"
          + propertiesFileName + "[" + objPropertyKey.toString() + "]",
          properties.getProperty(objPropertyKey.toString()));
    }
  }

}
