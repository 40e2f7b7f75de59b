package com.galtevia.model;

import java.io.Serializable;

/**
 * Serializable, so any field added must also be serializable; today all are String or int.
 */
public final class Article implements Serializable {
	private String url;
	private String title;
	private String author;
	private int pages;
	private int volume;
	private int issue;
	private String cover;
	private String subject;
	private String keywords;

	public final String getUrl() {
		return url;
	}

	public final void setVolume(int volume) {
		this.volume = volume;
	}

	public final void setUrl(String paramString) {
		this.url = paramString;
	}

	public final String getCover() {
		return this.cover;
	}

	public final void setPages(int paramInt) {
		this.pages = paramInt;
	}

	public final void setCover(String paramString) {
		this.cover = paramString;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setIssue(int paramInt) {
		this.issue = paramInt;
	}

	public final void setTitle(String paramString) {
		this.title = paramString;
	}

	public final int getPages() {
		return this.pages;
	}

	public final void setAuthor(String paramString) {
		this.author = paramString;
	}

	public final int getIssue() {
		return this.issue;
	}

	public final void setSubject(String paramString) {
		this.subject = paramString;
	}

	/**
	 * Equality uses only volume, pages, issue and title; url, author, cover, subject and keywords
	 * are ignored. This object's title must be set before equals is called. hashCode uses the same
	 * four fields.
	 */
	public final boolean equals(Object o) {
		if (o instanceof Article) {
			Article localArticle = (Article) o;
			if ((this.volume == localArticle.volume)
					&& (this.pages == localArticle.pages)
					&& (this.issue == localArticle.issue)
					&& (this.title.equals(localArticle.title)))
				return true;
		}
		return false;
	}

	/** Built from the fields that equals compares, so equal articles hash alike. */
	public final int hashCode() {
		return ((volume * 31 + pages) * 31 + issue) * 31 + (title == null ? 0 : title.hashCode());
	}

	public final void setKeywords(String paramString) {
		this.keywords = paramString;
	}
}
