package norvora.util.client.control;

import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.model.DomainsContext;
import norvora.util.client.model.FieldBuilder;
import norvora.util.client.model.StylesContext;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.domain.DomainException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.pim.parser.CMID;
import norvora.util.common.pim.parser.PIM;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.resource.store.MockResourceStore;
import norvora.util.common.uim.exception.PageTransformationException;
import norvora.util.common.uim.exception.UIMValidationException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Turns the UIM definitions of pages, read from a resource store, into their
 * component models.
 * <p>
 * A page's UIM is the resource <code>DUIM.&lt;project package&gt;&lt;page
 * ID&gt;[_&lt;locale&gt;].uim</code>, the most specific one for the locale.
 * It is a <code>PAGE</code> (attributes <code>PAGE_ID</code>,
 * <code>TITLE</code>) of <code>CLUSTER</code>s (<code>TITLE</code>) of
 * <code>FIELD</code>s (<code>LABEL</code>, <code>DOMAIN</code>, and the
 * <code>SOURCE</code> and <code>TARGET</code> of its value, as
 * "&lt;server interface&gt;/&lt;field&gt;"). The page becomes the
 * {@link CMID#DISPLAY_MAIN} model: a container of the style
 * "norvora-util-client::duim-main-content" holding containers of the style
 * "norvora-util-client::cluster" holding the fields.
 */
final class ComponentModelGenerator {

  private static final String KEY_PREFIX = "DUIM.";

  private static final String PAGE = "PAGE";

  private static final String CLUSTER = "CLUSTER";

  private static final String FIELD = "FIELD";

  /** The attributes of each element. */
  private static final Map<String, List<String>> ATTRIBUTES = new HashMap<String, List<String>>();

  /** The element that each node holds. */
  private static final Map<String, String> CHILDREN = new HashMap<String, String>();

  static {
    // An element may carry only the attributes listed for it, and any of them may be absent.
    ATTRIBUTES.put(PAGE, Arrays.asList("PAGE_ID", "TITLE"));
    ATTRIBUTES.put(CLUSTER, Collections.singletonList("TITLE"));
    ATTRIBUTES.put(FIELD, Arrays.asList("LABEL", "DOMAIN", "SOURCE", "TARGET"));
    // "#document" is the node name of a Document, so the root element must be a PAGE.
    CHILDREN.put("#document", PAGE);
    CHILDREN.put(PAGE, CLUSTER);
    // FIELD has no entry, so the expected child of a field is null and any element inside a field
    // is rejected.
    CHILDREN.put(CLUSTER, FIELD);
  }

  /**
   * With the default control, the candidates for fr_CA are fr_CA, fr and the root locale, so
   * "<page>_fr_CA.uim", "<page>_fr.uim" and "<page>.uim" are tried in that order.
   */
  private static final ResourceBundle.Control LOCALES =
    ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_DEFAULT);

  /** Message: an element has an attribute it does not allow. */
  private static final int ERR_BAD_ATTRIBUTE = -120150;

  /** Message: an element is not allowed where it is. */
  private static final int ERR_BAD_ELEMENT = -120151;

  /** Message: the page's UIM cannot be turned into its models. */
  private static final int ERR_NOT_TRANSFORMED = -120155;

  /** Message: there is no UIM resource for the page. */
  private static final int ERR_NO_UIM = -120156;

  private final MockResourceStore store;

  private final String projectPackage;

  /**
   * Creates a generator.
   *
   * @param store the store of the UIM resources
   * @param projectPackage the prefix of the resources' names
   */
  ComponentModelGenerator(MockResourceStore store, String projectPackage) {
    this.store = store;
    this.projectPackage = projectPackage;
  }

  /**
   * Generates the component models of a page.
   *
   * @param pageID the page ID
   * @param locale the locale
   * @param domains the domains of the fields
   * @param styles the styles of the components
   * @return the models
   * @throws DataAccessException if the page has no UIM resource
   * @throws PageTransformationException if the UIM is not valid or names a
   *           domain or style that does not exist
   */
  PIM generate(String pageID, Locale locale, DomainsContext domains, StylesContext styles)
    throws DataAccessException, PageTransformationException {

    for (Locale candidate : LOCALES.getCandidateLocales("", locale)) {
      // The root locale's string is empty, so its resource has no suffix.
      String suffix = candidate.toString().length() == 0 ? "" : "_" + candidate;
      String systemID = projectPackage + pageID + suffix + ".uim";
      byte[] uim = store.read(KEY_PREFIX + systemID);
      // The first resource found is used. If it fails to parse or validate, that error is thrown
      // and the less specific resources are not tried.
      if (uim != null) {
        try {
          DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
          // Any DOCTYPE makes parsing fail, so no DTD or external entity is read. The parser is
          // not namespace aware, so tag names are compared as written.
          factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
          Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(uim));
          Map<CMID, Component> models = new EnumMap<CMID, Component>(CMID.class);
          models.put(CMID.DISPLAY_MAIN, build(child(document), domains, styles));
          return new PIM(models);
        } catch (ParserConfigurationException | SAXException | IOException
          | UIMValidationException | DomainException | PlugInException e) {
          // The message names the resource that failed, without the key prefix.
          throw new PageTransformationException(ERR_NOT_TRANSFORMED, e, systemID);
        }
      }
    }
    // The message names the base resource, although every candidate locale was tried.
    throw new DataAccessException(ERR_NO_UIM, KEY_PREFIX + projectPackage + pageID + ".uim");
  }

  /**
   * Builds the component of a page, cluster or field element.
   */
  private Component build(Element element, DomainsContext domains, StylesContext styles)
    throws UIMValidationException, DomainException, PlugInException {

    String name = element.getTagName();
    NamedNodeMap attributes = element.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      // The element's name is known here, because child and next checked it before build was
      // called, so the lookup is never null.
      if (!ATTRIBUTES.get(name).contains(attributes.item(i).getNodeName())) {
        throw new UIMValidationException(ERR_BAD_ATTRIBUTE, name,
          attributes.item(i).getNodeName());
      }
    }
    if (FIELD.equals(name)) {
      FieldBuilder field = ComponentBuilderFactory.createFieldBuilder();
      field.setTitle(attribute(element, "LABEL"));
      field.setDomain(domains.getDomain(element.getAttribute("DOMAIN")));
      if (element.hasAttribute("SOURCE")) {
        field.setSourcePath(serverInterfacePath(element.getAttribute("SOURCE")));
      }
      if (element.hasAttribute("TARGET")) {
        field.setTargetPath(serverInterfacePath(element.getAttribute("TARGET")));
      }
      // The result is discarded. Text inside a field passes; only elements are rejected.
      child(element); // checks that the field holds no element
      return field.getComponent();
    }
    ContainerBuilder container;
    if (PAGE.equals(name)) {
      container = ComponentBuilderFactory.createContainerBuilder();
      container.setID(attribute(element, "PAGE_ID"));
      container.setStyle(styles.getStyle("norvora-util-client::duim-main-content"));
    } else {
      // The element can only be a CLUSTER here, since next admits nothing else under a PAGE.
      container = ComponentBuilderFactory.createClusterBuilder();
      container.setStyle(styles.getStyle("norvora-util-client::cluster"));
    }
    container.setTitle(attribute(element, "TITLE"));
    // Recursion is at most three levels deep: page, cluster, field.
    for (Element child = child(element); child != null; child = sibling(child)) {
      container.add(build(child, domains, styles));
    }
    return container.getComponent();
  }

  /**
   * Gets the first element a node holds, checking that it may hold it.
   */
  private static Element child(Node node) throws UIMValidationException {
    return next(node.getFirstChild(), node.getNodeName());
  }

  /**
   * Gets the next element after an element, checking that its parent may
   * hold it.
   */
  private static Element sibling(Element element) throws UIMValidationException {
    return next(element.getNextSibling(), element.getParentNode().getNodeName());
  }

  /**
   * Gets the first element from a node on, checking that a parent of the
   * given name may hold it.
   */
  private static Element next(Node node, String parentName) throws UIMValidationException {

    for (Node next = node; next != null; next = next.getNextSibling()) {
      if (next instanceof Element) {
        // Text, comments and processing instructions between elements are skipped; only elements
        // are checked.
        if (!next.getNodeName().equals(CHILDREN.get(parentName))) {
          throw new UIMValidationException(ERR_BAD_ELEMENT, next.getNodeName(), parentName);
        }
        return (Element) next;
      }
    }
    return null;
  }

  /**
   * Gets an attribute.
   */
  private static String attribute(Element element, String name) {
    // Gives null for a missing attribute, so an unset title or label stays null.
    return element.hasAttribute(name) ? element.getAttribute(name) : null;
  }

  /**
   * Gives the path of a server interface field, "&lt;interface&gt;/&lt;field&gt;".
   */
  private static String[] serverInterfacePath(String field) {
    // The array holds a single path: the field, as "<interface>/<field>", appended to BOPI_PATH.
    return new String[] {ClientPaths.BOPI_PATH.extendPath(field).toString() };
  }

}
