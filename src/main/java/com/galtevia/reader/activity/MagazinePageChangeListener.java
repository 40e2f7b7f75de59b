/*
 * Page change listener for the magazine pager; its three callbacks are empty, so scrolling and
 * selecting pages trigger nothing.
 */
package com.galtevia.reader.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class MagazinePageChangeListener implements OnPageChangeListener {
	final MagazinePageAcitivity activity;
	MagazinePageChangeListener(MagazinePageAcitivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
	}
}
