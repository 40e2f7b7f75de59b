package com.galtevia.reader.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevia.model.Column;
import com.galtevia.reader.R;

/**
 * Rows of the magazine list: cover, title and the issue's short name. Reads fragment.issues
 * directly, so that list changes only on the UI thread.
 */
final class MagazineAdapter extends BaseAdapter {
	final MagazineFragment fragment;

	MagazineAdapter(MagazineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final Object getItem(int i) {
		return fragment.issues.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final int getCount() {
		return fragment.issues.size();
	}

	@Override
	public final View getView(int i, View convertView, ViewGroup vg) {
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.magazine_searchlist_item, null);
		}
		Column column = (Column) fragment.issues.get(i);
		String issueName = column.getIssueName();
		// The short name stands between the parentheses: "Spring 2026 (No.5)" shows "No.5". A name
		// without them is shown whole.
		((TextView) convertView.findViewById(R.id.issumNo)).setText(issueName.indexOf(")") > issueName.indexOf("(") ? issueName.substring(issueName.indexOf("(") + 1, issueName.indexOf(")")) : issueName);
		((TextView) convertView.findViewById(R.id.magazineTitle)).setText(column.getTitle());
		fragment.imageFetcher.loadImage(column.getCoverUrl(), (ImageView) convertView.findViewById(R.id.img_magazine));
		return convertView;
	}
}
