// Stand-in for the list library's item-click listener (no registry serves it): called members only.
package com.huewu.pla.lib.internal;

/** Told of a tap on a row, with the row's list position (the header counts as position 0). */
public interface OnItemClickListener {
	void onItemClick(int position);
}
