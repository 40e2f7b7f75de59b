/*
 * Fetches one news article by id on a worker thread and posts it to the information activity's
 * handler. The action becomes the message code: 0 for previous, 1 for current, 2 for next. Any
 * other action posts nothing, and so does a caught failure.
 */
package com.galtevia.reader.activity;

import com.galtevia.model.Article;
import com.galtevia.reader.util.HttpClient;
import com.galtevia.reader.util.JsonParser;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

final class NewsFetchTask implements Runnable {
	final InformationActivity activity;
	private int newsId;
	private int action;
	
	public NewsFetchTask(InformationActivity activity, int newsId, int action) {
		this.activity = activity;
		this.newsId = newsId;
		this.action = action;
	}
	
	@Override
	public void run() {
		try {
			String jsonString = HttpClient.get("http://php.content-service.example/news/" + newsId);
			Article article = JsonParser.parseArticle(jsonString);
			// A null parse result becomes an exception that is caught below, so no message with a
			// null article reaches the handler.
			if (article == null) throw new NullPointerException();
			switch (action) {
			case 0:
				activity.handler.sendMessage(activity.handler.obtainMessage(0, article));
				break;
			case 1:
				activity.handler.sendMessage(activity.handler.obtainMessage(1, article));
				break;
			case 2:
				activity.handler.sendMessage(activity.handler.obtainMessage(2, article));
				break;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
}
