/*
 * Holder for one issue entry with six String fields. issueNo, newsId, type and pictureUrl have
 * both a getter and a setter, while url and imageUrl can be set but are never read back here.
 */
package com.galtevia.model;

public final class Issue {
	private String issueNo;
	private String url;
	private String newsId;
	private String imageUrl;
	/**
	 * type is free text; nothing here limits it to a fixed set of values.
	 */
	private String type;
	private String pictureUrl;
	public final String getPictureUrl() {
		return pictureUrl;
	}
	public final void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
	public final String getType() {
		return type;
	}
	public final void setType(String type) {
		this.type = type;
	}
	/**
	 * The issueNo is kept exactly as set; nothing parses or checks its format.
	 */
	public final String getIssueNo() {
		return this.issueNo;
	}
	public final String getNewsId() {
		return this.newsId;
	}
	public final void setUrl(String url) {
		this.url = url;
	}
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public final void setIssueNo(String issueNo) {
		this.issueNo = issueNo;
	}
	public final void setNewsId(String newsId) {
		this.newsId = newsId;
	}

}
