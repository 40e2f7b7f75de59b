/*
 * Runs one search request on a worker thread for the fragment's type and query, asking for page
 * pageNo with ten results per page. Outcomes go to the fragment's handler. A first load replaces
 * fragment.results and sends 100. A load-more sends the new entries in a 101 message for the
 * handler to append. A zero count, or a failed request or parse, sends 102.
 */
package com.galtevia.reader.fragment;

import com.galtevia.model.Counter;
import com.galtevia.reader.util.HttpClient;
import com.galtevia.reader.util.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

final class MagazineSearchLoader implements Runnable {
	final MagazineSearchFragment fragment;
	private int pageNo;
	private boolean loadMore;

	MagazineSearchLoader(MagazineSearchFragment fragment, int pageNo, boolean loadMore) {
		this.fragment = fragment;
		this.pageNo = pageNo;
		this.loadMore = loadMore;
	}

	@Override
	public final void run() {
		try {
			String content = HttpClient.get(
							"http://php.reader.example/search?searchType=" + fragment.type
							+ "&searchKey=" + URLEncoder.encode(String.valueOf(fragment.query), "UTF-8")
							+ "&page.pageNo=" + pageNo + "&page.pageSize=10");
			// A failure response, like a failed request below, sends 102 and nothing else.
			if(JsonParser.isEmptyResponse(content)) {
				fragment.handler.sendEmptyMessage(102);
			}
			else {
				Counter counter = JsonParser.parseCounter(content);
				fragment.pendingCount = counter.getCount();
				// A zero count sends 102 but does not return, so any results parsed below are
				// still delivered. If there are no results, nothing more is sent.
				if(fragment.pendingCount == 0) {
					fragment.handler.sendEmptyMessage(102);
				}
				List results = JsonParser.parseColumns(content);
				if(loadMore) {
					if(results != null && results.size() > 0) {
						fragment.handler.sendMessage(fragment.handler.obtainMessage(101, results));
					}
				}
				else {
					if(results != null && results.size() > 0) {
						// The list is assigned on the worker thread before message 100 tells the
						// handler to bind it.
						fragment.results = results;
						fragment.handler.sendEmptyMessage(100);
					}
				}
			}
		}
		catch(UnsupportedEncodingException e) {
			// An encoding failure sends no message; UTF-8 is a charset every Java platform must
			// support.
			e.printStackTrace();
		}
		catch(InterruptedException e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(102);
		}
		catch(ExecutionException e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(102);
		}
		catch(TimeoutException e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(102);
		}
		catch(JSONException e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(102);
		}
	}
}
