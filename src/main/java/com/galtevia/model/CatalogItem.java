/*
 * Holder for one catalog entry; title and imageUrl are read back, while pageNumber and link can be
 * set but have no getter, and pageNumber stays a String that nothing parses.
 */
package com.galtevia.model;

public final class CatalogItem {
	private String title;
	private String pageNumber;
	private String link;
	private String imageUrl;
	public final String getImageUrl() {
		return this.imageUrl;
	}
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public final String getTitle() {
		return this.title;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	public final void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}
	public final void setLink(String link) {
		this.link = link;
	}
}
