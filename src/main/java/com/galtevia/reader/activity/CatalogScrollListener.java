/*
 * Watches the catalog list for reaching its end and starts the next-page load once scrolling
 * settles. onScroll only clears hasMore and sets loading, so reaching the bottom again does
 * nothing until hasMore is set again. onScrollStateChanged then starts CatalogPageLoader when the
 * list goes idle.
 */
package com.galtevia.reader.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.galtevia.reader.R;
import com.galtevia.reader.config.AppConfig.GlobalRuntime;

/**
 * 目录界面用户行为监听器
 * 
 *
 */
final class CatalogScrollListener implements OnScrollListener {
	final CatalogActivity activity;
	CatalogScrollListener(CatalogActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 监听最下滑动，加载更多
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& activity.hasMore && totalItemCount > 0) {
			activity.hasMore = false;
			activity.loading = true;

			// 按条目数估算列表高度，超过屏幕高度时才显示底部提示
			int maxHeight = activity.screenWidth * 2 / 9 * activity.listView.getCount() + 100;
			if (maxHeight >= activity.screenHeight) {
				activity.listView.addFooterView(activity.footerView);
				activity.footerProgress.setVisibility(View.GONE);
				activity.footerHint.setText(R.string.loosen_load_more);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (activity.loading && (scrollState == OnScrollListener.SCROLL_STATE_IDLE)) {
			activity.loading = false;
			GlobalRuntime.executor.execute(new CatalogPageLoader(activity, activity.pageNumber+1, true));
			activity.footerProgress.setVisibility(View.VISIBLE);
			activity.footerHint.setText(R.string.loading);
		}
	}
}
