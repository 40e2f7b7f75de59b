/*
 * Background page load for the lifestyle feed. doInBackground hands the first param to the
 * fragment's fetchNews. onPostExecute hides the progress display and, when a list came back and
 * pageNo has not passed pageCount, advances pageNo and merges the rows. Mode 1 prepends and ends
 * the refresh, and mode 2 appends and ends load-more.
 */
package com.galtevia.reader.fragment;

import android.os.AsyncTask;

import com.galtevia.model.Picture;

import java.util.List;

final class LifestyleLoadTask extends AsyncTask {

	final LifestyleFragment fragment;
	private int mode = 1;

	public LifestyleLoadTask(LifestyleFragment lifestyleFragment, int load) {
		super();
		this.fragment = lifestyleFragment;
		this.mode = load;
	}

	@Override
	protected Object doInBackground(Object... params) {
		int refresh = ((Integer[])params)[0];
		return fragment.fetchNews(refresh);
	}

	@Override
	protected void onPostExecute(Object result) {
		List<Picture> list = (List<Picture>)result;
		LifestyleFragment.hideProgress(fragment);
		// A null list, or a pageNo past pageCount, leaves the adapter and the refresh or load-more
		// indicator as they were. A mode other than 1 or 2 advances the page but adds nothing.
		if (list != null  
				&& fragment.pageNo <= fragment.pageCount) {
			fragment.pageNo++;
			if (mode == 1) {
				fragment.adapter.addItemsFirst(list);
				fragment.adapter.notifyDataSetChanged();
				fragment.listView.stopRefresh();
			} else if (mode == 2) {
				fragment.listView.stopLoadMore();
				fragment.adapter.addItems(list);
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}

}
