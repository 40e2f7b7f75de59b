/*
 * Holder for one column entry with cover URL, issue name, issue number, page number and title,
 * each a String with a matching getter and setter. Nothing checks or parses them, so issueNo and
 * pageNo keep whatever text was set.
 */
package com.galtevia.model;

public final class Column {
	private String coverUrl;
	private String issueName;
	private String issueNo;
	private String pageNo;
	private String title;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getCoverUrl() {
		return coverUrl;
	}

	public final void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public final String getIssueName() {
		return issueName;
	}

	public final void setIssueName(String issueName) {
		this.issueName = issueName;
	}

	public final String getIssueNo() {
		return issueNo;
	}

	public final void setIssueNo(String issueNo) {
		this.issueNo = issueNo;
	}

	public final String getPageNo() {
		return pageNo;
	}

	public final void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
}
