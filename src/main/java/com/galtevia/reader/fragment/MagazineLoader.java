package com.galtevia.reader.fragment;

import com.galtevia.reader.util.HttpClient;
import com.galtevia.reader.util.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

/**
 * Loads one page of ten issues. loadMore false sets the list and sends 100; true sends the new
 * rows as 101 to be appended. A page past the last sends 102.
 */
final class MagazineLoader implements Runnable {
	final MagazineFragment fragment;
	private int pageNo;
	private boolean loadMore;

	MagazineLoader(MagazineFragment fragment, int pageNo, boolean loadMore) {
		this.fragment = fragment;
		this.pageNo = pageNo;
		this.loadMore = loadMore;
	}

	@Override
	public final void run() {
		try {
			String content = HttpClient.get("http://php.reader.example/magazine/list?page.pageNo=" + pageNo
					+ "&page.pageSize=10");
			if (JsonParser.isEmptyResponse(content)) {
				fragment.handler.sendEmptyMessage(102);
				return;
			}
			List issues = JsonParser.parseColumns(content);
			if (loadMore) {
				fragment.handler.sendMessage(fragment.handler.obtainMessage(101, issues));
			} else {
				// issues must be set before message 100, because the handler builds the adapter
				// over it.
				fragment.issues = issues;
				fragment.handler.sendEmptyMessage(100);
			}
		} catch (InterruptedException e) {
			// A failed request sends an empty further page, so scrolling can load it again, or
			// ends the first load as 102 does.
			e.printStackTrace();
			fragment.handler.sendMessage(fragment.handler.obtainMessage(loadMore ? 101 : 102, new ArrayList()));
		} catch (ExecutionException e) {
			e.printStackTrace();
			fragment.handler.sendMessage(fragment.handler.obtainMessage(loadMore ? 101 : 102, new ArrayList()));
		} catch (TimeoutException e) {
			e.printStackTrace();
			fragment.handler.sendMessage(fragment.handler.obtainMessage(loadMore ? 101 : 102, new ArrayList()));
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.handler.sendMessage(fragment.handler.obtainMessage(loadMore ? 101 : 102, new ArrayList()));
		}
	}
}
