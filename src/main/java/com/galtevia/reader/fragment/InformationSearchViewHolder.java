/*
 * Cached image, title and time views of one search result row, stored in the row's tag by the
 * adapter.
 */
package com.galtevia.reader.fragment;

import android.widget.TextView;

import com.dodowaterfall.widget.ScaleImageView;

final class InformationSearchViewHolder {
	
	final InformationSearchAdapter owner;
	ScaleImageView pic;
	TextView title;
	TextView time;
	
	InformationSearchViewHolder(InformationSearchAdapter owner) {
		this.owner = owner;
	}
}
