/*
 * Keeps the search screen's two tabs in step with its pager. During a swipe it slides the
 * underline beneath the tabs. On selection it records the tab in the activity and in
 * AppConfig.currentIndex and swaps the tab colours. indicatorWidth is the distance between
 * neighbouring tab positions, computed once from the activity's line offset and line width.
 */
package com.galtevia.reader.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.galtevia.reader.R;
import com.galtevia.reader.config.AppConfig;

final class SearchTabChangeListener implements OnPageChangeListener {
	final SearchActivity activity;
	int barOffset;
	int indicatorWidth;
	
	SearchTabChangeListener(SearchActivity activity) {
		this.activity = activity;
		indicatorWidth = activity.lineOffset * 2 + activity.lineWidth;//两个相邻页面的偏移量
		barOffset = 2 * activity.lineOffset;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 这里的position为上一个tab页面的位置id
		activity.bottomLine.setX(indicatorWidth * position + indicatorWidth * positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		// The translation runs from 0 to 0, so the animation moves nothing; the underline's
		// position comes from setX in onPageScrolled.
		Animation animation = new TranslateAnimation(0, 0, 0, 0);
		activity.currentTab = position;//记录当前的页面值（0或者1）
		if(activity.currentTab == 0){
			AppConfig.currentIndex=0;
			activity.informationTab.setBackgroundColor(activity.getResources().getColor(R.color.vip_index));
			activity.magazineTab.setBackgroundColor(activity.getResources().getColor(R.color.tab_bg_color));
			activity.magazineTab.setTextColor(activity.getResources().getColor(R.color.unselected_tabtext));
			activity.informationTab.setTextColor(activity.getResources().getColor(R.color.selected_tabtext));
		}else if(activity.currentTab == 1){
			AppConfig.currentIndex=1;
			activity.informationTab.setTextColor(activity.getResources().getColor(R.color.unselected_tabtext));
			activity.magazineTab.setTextColor(activity.getResources().getColor(R.color.selected_tabtext));
			activity.informationTab.setBackgroundColor(activity.getResources().getColor(R.color.tab_bg_color));
			activity.magazineTab.setBackgroundColor(activity.getResources().getColor(R.color.vip_index));
		}
		
		animation.setFillAfter(true);
		animation.setDuration(300);//动画时长
		activity.bottomLine.startAnimation(animation);
	}
}
