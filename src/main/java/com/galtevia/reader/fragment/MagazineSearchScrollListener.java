/*
 * Drives load-more paging in two steps. onScroll sees the last row come into view while hasMore is
 * set, clears hasMore and marks loading. onScrollStateChanged then starts a loader for page + 1
 * once scrolling comes to rest. hasMore stays false until the handler sets it again, so one reach
 * of the bottom gives one request.
 */
package com.galtevia.reader.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.galtevia.reader.R;
import com.galtevia.reader.config.AppConfig.GlobalRuntime;

final class MagazineSearchScrollListener implements AbsListView.OnScrollListener {
	final MagazineSearchFragment fragment;

	MagazineSearchScrollListener(MagazineSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
	                           int totalItemCount) {
		int last = firstVisibleItem + visibleItemCount;
		if(last == totalItemCount && fragment.hasMore && totalItemCount > 0) {
			fragment.hasMore = false;
			fragment.loading = true;
			// Rows are estimated at 629/980 of the screen width; 720 gives 462. The footer is
			// added only when the rows plus 100 reach the screen height.
			int itemHeight = fragment.screenWidth * 629 / 980;
			if((itemHeight * fragment.listView.getCount() + 100) >= fragment.screenHeight) {
				//如果列表长度超过屏幕长度，则显示footer view
				fragment.listView.addFooterView(fragment.footerView);
				fragment.footerProgress.setVisibility(View.GONE);
				fragment.footerHint.setText(R.string.loosen_load_more);
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if(fragment.loading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			//当松手并达到底部时开始加载更多数据
			fragment.loading = false;
			GlobalRuntime.executor.execute(new MagazineSearchLoader(fragment, fragment.page + 1, true));
			fragment.footerProgress.setVisibility(View.VISIBLE);
			fragment.footerHint.setText(R.string.loading);
		}
	}
}
