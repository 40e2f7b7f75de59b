/*
 * Binds the fragment's search results, a list of Column entries, to list rows. Each row shows a
 * cover, a title, a two-digit page number and an issue label cut from the issue name. Each row
 * view keeps a MagazineSearchViewHolder as its tag so it can be reused, and cover sizes are scaled
 * from the fragment's screenWidth. The list belongs to the fragment and is replaced or appended by
 * the loader and handler. getCount reads it each time it is called, so notifyDataSetChanged must
 * follow any change.
 */
package com.galtevia.reader.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevia.model.Column;
import com.galtevia.reader.R;

final class MagazineSearchAdapter extends BaseAdapter {
	final MagazineSearchFragment fragment;

	MagazineSearchAdapter(MagazineSearchFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final java.lang.Object getItem(int i) {
		return fragment.results.get(i);
	}

	@Override
	public final long getItemId(int i) {
		// The position doubles as the id, so ids shift whenever the results list changes.
		return i;
	}

	@Override
	public final int getCount() {
		return fragment.results.size();
	}

	@Override
	public final View getView(int i, View convertView, ViewGroup vg) {
		Column column = (Column) fragment.results.get(i);
		MagazineSearchViewHolder holder;
		// Sizing runs only when a row is first inflated; recycled rows keep the sizes set then.
		if(convertView == null) {
			holder = new MagazineSearchViewHolder(this);
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
							R.layout.magazine_searchlist_item, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.img_magazine);
			holder.titleView = (TextView) convertView.findViewById(R.id.magazineTitle);
			holder.pageNumberView = (TextView) convertView
							.findViewById(R.id.magazinepageNumble);
			holder.issueView = (TextView) convertView.findViewById(R.id.issumNo);
			holder.coverLayout = (LinearLayout) convertView.findViewById(R.id.img_layout);
			// 修改cover layout的大小，适应分辨率
			ViewGroup.LayoutParams lp = holder.coverLayout.getLayoutParams();
			// The layout is 2 taller and 4 wider than the cover. For example, screenWidth 720
			// gives a 162 by 244 layout around a 160 by 240 cover.
			lp.height = fragment.screenWidth * 2 / 9 + 2;
			lp.width = fragment.screenWidth / 3 + 4;
			holder.coverLayout.setLayoutParams(lp);

			// 同时修改cover大小
			lp = holder.cover.getLayoutParams();
			lp.height = fragment.screenWidth * 2 / 9;
			lp.width = fragment.screenWidth / 3;
			holder.cover.setLayoutParams(lp);

			convertView.setTag(holder);
		}
		else {
			holder = (MagazineSearchViewHolder)convertView.getTag();
		}
		// getPageNo must parse as an int or NumberFormatException is thrown. Values below 10 get a
		// leading 0, so 5 shows as "05" and 12 as "12".
		int code = Integer.parseInt(column.getPageNo());
		String pageNumber = "";
		if(code < 10) {
			pageNumber = "0" + code;
		}
		else {
			pageNumber = new StringBuilder().append(code).toString();
		}
		String issueName = column.getIssueName();
		// The issue is the text between the first "(" and the first ")" of the name, e.g. "Spring
		// (No.5)" gives "No.5". A name with no ")" after its "(" is shown whole.
		String issue = issueName.indexOf(")") > issueName.indexOf("(") ? issueName.substring(issueName.indexOf("(") + 1, issueName.indexOf(")")) : issueName;
		holder.issueView.setText(issue);
		holder.pageNumberView.setText("第" + pageNumber + "页");
		holder.titleView.setText(column.getTitle());
		fragment.imageFetcher.loadImage(column.getCoverUrl(), holder.cover);
		return convertView;
	}
}
