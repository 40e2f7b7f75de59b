/*
 * Fetches one trend page through TrendFragment.fetchPage off the main thread. On the main thread
 * it then stops the progress animation. If the page arrived and currentPage is within pageCount,
 * it advances currentPage and adds the items according to loadMode.
 */
package com.galtevia.reader.fragment;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

final class TrendLoadTask extends AsyncTask {
	private int loadMode=1;
		final TrendFragment fragment;

		public TrendLoadTask(TrendFragment fragment)
		{
			super();
			this.fragment = fragment;
			// This overrides the field's initial 1, so results are appended and the load-more
			// state is ended.
			this.loadMode = 2;
		};

		@Override
		protected final Object doInBackground(Object... params) {
			int currentPageNo = (Integer)params[0];
			List news = fragment.fetchPage(currentPageNo);
			return news;
		}

		@Override
		protected final void onPostExecute(Object result) {
			List news = (List)result;
			if(fragment.progressAnimation != null) {
				fragment.progressAnimation.stop();
			}
			fragment.progressView.setVisibility(View.GONE);

			if(news != null && fragment.currentPage<=fragment.pageCount) {
				fragment.currentPage += 1;
				if(loadMode == 1)
				{
					fragment.newsAdapter.addItemsFirst(news);
					fragment.newsAdapter.notifyDataSetChanged();
					fragment.listView.stopRefresh();
				}
				else if(loadMode == 2)
				{
					fragment.listView.stopLoadMore();
					fragment.newsAdapter.addItems(news);
					fragment.newsAdapter.notifyDataSetChanged();
				}
			}
		}
	}
