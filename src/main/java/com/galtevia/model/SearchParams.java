package com.galtevia.model;

/**
 * Only the message is held, and it has no getter.
 */
public final class SearchParams {
	private String message;

	public final void setMessage(String message) {
		this.message = message;
	}
}
