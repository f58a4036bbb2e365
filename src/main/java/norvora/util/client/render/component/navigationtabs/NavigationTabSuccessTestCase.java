/*
 * Lists every entry in a fixed test-resource folder under the CURAMJDE_ROOT environment variable
 * and parses each one as an XML document, failing the test if the folder cannot be listed. Each
 * parsed document is then handed to two checks, one per direction between document and tree. The
 * path being processed is kept in a field, set before parsing.
 */
package norvora.util.client.render.component.navigationtabs;

import norvora.omega3.test.framework.assertion.Omega3Assert;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class NavigationTabSuccessTestCase extends Omega3Assert {

  private String fileName;

  public void testFiles() {
    // If CURAMJDE_ROOT is unset, getenv returns null and the path starts with the text "null", so
    // listing fails and the test fails below.
    String folder = System.getenv("CURAMJDE_ROOT")
        + "/client/components/renderer-plug-ins/src/test/resources/norvora/util/client/render/component/navigationtab/success";

    // create an object of type File
    File dir = new File(folder);
    String[] children = dir.list();

    if (children == null) {
      // Either dir does not exist or is not a directory
      fail("The test folder '" + folder
          + "' does not exist or contains no files");

    } else {
      // Each entry, including any subdirectory, goes to processFile in whatever order list
      // returns, and the first entry that throws ends the loop.
      for (int i = 0; i < children.length; i++) {
        // Get filename of file or directory
        String filename = children[i];
        processFile(folder + "/" + filename);
      }
    }
  }

  private void treeItemsExistInDocument(Document navFile) {
  }

  private void documentItemsExistInTree(Document navFile) {
  }

  private void processFile(String testFile) {

    // Set before parsing, so the field holds the failing path even when parsing throws.
    setFileName(testFile);

    Document navFile = null;

    try {
      DocumentBuilderFactory docBuildFactory = DocumentBuilderFactory
          .newInstance();
      docBuildFactory.setNamespaceAware(true);
      docBuildFactory.setIgnoringComments(true);
      // Do not resolve external entities from the parsed files
      docBuildFactory.setFeature(
          "http://xml.org/sax/features/external-general-entities", false);
      docBuildFactory.setFeature(
          "http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder docBuilder = docBuildFactory.newDocumentBuilder();
      // FileReader decodes with the platform default charset rather than the encoding declared in
      // the XML.
      navFile = docBuilder.parse(new InputSource(new FileReader(testFile)));

    } catch (ParserConfigurationException e) {
      e.printStackTrace();
      // Each failure is rethrown unchecked, so testFiles needs no throws clause and the test stops
      // at the first bad file.
      throw new RuntimeException(e);
    } catch (SAXException e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    } catch (IOException e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }

    // Reached only after a successful parse, so navFile is non-null here.
    documentItemsExistInTree(navFile);
    treeItemsExistInDocument(navFile);
  }

  private void setFileName(String fileName) {
    this.fileName = fileName;
  }

  private String getFileName() {
    return fileName;
  }

}
