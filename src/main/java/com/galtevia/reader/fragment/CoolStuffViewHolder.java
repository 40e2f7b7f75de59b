/*
 * Per-row cache of the three views in a cool-stuff row, kept in the row's tag so recycled rows
 * skip findViewById.
 */
package com.galtevia.reader.fragment;

import android.widget.TextView;

import com.dodowaterfall.widget.ScaleImageView;

final class CoolStuffViewHolder {
	
	final CoolStuffListAdapter owner;
	ScaleImageView pic;
	TextView title;
	TextView time;
	
	CoolStuffViewHolder(CoolStuffListAdapter owner) {
		this.owner = owner;
	}
}
