/*
 * Fetches one page of an issue's contents on a worker thread and reports the outcome to the
 * catalog activity's message handler as a message code. The parsed list goes along as the message
 * object, and loadMore decides whether a non-empty list is posted as a first page or as an
 * appended one.
 */
package com.galtevia.reader.activity;

import com.galtevia.reader.util.HttpClient;
import com.galtevia.reader.util.JsonParser;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

/**
 * 目录页异步加载数据任务
 * 
 *
 */
final class CatalogPageLoader implements Runnable {
	final CatalogActivity activity;
	/**
	 * Sent as page.pageNo in the query; the scroll listener passes the activity's pageNumber plus
	 * one when loading more.
	 */
	private int pageNo;
	private boolean loadMore;
	CatalogPageLoader(CatalogActivity activity, int pageNo, boolean loadMore) {
		this.activity = activity;
		this.pageNo = pageNo;
		this.loadMore = loadMore;
	}
	/**
	 * Posts 100 for a first page, 101 for an appended page and 102 for an empty response. A null
	 * or empty list posts nothing; a caught failure posts 101 with no page, so another load can
	 * start.
	 */
	@Override
	public void run() {
		
		try {
			String jsonString = HttpClient.get("http://php.content-service.example/magazine/" + activity.issueNo
					+ "/contents?page.pageNo=" + pageNo);
			// Checked before parsing, so an empty response reaches the handler as 102 and
			// parseList is never called on it.
			if (JsonParser.isEmptyResponse(jsonString)) {
				activity.messageHandler.sendEmptyMessage(102);
				return;
			}
			List items = JsonParser.parseList(jsonString);
			if (items != null && items.size() > 0) {
				if (loadMore)
					activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(101, items));
				else {
					if (items != null && items.size() > 0) {
						activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(100, items));
					}
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			activity.messageHandler.sendEmptyMessage(101);
		} catch (ExecutionException e) {
			e.printStackTrace();
			activity.messageHandler.sendEmptyMessage(101);
		} catch (TimeoutException e) {
			e.printStackTrace();
			activity.messageHandler.sendEmptyMessage(101);
		} catch (JSONException e) {
			e.printStackTrace();
			activity.messageHandler.sendEmptyMessage(101);
		}
	}
}
