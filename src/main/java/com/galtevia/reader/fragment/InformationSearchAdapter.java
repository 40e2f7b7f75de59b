/*
 * Append-only adapter for search results. It keeps its own list of Picture rows, which grows page
 * by page through addItems. Each row's scaled image, title and time are bound through a holder
 * cached in the view tag.
 */
package com.galtevia.reader.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dodowaterfall.widget.ScaleImageView;
import com.galtevia.model.Picture;
import com.galtevia.reader.R;

import java.util.LinkedList;
import java.util.List;

public final class InformationSearchAdapter extends BaseAdapter {
	
	/**
	 * Rows in load order. Only addItems changes the list, and the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	private LinkedList<Picture> items;
	final InformationsearchFragment fragment;

	public InformationSearchAdapter(InformationsearchFragment informationsearchFragment) {
		super();
		items = new LinkedList<Picture>();
		this.fragment = informationsearchFragment;
	}

	public void addItems(List<Picture> items) {
		this.items.addAll(items);
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		Picture item = items.get(position);
		InformationSearchViewHolder viewHolder;
		// Only a fresh row inflates trend_item and looks up its three views. A recycled row reads
		// them back from its tag.
		if (convertView == null) {
			convertView  = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.trend_item, null);
			viewHolder = new InformationSearchViewHolder(this);
			viewHolder.pic = (ScaleImageView) convertView.findViewById(R.id.news_pic);
			viewHolder.title = (TextView) convertView.findViewById(R.id.news_title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.news_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (InformationSearchViewHolder) convertView.getTag();
		}
		// Every field is set again on each call, because recycled views keep the previous row's
		// values.
		viewHolder.pic.setImageWidth(item.getWidth());
		viewHolder.pic.setImageHeight(item.getHeight());
		viewHolder.title.setText(item.getTitle());
		viewHolder.time.setText(item.getTime());
		fragment.imageFetcher.loadImage(item.getImageUrl(), viewHolder.pic);
		return convertView;
	}
}
