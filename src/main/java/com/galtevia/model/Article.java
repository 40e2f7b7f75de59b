package com.galtevia.model;

import java.io.Serializable;

/**
 * Serializable, so any field added must also be serializable; today all are String or int.
 */
public final class Article implements Serializable {
	private String title;
	private String content;
	private String author;
	private int nextId;
	private int id;
	private int prevId;
	private String shareUrl;
	private String subject;
	private String keywords;

	public final String getTitle() {
		return title;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getShareUrl() {
		return this.shareUrl;
	}

	public final void setNextId(int nextId) {
		this.nextId = nextId;
	}

	public final void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public final String getContent() {
		return this.content;
	}

	public final void setPrevId(int prevId) {
		this.prevId = prevId;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final int getNextId() {
		return this.nextId;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final int getPrevId() {
		return this.prevId;
	}

	public final void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Equality uses only id, nextId, prevId and content; title, author, shareUrl, subject and
	 * keywords are ignored. This object's content must be set before equals is called. hashCode
	 * uses the same four fields.
	 */
	public final boolean equals(Object o) {
		if (o instanceof Article) {
			Article other = (Article) o;
			if ((this.id == other.id)
					&& (this.nextId == other.nextId)
					&& (this.prevId == other.prevId)
					&& (this.content.equals(other.content)))
				return true;
		}
		return false;
	}

	/** Built from the fields that equals compares, so equal articles hash alike. */
	public final int hashCode() {
		return ((id * 31 + nextId) * 31 + prevId) * 31 + (content == null ? 0 : content.hashCode());
	}

	public final void setKeywords(String keywords) {
		this.keywords = keywords;
	}
}
