package norvora.util.common.tab;

import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * The base of the validators of the tab configuration documents: gives the
 * XML schema of a kind of document, a resource beside the validator.
 */
public abstract class AbstractConfigValidator {

  private final String schemaName;

  /**
   * Creates a validator.
   *
   * @param schemaName the name of the schema resource, beside this class
   */
  protected AbstractConfigValidator(String schemaName) {
    this.schemaName = schemaName;
  }

  /**
   * Gets the schema that documents of this kind must follow.
   *
   * @return the schema
   * @throws SAXException if the schema cannot be read
   */
  public Schema getSchema() throws SAXException {

    // A name without a leading slash is looked up in this class's package, whatever package the
    // subclass is in.
    URL schema = AbstractConfigValidator.class.getResource(schemaName);
    // A new factory and schema are made on every call; nothing is cached.
    return SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(schema);
  }

}
