package norvora.util.client.render.component;

/**
 * The element names of an application definition.
 */
public interface AppDefinitionXMLTags {

  /** The root element. */
  String APPLICATION = "application";

  /** The application menu. */
  String APPLICATION_MENU = "application-menu";

  /** The application search. */
  String APPLICATION_SEARCH = "application-search";

  /** A reference to a section. */
  String SECTION_REF = "section-ref";

}
