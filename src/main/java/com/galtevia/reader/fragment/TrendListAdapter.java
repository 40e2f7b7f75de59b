/*
 * List adapter for the trend feed. It keeps its own list of Picture rows, added at the end by
 * addItems or at the front by addItemsFirst. It binds each row's scaled image, title and time, and
 * reuses recycled views through a holder in their tag.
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

public final class TrendListAdapter extends BaseAdapter {
	
	/**
	 * A LinkedList keeps the front insert cheap; getItem and getView walk it to reach a position.
	 */
	private LinkedList<Picture> items;
	final TrendFragment fragment;

	public TrendListAdapter(TrendFragment trendFragment) {
		super();
		items = new LinkedList<Picture>();
		this.fragment = trendFragment;
	}

	/**
	 * Appends in order and leaves notifying the view to the caller.
	 */
	public void addItems(List<Picture> items) {
		this.items.addAll(items);
	}
	
	/**
	 * The batch goes in front of the old rows in its own order: [a, b, c] becomes a, b, c, then
	 * the old rows.
	 */
	public void addItemsFirst(List<Picture> items) {
		this.items.addAll(0, items);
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
		TrendViewHolder viewHolder;
		// A fresh row inflates trend_item and caches its three child views in a holder on the tag;
		// a recycled row reuses that holder.
		if (convertView == null) {
			convertView  = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.trend_item, null);
			viewHolder = new TrendViewHolder(this);
			viewHolder.pic = (ScaleImageView) convertView.findViewById(R.id.news_pic);
			viewHolder.title = (TextView) convertView.findViewById(R.id.news_title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.news_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TrendViewHolder) convertView.getTag();
		}
		// Every field is rebound each time, because a recycled view carries the previous row's
		// values.
		viewHolder.pic.setImageWidth(item.getWidth());
		viewHolder.pic.setImageHeight(item.getHeight());
		viewHolder.title.setText(item.getTitle());
		viewHolder.time.setText(item.getTime());
		fragment.imageFetcher.loadImage(item.getImageUrl(), viewHolder.pic);
		return convertView;
	}
}
