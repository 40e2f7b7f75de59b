package com.galtevia.model;

/**
 * Only the keyword is held, and it has no getter.
 */
public final class SearchParams {
	private String keyword;

	public final void setKeyword(String paramString) {
		this.keyword = paramString;
	}
}
