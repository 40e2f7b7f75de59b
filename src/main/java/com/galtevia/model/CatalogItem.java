package com.galtevia.model;

/**
 * Holder for one catalog row. pageNumber and link can be set but are never read back here.
 */
public final class CatalogItem {
	private String title;
	private String pageNumber;
	private String link;
	private String imageUrl;
	public final String getImageUrl() {
		return this.imageUrl;
	}
	public final void setImageUrl(String paramString) {
		this.imageUrl = paramString;
	}
	public final String getTitle() {
		return this.title;
	}
	public final void setTitle(String paramString) {
		this.title = paramString;
	}
	public final void setPageNumber(String paramString) {
		this.pageNumber = paramString;
	}
	public final void setLink(String paramString) {
		this.link = paramString;
	}
}
