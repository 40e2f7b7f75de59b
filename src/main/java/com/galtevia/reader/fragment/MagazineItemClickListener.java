/*
 * Hands a tap on a magazine list row to the fragment's openIssue with the row's position; the id
 * and view go unused.
 */
package com.galtevia.reader.fragment;

import android.view.View;
import android.widget.AdapterView;

final class MagazineItemClickListener implements AdapterView.OnItemClickListener {
	final MagazineFragment fragment;

	MagazineItemClickListener(MagazineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		fragment.openIssue(pos);
	}
}
