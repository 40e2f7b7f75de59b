package com.galtevia.reader.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.galtevia.reader.R;
import com.galtevia.reader.config.AppConfig.GlobalRuntime;

/**
 * Reaching the last row shows the footer hint; letting go there loads the next page.
 */
final class MagazineScrollListener implements AbsListView.OnScrollListener {
	final MagazineFragment fragment;

	MagazineScrollListener(MagazineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Clearing hasMore arms a single load until the handler sets it again.
		if (firstVisibleItem + visibleItemCount == totalItemCount && fragment.hasMore && totalItemCount > 0) {
			fragment.hasMore = false;
			fragment.loading = true;
			fragment.listView.addFooterView(fragment.footerView);
			fragment.footerProgress.setVisibility(View.GONE);
			fragment.footerHint.setText(R.string.loosen_load_more);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (fragment.loading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			fragment.loading = false;
			GlobalRuntime.executor.execute(new MagazineLoader(fragment, fragment.pageNo + 1, true));
			fragment.footerProgress.setVisibility(View.VISIBLE);
			fragment.footerHint.setText(R.string.loading);
		}
	}
}
