/*
 * Cached image, title and date views of one home news row, kept in the row's tag.
 */
package com.galtevia.reader.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class HomeNewsViewHolder {

	final HomeNewsAdapter owner;
	ImageView img;
	TextView title;
	TextView date;

	HomeNewsViewHolder(HomeNewsAdapter owner) {
		this.owner = owner;
	}

}
