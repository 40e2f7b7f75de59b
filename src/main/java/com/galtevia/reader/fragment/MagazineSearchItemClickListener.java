/*
 * Forwards a tap on a search result row to MagazineSearchFragment.openIssue, passing the row's
 * position in the list.
 */
package com.galtevia.reader.fragment;

import android.view.View;
import android.widget.AdapterView;

final class MagazineSearchItemClickListener implements AdapterView.OnItemClickListener {
	final MagazineSearchFragment fragment;

	MagazineSearchItemClickListener(MagazineSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View clickedView, int pos,
	                              long position) {
		fragment.openIssue(pos);
	}
}
