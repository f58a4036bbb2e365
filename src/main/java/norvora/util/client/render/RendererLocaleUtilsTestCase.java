/*
 * Checks that RendererLocaleUtils.constructLocaleSetterPath builds a locale-switching link of the
 * form /TabTest/servlet/locale?l=<locale>&r=<encoded resource> for its four overloads: the locale
 * as a String or a Locale, with or without an explicit resource. setUp stores a fixed client URL
 * in a mock data accessor and wraps it in a renderer context. Every expected string takes the
 * context path TabTest and the fallback resource from that URL. Each test compares exact strings
 * for accepted inputs, then requires a ClientException of exactly that class for rejected ones.
 */
package norvora.util.client.render;

import norvora.util.client.ClientException;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.internal.DefaultRendererContext;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.MockDataAccessorFactory;

import java.util.Locale;

import junit.framework.TestCase;

import org.junit.Test;

public class RendererLocaleUtilsTestCase extends TestCase {

  /**
   * Rebuilt by setUp before each test method, so tests share no state through it.
   */
  private RendererContext context;
  
  // declare different types of strings, locales, resources, etc... 
  private final String currentURL =
      "http://server:9080/TabTest/en/SampleParticipantsContextPanelPage.do?o3ctx=36864";
  
  /**
   * Accepted locales, mixed case included; the String overloads are expected to copy each one into
   * the l parameter unchanged, so EN_gb stays EN_gb.
   */
  private final String [] goodLocaleStrings = {
    "en", "en_US", "EN_US", "EN_gb"};
  
  /**
   * Rejected locales: a doubled underscore, a long word, a hyphen separator, markup, and a
   * three-letter country part.
   */
  private final String [] badLocaleStrings = {
    "en__RL", "island", "fr-CA", "<script>", "en_USA"};
  
  /**
   * Rejected resources include strings that already carry percent-escapes, so a resource is
   * expected raw, not pre-encoded.
   */
  private final String [] badResourceStrings = {
    "<script>", "no-dash", "%3Fequals", "?\\slash", "/TabTest/en/Person_HomePage%3Fid%3D101"};
  
  
  /**
   * Paired by index with goodResourceExpected, so both arrays must keep the same length and order.
   * A leading space is expected to be dropped, and null and "" fall back to the current client
   * URL.
   */
  private final String [] goodResourceStrings = {
    "/TabTest/en/Person_HomePage", 
    "/TabTest/en/Person_HomePage?id=101", 
    "../TabTest/en/Person_HomePage", 
    " ../TabTest/en/Person_HomePage?id=101", 
    "/Norvora/en/Person_HomePage?id=101",
    null, 
    ""
    };
  
  /**
   * Encoding turns / into %2F, ? into %3F and = into %3D. For example
   * "../TabTest/en/Person_HomePage" gains the context prefix /TabTest/ and becomes
   * %2FTabTest%2F..%2FTabTest%2Fen%2FPerson_HomePage. The last two entries are the encoded path
   * and query of the current URL, used for null and "".
   */
  private final String [] goodResourceExpected = {
      "%2FTabTest%2Fen%2FPerson_HomePage", 
      "%2FTabTest%2Fen%2FPerson_HomePage%3Fid%3D101",
      "%2FTabTest%2F..%2FTabTest%2Fen%2FPerson_HomePage", 
      "%2FTabTest%2F..%2FTabTest%2Fen%2FPerson_HomePage%3Fid%3D101", 
      "%2FNorvora%2Fen%2FPerson_HomePage%3Fid%3D101",
      "%2FTabTest%2Fen%2FSampleParticipantsContextPanelPage.do%3Fo3ctx%3D36864",
      "%2FTabTest%2Fen%2FSampleParticipantsContextPanelPage.do%3Fo3ctx%3D36864"
      };
  
  protected void setUp() throws Exception {

    // The client URL is published as the client-url variable under the request path-info path, and
    // the expected strings take both the context path and the default resource from it.
    MockDataAccessorFactory daFactory = new MockDataAccessorFactory();
    
    // We need to make the client's current URL available using the 'client-url' variable
    daFactory.setPathValue(ClientPaths.REQUEST_PATH_INFO_PATH.extendPath("client-url"),
      currentURL);

    //  We need to create a context that contains the request URL
    context = new DefaultRendererContext(null, null, null,
        daFactory.newDataAccessor(), null, null);

  }
  
  /**
   * Test the constructLocaleSetterPath method
   */
  @Test  
  public void testConstructLocaleSetterPathStringStringRendererContext() {
    // A ClientException raised by an accepted input escapes to the outer catch and fails the test
    // with its message.
    try {
      
      //Test each of the goodLocaleStrings parameter with a fixed resource
      for (String locale:goodLocaleStrings) {
        // A bare resource name is expected under the context path, so "Person_home" becomes
        // %2FTabTest%2FPerson_home.
        assertEquals("/TabTest/servlet/locale?l="+locale+"&r=%2FTabTest%2FPerson_home",RendererLocaleUtils.constructLocaleSetterPath(locale, "Person_home", context));
      }
      //Test each of the badLocaleStrings parameter with a fixed resource
      for (String locale:badLocaleStrings) {
        try {
          // A normal return fails either way: a mismatch fails inside assertEquals, and a match
          // reaches fail below. Only a ClientException lets the loop continue.
          assertEquals("/TabTest/servlet/locale?l="+locale+"&r=%2FTabTest%2FPerson_home",RendererLocaleUtils.constructLocaleSetterPath(locale, "Person_home", context));
          fail("Should not hit this block of code, an exception should have been thrown and caught");
        } catch (ClientException e) {
          // Compares the runtime class name, so a subclass of ClientException would fail this
          // check.
          assertTrue(e.getClass().toString().equals("class norvora.util.client.ClientException"));
        }
        
      }
      
      //Test each of the goodResourceStrings parameter with the "en" locale
      for (int i = 0 ; i < goodResourceStrings.length ; i++) {
        // Index i pairs each input with its expected encoding; the null entry exercises the
        // fallback to the current URL.
        assertEquals("/TabTest/servlet/locale?l=en&r="+goodResourceExpected[i],RendererLocaleUtils.constructLocaleSetterPath("en", goodResourceStrings[i], context));
      }
 
      // Test each of the badResourceStrings parameter with the "en" locale
      for (String resource:badResourceStrings) {
        try {
        // The expected string only matters if no exception is thrown; the loop passes only when
        // every bad resource raises ClientException.
        assertEquals("/TabTest/servlet/locale?l=en&r=%2F"+resource,RendererLocaleUtils.constructLocaleSetterPath("en", resource, context));
        fail("Should not hit this block of code, an exception should have been thrown and caught");
        } catch (ClientException e) {
          assertTrue(e.getClass().toString().equals("class norvora.util.client.ClientException"));
        }
      }
      
    
    } catch (ClientException e) {
      // Reached only when an accepted input throws; exceptions from the rejected-input loops are
      // caught inside those loops.
      fail ("ClientException thrown at "+ e.getClass() + 
              "-- Message: "+e.getMessage());
    } catch (DataAccessException e) {
      fail ("DataAccessException Thrown at " + e.getClass() + 
              "-- Message: " + e.getMessage());
    }
  }
  
  /**
   * Test the constructLocaleSetterPath method
   */
  @Test
  public void testConstructLocaleSetterPathLocaleStringRendererContext() {
    // The one-argument Locale constructor takes the whole string as the language and lowercases
    // it, so "EN_US" gives "en_us". The expected l value therefore uses locale.toString() and not
    // the raw string.
    Locale[] goodLocaleObj = new Locale[goodLocaleStrings.length];
    Locale[] badLocaleObj = new Locale[badLocaleStrings.length];
    
    // Create the Java Locales from its String representation
    for (int i = 0 ; i < goodLocaleObj.length ; i++) {
      goodLocaleObj[i] = new Locale(goodLocaleStrings[i]);
    }
    for (int i = 0 ; i < badLocaleObj.length ; i++) {
      // Building a Locale from a bad string raises no error here; rejection is expected later from
      // constructLocaleSetterPath.
      badLocaleObj[i] = new Locale(badLocaleStrings[i]);
    }
    

    try {
      // Test each of the good locales with a fixed resource
      for (Locale locale:goodLocaleObj) {
        // Same fixed resource and expected encoding as the String overload; only l differs,
        // through the Locale's string form.
        assertEquals("/TabTest/servlet/locale?l="+locale+"&r=%2FTabTest%2FPerson_home",RendererLocaleUtils.constructLocaleSetterPath(locale, "Person_home", context));
      }
      
      //Test each of the bad locales with a fixed resource
      for (Locale locale:badLocaleObj) {
        try {
          assertEquals("/TabTest/servlet/locale?l="+locale+"&r=%2FTabTest%2FPerson_home",RendererLocaleUtils.constructLocaleSetterPath(locale, "Person_home", context));
          fail("Should not hit this block of code, an exception should have been thrown and caught");
        } catch (ClientException e) {
          assertTrue(e.getClass().toString().equals("class norvora.util.client.ClientException"));
        }
        
      }
    
    } catch (ClientException e) {
      fail ("ClientException thrown at "+ e.getClass() + 
              "-- Message: "+e.getMessage());
    } catch (DataAccessException e) {
      fail ("DataAccessException Thrown at " + e.getClass() + 
              "-- Message: " + e.getMessage());
    }
  
  } 
  
  /**
   * Test the constructLocaleSetterPath method
   */ 
  public void testConstructLocaleSetterPathStringRendererContext() {
 
    // Not annotated with @Test, but JUnit 3 still runs it because TestCase collects public test*
    // methods. Without a resource argument, the encoded current client URL from setUp is expected
    // as r, query included.
    try {

      // Test each of the goodLocaleStrings parameter
      for (String locale:goodLocaleStrings) {
        assertEquals("/TabTest/servlet/locale?l="+locale+"&r=%2FTabTest%2Fen%2FSampleParticipantsContextPanelPage.do%3Fo3ctx%3D36864",RendererLocaleUtils.constructLocaleSetterPath(locale, context));
      }
      //Test each of the badLocaleStrings parameter
      for (String locale:badLocaleStrings) {
        try {
          assertEquals("/TabTest/servlet/locale?l="+locale+"&r=%2FTabTest%2Fen%2FSampleParticipantsContextPanelPage.do%3Fo3ctx%3D36864",RendererLocaleUtils.constructLocaleSetterPath(locale, context));
          fail("Should not hit this block of code, an exception should have been thrown and caught");
        } catch (ClientException e) {
          assertTrue(e.getClass().toString().equals("class norvora.util.client.ClientException"));
        }
        
      }
    } catch (ClientException e) {
      fail ("ClientException thrown at "+ e.getClass() + 
              "-- Message: "+e.getMessage());
    } catch (DataAccessException e) {
      fail ("DataAccessException Thrown at " + e.getClass() + 
              "-- Message: " + e.getMessage());
    }
  }
  
  /**
   * Test the constructLocaleSetterPath method
   */ 
  public void testConstructLocaleSetterPathLocaleRendererContext() {
    Locale[] goodLocaleObj = new Locale[goodLocaleStrings.length];
    Locale[] badLocaleObj = new Locale[badLocaleStrings.length];

    // Create the Java Locales from its String representation
    for (int i = 0 ; i < goodLocaleObj.length ; i++) {
      goodLocaleObj[i] = new Locale(goodLocaleStrings[i]);
    }
    for (int i = 0 ; i < badLocaleObj.length ; i++) {
      badLocaleObj[i] = new Locale(badLocaleStrings[i]);
    }

    // Combines the lowercased Locale form of each string with the current-URL resource, so "EN_gb"
    // is expected as l=en_gb.
    try {

      // Test each of the good locales
      for (Locale locale:goodLocaleObj) {
        assertEquals("/TabTest/servlet/locale?l="+locale+"&r=%2FTabTest%2Fen%2FSampleParticipantsContextPanelPage.do%3Fo3ctx%3D36864",RendererLocaleUtils.constructLocaleSetterPath(locale, context));
      }
      //Test each of the bad locales
      for (Locale locale:badLocaleObj) {
        try {
          assertEquals("/TabTest/servlet/locale?l="+locale+"&r=%2FTabTest%2Fen%2FSampleParticipantsContextPanelPage.do%3Fo3ctx%3D36864",RendererLocaleUtils.constructLocaleSetterPath(locale, context));
          fail("Should not hit this block of code, an exception should have been thrown and caught");
        } catch (ClientException e) {
          assertTrue(e.getClass().toString().equals("class norvora.util.client.ClientException"));
        }

      }
    } catch (ClientException e) {
      fail ("ClientException thrown at "+ e.getClass() + 
              "-- Message: "+e.getMessage());
    } catch (DataAccessException e) {
      fail ("DataAccessException Thrown at " + e.getClass() + 
              "-- Message: " + e.getMessage());
    }
  }
}
