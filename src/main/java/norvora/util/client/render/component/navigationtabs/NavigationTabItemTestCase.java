/*
 * Unit tests for NavigationTabItem objects built through the newFolder and newLeaf factories. They
 * check that values given to the factories and setters come back through the getters. They also
 * check the nesting rules addChild enforces: a leaf may join a folder, while a folder may not join
 * a folder or a leaf, and a sibling may not repeat an id. Tests that expect rejection return from
 * the ConfigurationException handler and otherwise reach fail.
 */
package norvora.util.client.render.component.navigationtabs;

import norvora.omega3.test.framework.assertion.Omega3Assert;
import norvora.util.client.ClientException;
import norvora.util.common.tab.ConfigurationException;
import norvora.util.common.tab.NavigationTabItem;

import java.util.ArrayList;

public class NavigationTabItemTestCase extends Omega3Assert {

  /*
   * Create 2 NavigationItems that are Folders and check getters and setters.
   */
  public void testCreateFolder() {

    // The factory arguments are id, a second value "FileId", and title, as the getId and getTitle
    // assertions confirm. The second value is not read back in this test.
    final NavigationTabItem navItem1 = NavigationTabItem.newFolder("1", "FileId",
        "MyFolder");

    final NavigationTabItem navItem2 = NavigationTabItem.newFolder("2", "FileId",
        "MyOtherFolder");

    assertEquals("1", navItem1.getId());
    assertEquals("MyFolder", navItem1.getTitle());

    assertEquals("2", navItem2.getId());
    assertEquals("MyOtherFolder", navItem2.getTitle());
  }

  /*
   * Create 2 NavigationItems that are Leafs and check getters and setters.
   */
  public void testCreateLeaf() {

    // newLeaf takes a fourth argument, the page id, which getPageId returns.
    final NavigationTabItem navItem1 = NavigationTabItem.newLeaf("1", "FileId",
        "MyLeaf", "MyPage");

    final NavigationTabItem navItem2 = NavigationTabItem.newLeaf("2", "FileId",
        "MyOtherLeaf", "MyOtherPage");

    assertEquals("1", navItem1.getId());
    assertEquals("MyLeaf", navItem1.getTitle());
    assertEquals("MyPage", navItem1.getPageId());

    assertEquals("2", navItem2.getId());
    assertEquals("MyOtherLeaf", navItem2.getTitle());
    assertEquals("MyOtherPage", navItem2.getPageId());
  }

  /*
   * Add a leaf to a folder Should be OK
   */
  public void testAddLeafToFolder() {

    final NavigationTabItem navItem1 = NavigationTabItem.newFolder("1", "FileId",
        "MyFolder");

    final NavigationTabItem navItem2 = NavigationTabItem.newLeaf("2", "FileId", "MyLeaf",
        "MyOtherPage");

    try {
      // Any ConfigurationException here is turned into a failure that carries its message.
      navItem1.addChild(navItem2);
    } catch (final ConfigurationException e) {
      fail(e.getMessage());
    }
  }

  /*
   * Add a folder to a folder Should not be able to do that
   */
  public void testAddFolderToFolder() {

    final NavigationTabItem navItem1 = NavigationTabItem.newFolder("1", "FileId",
        "MyFolder");

    // Both items share the title "MyFolder" but have distinct ids "1" and "2", so a rejection
    // cannot come from the duplicate-id rule.
    final NavigationTabItem navItem2 = NavigationTabItem.newFolder("2", "FileId",
        "MyFolder");

    try {
      navItem1.addChild(navItem2);
    } catch (final ConfigurationException e) {
      // Expecting error
      // Swallow, test passed.
      return;
    }

    fail("Failed to stop folder being added to a folder");

  }

  /*
   * Add a folder to a leaf Should not be able to do that
   */
  public void testAddFolderToLeaf() {

    // This item is a leaf despite its "MyFolder" title, which shows that addChild checks the
    // item's kind, not its title.
    final NavigationTabItem navItem1 = NavigationTabItem.newLeaf("1", "FileId",
        "MyFolder", "MyPage");

    final NavigationTabItem navItem2 = NavigationTabItem.newFolder("2", "FileId",
        "MyFolder");

    try {
      navItem1.addChild(navItem2);
    } catch (final ConfigurationException e) {
      // Expecting error
      // Swallow, test passed.
      return;
    }

    fail("Failed to stop folder being added to a leaf");

  }

  /*
   * Add some additional attributes to the nav item
   */
  public void testAddAttributes() {

    final NavigationTabItem navItem1 = NavigationTabItem.newLeaf("1", "FileId",
        "MyFolder", "MyPage");

    navItem1.setDescription("This is my folder for navigation");
    // Only the value true is checked, so this does not show that a default of false is
    // overwritten.
    navItem1.setVisible(true);

    assertEquals("This is my folder for navigation", navItem1.getDescription());
    assertEquals(true, navItem1.isVisible());
  }

  /*
   * Add multiple children and check the children
   */
  public void testAddMultipleChildren() throws ConfigurationException {

    final NavigationTabItem parent = NavigationTabItem.newFolder("10", "FileId", "MyFolder");
    final NavigationTabItem child1 = NavigationTabItem.newLeaf("110", "FileId", "MyOtherLeaf",
        "MyOtherPage");

    final NavigationTabItem child2 = NavigationTabItem.newLeaf("120", "FileId", "MyOtherLeaf",
        "MyOtherPage");

    final NavigationTabItem child3 = NavigationTabItem.newLeaf("130", "FileId", "MyOtherLeaf",
        "MyOtherPage");

    final NavigationTabItem child4 = NavigationTabItem.newLeaf("140", "FileId", "MyOtherLeaf",
        "MyOtherPage");

    final NavigationTabItem child5 = NavigationTabItem.newLeaf("150", "FileId", "MyOtherLeaf",
        "MyOtherPage");

    // child6 is built but never added, so the final assertion checks that getChildren does not
    // report arbitrary items.
    final NavigationTabItem child6 = NavigationTabItem.newLeaf("160", "FileId", "MyOtherLeaf", "MyOtherPage");

    // Add 5 children
    parent.addChild(child1);
    parent.addChild(child2);
    parent.addChild(child3);
    parent.addChild(child4);
    parent.addChild(child5);

    // Only membership is checked. The order of children and the list size are not asserted.
    final ArrayList<NavigationTabItem> children = parent.getChildren();

    assertTrue(children.contains(child1));
    assertTrue(children.contains(child2));
    assertTrue(children.contains(child3));
    assertTrue(children.contains(child4));
    assertTrue(children.contains(child5));
    assertFalse(children.contains(child6));

  }

  /*
   * Add 3 children, the third child has an id that is a duplicate of
   * the first child's id
   */
  public void testAddDuplicateChildIds() throws ClientException {

    final NavigationTabItem parent = NavigationTabItem.newFolder("10", "FileId", "MyFolder");
    final NavigationTabItem child1 = NavigationTabItem.newLeaf("110", "FileId", "MyOtherLeaf",
        "MyOtherPage");

    final NavigationTabItem child2 = NavigationTabItem.newLeaf("120", "FileId", "MyOtherLeaf",
        "MyOtherPage");

    // child3 reuses child1's id "110" under the same parent, which is what triggers the duplicate
    // check.
    final NavigationTabItem child3 = NavigationTabItem.newLeaf("110", "FileId", "MyOtherLeaf",
        "MyOtherPage");

    try {
      // Add 3 children, one with duplicate id
      parent.addChild(child1);
      parent.addChild(child2);
      // The first two adds must succeed, since their ids differ. Only this third add is expected
      // to throw.
      parent.addChild(child3);
    } catch (final ConfigurationException caught) {

      // The expected text is built from a ClientException with code -135027 and the arguments
      // duplicate child id, parent id "10" and the second factory value. Comparing messages lets
      // it match the ConfigurationException actually thrown.
      final ClientException expected = new ClientException(-135027,
          new String[] { "110", "10", "FileId" });

      assertEquals(expected.getMessage(), caught.getMessage());
      return;
    }

    fail("Failed to stop duplicate id's from being entered");
  }
}
