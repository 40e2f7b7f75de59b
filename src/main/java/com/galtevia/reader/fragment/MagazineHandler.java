package com.galtevia.reader.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * 100 shows the first page of issues, 101 appends a further page and 102 means no more pages.
 */
final class MagazineHandler extends Handler {
	final MagazineFragment fragment;

	MagazineHandler(MagazineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (fragment.listView.getFooterViewsCount() > 0) {
			fragment.listView.removeFooterView(fragment.footerView);
		}
		switch (msg.what) {
		case 100:
			if (fragment.adapter == null) {
				fragment.adapter = new MagazineAdapter(fragment);
			}
			// A footer added before setAdapter lets the scroll listener add it again later.
			fragment.listView.addFooterView(fragment.footerView);
			fragment.listView.setAdapter(fragment.adapter);
			fragment.listView.removeFooterView(fragment.footerView);
			fragment.bindScrollListener();
			MagazineFragment.hideProgress(fragment);
			break;
		case 101:
			List issues = (List) msg.obj;
			if (issues.size() > 0) {
				fragment.pageNo++;
				fragment.issues.addAll(issues);
			}
			fragment.adapter.notifyDataSetChanged();
			fragment.hasMore = true;
			break;
		case 102:
			MagazineFragment.hideProgress(fragment);
			fragment.showNoMoreData();
			break;
		}
	}
}
