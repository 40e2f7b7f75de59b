package com.galtevia.model;

/**
 * Plain holder for book metadata. title and publisher can be set but have no getter here.
 */
public final class Book
{
  private String title;
  private String author;
  private String isbn;
  private String publisher;
  private String language;
  private String coverUrl;
  /**
   * year and pageCount stay 0 when never set, so a 0 cannot be told apart from an unset value.
   */
  private int year;
  private int pageCount;
  
  public final int getPageCount()
  {
    return this.pageCount;
  }
  
  public final void setPageCount(int paramInt)
  {
    this.pageCount = paramInt;
  }
  
  public final void setCoverUrl(String paramString)
  {
    this.coverUrl = paramString;
  }
  
  public final int getYear()
  {
    return this.year;
  }
  
  public final void setYear(int paramInt)
  {
    this.year = paramInt;
  }
  
  public final void setAuthor(String paramString)
  {
    this.author = paramString;
  }
  
  public final String getCoverUrl()
  {
    return this.coverUrl;
  }
  
  public final void setTitle(String paramString)
  {
    this.title = paramString;
  }
  
  public final String getAuthor()
  {
    return this.author;
  }
  
  public final void setPublisher(String paramString)
  {
    this.publisher = paramString;
  }
  
  public final String getIsbn()
  {
    return this.isbn;
  }
  
  public final void setIsbn(String paramString)
  {
    this.isbn = paramString;
  }
  
  public final String getLanguage()
  {
    return this.language;
  }
  
  public final void setLanguage(String paramString)
  {
    this.language = paramString;
  }
}
