/*
 * Cached image, title and time views of one trend row, stored in the row's tag by the adapter.
 */
package com.galtevia.reader.fragment;

import android.widget.TextView;

import com.dodowaterfall.widget.ScaleImageView;

final class TrendViewHolder {
	
	final TrendListAdapter owner;
	ScaleImageView pic;
	TextView title;
	TextView time;
	
	TrendViewHolder(TrendListAdapter owner) {
		this.owner = owner;
	}
}
