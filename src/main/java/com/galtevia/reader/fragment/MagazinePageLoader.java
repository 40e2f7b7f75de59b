/*
 * Runs on a worker thread and fetches the page for the fragment's issueNo and currentPage. It
 * parses the one response twice: as a list of books and as a single book that holds the paging
 * counts. It then posts both in a MagazinePageData as message 100 to the fragment's handler.
 */
package com.galtevia.reader.fragment;

import android.os.Message;

import com.galtevia.model.Book;
import com.galtevia.reader.util.HttpClient;
import com.galtevia.reader.util.JsonParser;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

final class MagazinePageLoader implements Runnable {
	final MagazinePageFragment fragment;

	public MagazinePageLoader(MagazinePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		try {
			String content = HttpClient.get("http://php.reader.example/magazine/"
					+ fragment.issueNo + "/" + fragment.currentPage);
            List<Book> pages = JsonParser.parseBookList(content);
            Book page = JsonParser.parseBook(content);
            Message msg = fragment.handler.obtainMessage(100);
			MagazinePageData data = new MagazinePageData(fragment);
			data.page = page;
			data.pages = pages;
			msg.obj = data;
			msg.sendToTarget();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
