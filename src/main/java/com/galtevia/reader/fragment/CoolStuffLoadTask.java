/*
 * Background page load for the cool-stuff feed. doInBackground calls the fragment's fetchNews with
 * the first param. onPostExecute stops the progress display and, when a list came back and pages
 * remain, advances currentPage and merges the rows. Mode 1 puts them in front and ends the
 * refresh, and mode 2 appends them and ends load-more.
 */
package com.galtevia.reader.fragment;

import android.os.AsyncTask;

import com.galtevia.model.Picture;

import java.util.List;

final class CoolStuffLoadTask extends AsyncTask {

	final CoolStuffFragment fragment;
	private int mode = 1;

	public CoolStuffLoadTask(CoolStuffFragment coolStuffFragment, int load) {
		super();
		this.fragment = coolStuffFragment;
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
		CoolStuffFragment.stopProgress(fragment);
		// A null list, or a currentPage already past pageCount, leaves the adapter and the refresh
		// or load-more indicator untouched. Any mode other than 1 or 2 still advances the page but
		// adds nothing.
		if (list != null  
				&& fragment.currentPage <= fragment.pageCount) {
			fragment.currentPage++;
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
