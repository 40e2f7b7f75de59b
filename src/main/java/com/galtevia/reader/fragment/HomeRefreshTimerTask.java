/*
 * Timer tick that posts message 1 to the home handler so the gallery flings, but only while the
 * fragment is resumed.
 */
package com.galtevia.reader.fragment;

import java.util.TimerTask;

final class HomeRefreshTimerTask extends TimerTask {

	final HomeFragment fragment;
	
	HomeRefreshTimerTask(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		if (fragment.resumed) {
			fragment.handler.sendEmptyMessage(1);
		}
	}
}
