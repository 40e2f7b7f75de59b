/*
 * Mutable holder for one book page view: issue name, cover URL, page title, content, current page
 * and page count are each set and read back through plain accessors, with no checks. Nothing here
 * keeps currentPage within pageCount or checks either for negatives.
 */
package com.galtevia.model;

public final class Book
{
  /**
   * title is only stored: setTitle writes it but no getter reads it back, and publisher is the
   * same.
   */
  private String title;
  private String issueName;
  private String content;
  private String publisher;
  private String pageTitle;
  private String coverUrl;
  /**
   * currentPage and pageCount stay 0 when never set, so a 0 cannot be told apart from an unset
   * value.
   */
  private int currentPage;
  private int pageCount;
  
  public final int getPageCount()
  {
    return this.pageCount;
  }
  
  public final void setPageCount(int pageCount)
  {
    this.pageCount = pageCount;
  }
  
  public final void setCoverUrl(String coverUrl)
  {
    this.coverUrl = coverUrl;
  }
  
  public final int getCurrentPage()
  {
    return this.currentPage;
  }
  
  public final void setCurrentPage(int currentPage)
  {
    this.currentPage = currentPage;
  }
  
  public final void setIssueName(String issueName)
  {
    this.issueName = issueName;
  }
  
  public final String getCoverUrl()
  {
    return this.coverUrl;
  }
  
  public final void setTitle(String title)
  {
    this.title = title;
  }
  
  public final String getIssueName()
  {
    return this.issueName;
  }
  
  public final void setPublisher(String publisher)
  {
    this.publisher = publisher;
  }
  
  public final String getContent()
  {
    return this.content;
  }
  
  public final void setContent(String content)
  {
    this.content = content;
  }
  
  public final String getPageTitle()
  {
    return this.pageTitle;
  }
  
  public final void setPageTitle(String pageTitle)
  {
    this.pageTitle = pageTitle;
  }
}
