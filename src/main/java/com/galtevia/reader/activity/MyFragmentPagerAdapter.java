/*
 * Serves SearchActivity's fragments list to a ViewPager. The list must be set before the adapter
 * is attached, because getCount reads its size.
 */
package com.galtevia.reader.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MyFragmentPagerAdapter  extends FragmentPagerAdapter {
	final SearchActivity activity;
	
	public MyFragmentPagerAdapter(SearchActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return this.activity.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// An index past the end gets the first fragment.
		return position < this.activity.fragments.size() ? (Fragment)this.activity.fragments.get(position) : (Fragment)this.activity.fragments.get(0);
	}
}
