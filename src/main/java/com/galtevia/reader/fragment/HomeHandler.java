/*
 * UI-thread handler for the home screen. Message 100 follows a finished load and builds the news
 * list with its header. Message 1 comes from the refresh timer and flings the gallery.
 */
package com.galtevia.reader.fragment;

import android.os.Handler;
import android.os.Message;

final class HomeHandler extends Handler {
    
	final HomeFragment fragment;
	
	HomeHandler(HomeFragment fragment) {
		this.fragment = fragment;
	}
    
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			fragment.listAdapter = new HomeNewsAdapter(fragment);
			HomeFragment.stopProgress(fragment);
			// The header is added before setAdapter, because older ListView versions reject
			// headers added after an adapter is set.
			fragment.listView.addHeaderView(fragment.headView);
			fragment.listView.setAdapter(fragment.listAdapter);
			HomeFragment.bindHeader(fragment);
			break;
		case 1:
			// The timer can post after the fragment pauses or before the gallery exists, so both
			// are checked again here.
			if (fragment.resumed && fragment.gallery != null) {
				HomeFragment.flingGallery(fragment);
			}
			break;
		default:
			break;
		}
	}
}
