/*
 * Adapter for the home screen gallery. It keeps no list of its own and reads the fragment's
 * galleryList on every call, so that list must be set before the adapter is used. Each cell loads
 * one issue's picture URL into its image view.
 */
package com.galtevia.reader.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galtevia.model.Issue;
import com.galtevia.reader.R;

final class HomeGalleryAdapter extends BaseAdapter {
    
	final HomeFragment fragment;

	HomeGalleryAdapter(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.galleryList.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.galleryList.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The id is just the position.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (fragment.getActivity() == null) {
			return null;
		}
		ImageView image;
		// Only new cells inflate gallery_item. Recycled cells keep their ImageView in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity())//
					.inflate(R.layout.gallery_item, null);
			image = (ImageView) convertView.findViewById(R.id.home_img);
			convertView.setTag(image);
		} else {
			image = (ImageView) convertView.getTag();
		}
		Issue issue = fragment.galleryList.get(position);
		fragment.imageFetcher.loadImage(issue.getPictureUrl(), image);
		return convertView;
	}
}
