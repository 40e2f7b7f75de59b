/*
 * Caches a search row's views, found once on inflation and stored as the row view's tag, so
 * recycled rows skip findViewById.
 */
package com.galtevia.reader.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MagazineSearchViewHolder {
	LinearLayout coverLayout;
	ImageView cover;
	TextView titleView;
	TextView pageNumberView;
	TextView issueView;
	final MagazineSearchAdapter adapter;

	MagazineSearchViewHolder(MagazineSearchAdapter adapter) {
		this.adapter = adapter;
	}
}
