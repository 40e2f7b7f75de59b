package com.galtevia.model;

/**
 * Plain holder for one issue entry. url and imageUrl can be set but have no getter here.
 */
public final class Issue {
	private String date;
	private String url;
	private String summary;
	private String imageUrl;
	private String title;
	private String subtitle;
	public final String getSubtitle() {
		return subtitle;
	}
	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public final String getTitle() {
		return title;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	/**
	 * The date is kept exactly as set; nothing parses or checks its format.
	 */
	public final String getDate() {
		return this.date;
	}
	public final String getSummary() {
		return this.summary;
	}
	public final void setUrl(String paramString) {
		this.url = paramString;
	}
	public final void setImageUrl(String paramString) {
		this.imageUrl = paramString;
	}
	public final void setDate(String date) {
		this.date = date;
	}
	public final void setSummary(String summary) {
		this.summary = summary;
	}

}
