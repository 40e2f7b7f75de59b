package com.galtevia.model;

/**
 * Plain holder for a column entry. All five fields are free-form strings with no validation, and
 * any may be null until set.
 */
public final class Column {
	private String name;
	private String slug;
	private String path;
	private String code;
	private String summary;

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getSlug() {
		return slug;
	}

	public final void setSlug(String slug) {
		this.slug = slug;
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}
}
