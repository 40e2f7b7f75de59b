/*
 * Cached image, title and time views of one lifestyle row, kept in the row's tag so recycled rows
 * skip the view lookup.
 */
package com.galtevia.reader.fragment;

import android.widget.TextView;

import com.dodowaterfall.widget.ScaleImageView;

final class LifestyleViewHolder {
	
	final LifestyleListAdapter owner;
	ScaleImageView pic;
	TextView title;
	TextView time;
	
	LifestyleViewHolder(LifestyleListAdapter owner) {
		this.owner = owner;
	}
}
