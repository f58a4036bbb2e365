package norvora.util.common.tab;

/**
 * The details panel of a tab: the page it shows above the tab's content.
 */
public class TabDetailsConfig {

  private String pageID;

  /**
   * Gets the ID of the page shown.
   *
   * @return the page ID, or <code>null</code> if the panel shows none
   */
  public String getPageID() {
    return pageID;
  }

  /**
   * Sets the ID of the page shown.
   *
   * @param newPageID the page ID
   */
  public void setPageID(String newPageID) {
    pageID = newPageID;
  }

}
