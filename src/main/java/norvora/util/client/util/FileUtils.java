package norvora.util.client.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files and class path resources.
 */
public final class FileUtils {

  private static final String ENCODING = "UTF-8";

  private FileUtils() {
  }

  /**
   * Reads a file as UTF-8 text.
   *
   * @param fileName the file name, relative to the working directory or
   *          absolute
   * @return the text
   * @throws IOException if the file cannot be read
   */
  public static String getFileContents(String fileName) throws IOException {

    // Opened before the try, so a failed open leaves nothing to close.
    InputStream in = new FileInputStream(new File(fileName));
    try {
      // Always decoded as UTF-8, whatever the platform default. Malformed bytes become replacement
      // characters rather than an error.
      return new String(readAll(in), ENCODING);
    } finally {
      in.close();
    }
  }

  /**
   * Reads a class path resource as UTF-8 text.
   *
   * @param resourceName the resource name, such as "norvora/util/x.xml"
   * @return the text
   * @throws IOException if the resource is absent or cannot be read
   */
  public static String getTestDataFileContents(String resourceName) throws IOException {
    return new String(getCPBinaryFileContents(resourceName), ENCODING);
  }

  /**
   * Reads a class path resource as UTF-8 text.
   *
   * @param resourceName the resource name, such as "norvora/util/x.xml"
   * @return the text
   * @throws IOException if the resource is absent or cannot be read
   */
  public static String getCPFileContents(String resourceName) throws IOException {
    return getTestDataFileContents(resourceName);
  }

  /**
   * Reads a class path resource.
   *
   * @param resourceName the resource name, such as "norvora/util/x.xml"
   * @return the bytes
   * @throws IOException if the resource is absent or cannot be read
   */
  public static byte[] getCPBinaryFileContents(String resourceName) throws IOException {

    // Resolved by the class loader, so the name has no leading "/" and is relative to the class
    // path root.
    InputStream in = FileUtils.class.getClassLoader().getResourceAsStream(resourceName);
    // An absent resource gives null, which becomes an IOException so callers need no null check.
    if (in == null) {
      throw new IOException("No class path resource " + resourceName);
    }
    try {
      return readAll(in);
    } finally {
      in.close();
    }
  }

  private static byte[] readAll(InputStream in) throws IOException {

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    // Reads until read returns -1 at the end of the stream. Each pass appends only the bytes
    // actually read.
    for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
      out.write(buffer, 0, read);
    }
    return out.toByteArray();
  }

}
