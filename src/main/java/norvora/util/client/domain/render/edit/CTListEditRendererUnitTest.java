/*
 * Checks that CTListEditRenderer.escapeHtmlChars turns an apostrophe into the numeric entity &#39;
 * and leaves the other characters as they are.
 */
package norvora.util.client.domain.render.edit;

import org.junit.Assert;
import org.junit.Test;

public class CTListEditRendererUnitTest {

  @Test
  public void escapeHtmlChars() {

    CTListEditRenderer cTListEditRenderer = new CTListEditRenderer();

    String testString = "Ele'mente";
    String expectedString = "Ele&#39;mente";

    String actualString = cTListEditRenderer.escapeHtmlChars(testString);

    Assert.assertEquals("Ele&#39;mente", actualString);
  }
}
