/*
 * Carries one loaded magazine page from MagazinePageLoader to the fragment's handler in
 * Message.obj.
 */
package com.galtevia.reader.fragment;

import com.galtevia.model.Book;

import java.util.List;

final class MagazinePageData {
	List pages;
	Book page;
	final MagazinePageFragment fragment;

	MagazinePageData(MagazinePageFragment fragment) {
		this.fragment = fragment;
	}
}
