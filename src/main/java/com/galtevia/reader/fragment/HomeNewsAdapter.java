/*
 * List adapter for the home news items. Like the gallery adapter, it reads the fragment's newsList
 * on every call. It binds each row's title, publish date and image, and reuses recycled rows
 * through a holder in the view tag. The handler creates it only after newsList has been filled.
 */
package com.galtevia.reader.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevia.model.Comment;
import com.galtevia.reader.R;

final class HomeNewsAdapter extends BaseAdapter {
    
	final HomeFragment fragment;

	HomeNewsAdapter(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.newsList.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The id is the position, not the news item's id.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		HomeNewsViewHolder viewHolder;
		// New rows inflate home_list_item and look up their three views once; recycled rows take
		// the holder from the tag.
		if (convertView == null) {
			viewHolder = new HomeNewsViewHolder(this);
			convertView = LayoutInflater.from(fragment.getActivity())//
					.inflate(R.layout.home_list_item, null);
			viewHolder.img = (ImageView) convertView//
					.findViewById(R.id.item_img);
			viewHolder.title = (TextView) convertView//
					.findViewById(R.id.item_title);
			viewHolder.date = (TextView) convertView//
					.findViewById(R.id.item_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HomeNewsViewHolder) convertView.getTag();
		}
		// All three fields are set again on each call, since a recycled row still shows the
		// previous item.
		Comment topic = fragment.newsList.get(position);
		viewHolder.title.setText(topic.getTitle());
		viewHolder.date.setText(topic.getPublishTime());
		fragment.imageFetcher.loadImage(topic.getImageUrl(), viewHolder.img);
		return convertView;
	}
}
