/*
 * Caches one catalog row's child views, stored as the row's tag, so CatalogAdapter can reuse them
 * on recycling.
 */
package com.galtevia.reader.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder
{
	ImageView coverView;
	ViewHolder(CatalogAdapter adapter) {
		this.adapter = adapter;
	}

	TextView pageNumberView;
	TextView titleView;
	LinearLayout coverBox;
	 final CatalogAdapter adapter;
}
