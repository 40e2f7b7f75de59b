/*
 * Holder that carries the parsed summary book and book list from MagazinePageLoader to
 * MagazinePageHandler in one message.
 */
package com.galtevia.reader.activity;

import com.galtevia.model.Book;

import java.util.List;

/**
 * 加载期刊页面展示数据的包装类
 * 
 *
 */
final class MagazinePageResult {
	final MagazinePageAcitivity activity;
	MagazinePageResult(MagazinePageAcitivity activity) {
		this.activity = activity;
	}
	Book info;
	List<Book> items;
}
