package norvora.omega3.mockobjects;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

/**
 * Test double: an HTTP session held in memory. Its attributes are the values
 * set for them; it has no servlet context.
 */
@SuppressWarnings("deprecation")
public class MockHttpSession implements HttpSession {

  /**
   * One map serves both the attribute methods and the deprecated value methods that delegate to
   * them.
   */
  private final Map<String, Object> attributes = new HashMap<String, Object>();

  /**
   * A random id, different for each instance.
   */
  private final String id = UUID.randomUUID().toString();

  private final long creationTime = System.currentTimeMillis();

  /**
   * Starts at 0 and is only stored; nothing here ends the session after the interval.
   */
  private int maxInactiveInterval;

  /**
   * {@inheritDoc}
   */
  public long getCreationTime() {
    return creationTime;
  }

  /**
   * {@inheritDoc}
   */
  public String getId() {
    return id;
  }

  /**
   * {@inheritDoc}
   */
  public long getLastAccessedTime() {
    // Access is not tracked, so this stays at the creation time.
    return creationTime;
  }

  /**
   * {@inheritDoc} There is none.
   */
  public ServletContext getServletContext() {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public void setMaxInactiveInterval(int interval) {
    maxInactiveInterval = interval;
  }

  /**
   * {@inheritDoc}
   */
  public int getMaxInactiveInterval() {
    return maxInactiveInterval;
  }

  /**
   * {@inheritDoc} There is none.
   */
  public javax.servlet.http.HttpSessionContext getSessionContext() {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public Object getAttribute(String name) {
    return attributes.get(name);
  }

  /**
   * {@inheritDoc}
   */
  public Object getValue(String name) {
    return getAttribute(name);
  }

  /**
   * {@inheritDoc}
   */
  public Enumeration<String> getAttributeNames() {
    // Enumerates the live key set: changing the attributes while enumerating throws
    // ConcurrentModificationException.
    return Collections.enumeration(attributes.keySet());
  }

  /**
   * {@inheritDoc}
   */
  public String[] getValueNames() {
    return attributes.keySet().toArray(new String[attributes.size()]);
  }

  /**
   * {@inheritDoc}
   */
  public void setAttribute(String name, Object value) {
    // A null value is stored as an entry, so its name still appears among the attribute names.
    attributes.put(name, value);
  }

  /**
   * {@inheritDoc}
   */
  public void putValue(String name, Object value) {
    setAttribute(name, value);
  }

  /**
   * {@inheritDoc}
   */
  public void removeAttribute(String name) {
    attributes.remove(name);
  }

  /**
   * {@inheritDoc}
   */
  public void removeValue(String name) {
    removeAttribute(name);
  }

  /**
   * {@inheritDoc}
   */
  public void invalidate() {
    // Only the attributes are dropped; the session stays usable afterwards.
    attributes.clear();
  }

  /**
   * {@inheritDoc} The client has not joined it.
   */
  public boolean isNew() {
    return true;
  }

}
