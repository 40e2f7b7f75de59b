/*
 * Applies MagazineSearchLoader results on the handler's thread, and every message first drops the
 * loading footer. Message 100 binds the adapter to a fresh result list and starts paging. Message
 * 101 appends a further page. Message 102 reports no data or a failure and shows the no-more-data
 * state.
 */
package com.galtevia.reader.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

final class MagazineSearchHandler extends Handler {
	final MagazineSearchFragment fragment;

	MagazineSearchHandler(MagazineSearchFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		if(fragment.listView.getFooterViewsCount() > 0) {
			fragment.listView.removeFooterView(fragment.footerView);
		}
		switch(msg.what) {
			case 100:
				if(fragment.adapter == null) {
					fragment.adapter = new MagazineSearchAdapter(fragment);
				}
				// Older ListView versions accept footers only if one was added before setAdapter.
				// Adding and removing one here lets the scroll listener add the footer again
				// later.
				fragment.listView.addFooterView(fragment.footerView);
				fragment.listView.setAdapter(fragment.adapter);
				fragment.listView.removeFooterView(fragment.footerView);
				fragment.hintLayout.setVisibility(View.GONE);
				fragment.bindScrollListener();
				MagazineSearchFragment.hideProgress(fragment);
				break;
			case 101:
				List results = (List)msg.obj;
				if((results != null) && (results.size() > 0)) {
					// page counts the pages loaded. It rises only when a page brought results, so
					// an empty page is requested again next time.
					fragment.page++;
					fragment.results.addAll(results);
				}
				fragment.adapter.notifyDataSetChanged();
				// hasMore is reset even after an empty page, so reaching the bottom again triggers
				// another request.
				fragment.hasMore = true;
				break;
			case 102:
				fragment.hasMore = true;
				if(fragment.adapter != null) {
					fragment.adapter.notifyDataSetChanged();
				}
				MagazineSearchFragment.hideProgress(fragment);
				fragment.showNoMoreData();
				if(fragment.listView.getFooterViewsCount() > 0) {
					fragment.listView.removeFooterView(fragment.footerView);
				}
				break;
		}
	}
}
