/*
 * Loads one magazine page on a worker thread by fetching the issue's data at the activity's search
 * position. It parses both the book list and the summary book from the same response and posts
 * them together as a MagazinePageResult with code 100 to the activity's handler. On a caught
 * failure nothing is posted.
 */
package com.galtevia.reader.activity;

import android.os.Message;

import com.galtevia.model.Book;
import com.galtevia.reader.util.HttpClient;
import com.galtevia.reader.util.JsonParser;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

/**
 * 加载期刊页面的内部任务类
 * 
 *
 */
final class MagazinePageLoader implements Runnable {
	final MagazinePageAcitivity activity;

	public MagazinePageLoader(MagazinePageAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String jsonString = HttpClient.get("http://php.content-service.example/magazine/" + activity.issueNo + "/"
					+ activity.searchPosition);

			List<Book> items = JsonParser.parseBookList(jsonString);
			Book info = JsonParser.parseBook(jsonString);

			// obtainMessage binds the message to the activity's handler, so sendToTarget delivers
			// it there.
			Message message = activity.handler.obtainMessage(100);
			MagazinePageResult result = new MagazinePageResult(activity);
			result.info = info;
			result.items = items;
			message.obj = result;
			message.sendToTarget();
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
