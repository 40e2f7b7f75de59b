/*
 * Supplies one MagazinePageFragment per page of the issue, taking the page count, issue number and
 * screen width from MagazinePageAcitivity.
 */
package com.galtevia.reader.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galtevia.reader.fragment.MagazinePageFragment;

public class MagazinePageAdapter extends FragmentStatePagerAdapter {

	private Fragment currentFragment;
	final MagazinePageAcitivity activity;
	
	public MagazinePageAdapter(MagazinePageAcitivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A negative pagerCount counts as zero pages.
		return this.activity.pagerCount < 0 ? 0 : this.activity.pagerCount;
	}

	@Override
	public Fragment getItem(int position) {
		
		// Each page built stores its 0-based index under "position" and sets the activity's
		// 1-based currentPage. The pager also builds neighbours ahead of time, so both values
		// track the last page built, which is not always the one on screen.
		SharedPreferences positionPrefs = activity.getSharedPreferences("position",Context.MODE_PRIVATE);  
        SharedPreferences.Editor editor = positionPrefs.edit();
        editor.putInt("position", position);
        editor.commit();

        this.activity.currentPage = position + 1;
        
        this.currentFragment = new MagazinePageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("currentpage", this.activity.currentPage);
        bundle.putString("issueNo", this.activity.issueNo);
        bundle.putInt("screenW", this.activity.screenWidth);
        this.currentFragment.setArguments(bundle);
        
        // Registers the new fragment with the pager under its index.
        this.activity.pager.setObjectForPosition(this.currentFragment, position);
		        
        return this.currentFragment;
	}

}
