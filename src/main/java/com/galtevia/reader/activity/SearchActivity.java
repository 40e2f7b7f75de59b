/*
 * Presents search results in two tabs, information and magazine, held in a ViewPager whose pages
 * come from the fragments list through MyFragmentPagerAdapter. Tab clicks move the pager and
 * recolour both tab labels, and swipes go to a SearchTabChangeListener given this activity. The
 * header search button opens the system search dialog. Each new ACTION_SEARCH intent rebuilds the
 * adapter and returns to the tab in AppConfig.currentIndex.
 */
package com.galtevia.reader.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevia.reader.R;
import com.galtevia.reader.config.AppConfig;
import com.galtevia.reader.fragment.InformationsearchFragment;
import com.galtevia.reader.fragment.MagazineSearchFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SearchActivity extends FragmentActivity implements View.OnClickListener  {
	private ViewPager viewPager;
	private MyFragmentPagerAdapter pagerAdapter;
	
	private TextView titleText;
	private ImageView leftMenuIcon;
	
	private View backButton;
	private View searchButton;
	
	TextView informationTab;
	TextView magazineTab;
	private LinearLayout tabLayout;
	ImageView bottomLine ;
	int lineWidth;
	/**
	 * The left inset that centres the bottom line within half the screen, set in onCreate.
	 */
	int lineOffset = 0;
	private InformationsearchFragment informationFragment;
	private MagazineSearchFragment magazineFragment;
	
	private int screenWidth;
	public final String logTag = SearchActivity.class.getSimpleName();
	
	/**
	 * Starts on page 0, the information tab.
	 */
	int currentTab = 0;
	
	/**
	 * Index 0 holds the information fragment and index 1 the magazine fragment, matching the tab
	 * buttons' pages.
	 */
	ArrayList fragments = null;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab case sets the page, then gives the chosen tab the vip_index background and the
		// selected text colour, and gives the other tab the plain ones.
		case R.id.information_btn:
			this.viewPager.setCurrentItem(0);
			this.informationTab.setBackgroundColor(getResources().getColor(R.color.vip_index));
			this.magazineTab.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
			this.magazineTab.setTextColor(getResources().getColor(R.color.unselected_tabtext));
			this.informationTab.setTextColor(getResources().getColor(R.color.selected_tabtext));
			break;
		case R.id.magazine_btn:
			this.viewPager.setCurrentItem(1);
			this.informationTab.setTextColor(getResources().getColor(R.color.unselected_tabtext));
			this.magazineTab.setTextColor(getResources().getColor(R.color.selected_tabtext));
			this.informationTab.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
			this.magazineTab.setBackgroundColor(getResources().getColor(R.color.vip_index));
			break;
		case R.id.head_layout_showLeft:
			this.finish();
			this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			break;
		case R.id.search:
			this.onSearchRequested();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_search);
		
		this.backButton = (View) findViewById(R.id.head_layout_showLeft);
		this.searchButton = (View) findViewById(R.id.search);
		
		this.searchButton.setVisibility(View.VISIBLE);

		this.leftMenuIcon = (ImageView)findViewById(R.id.left_menu);
		this.leftMenuIcon.setImageResource(R.drawable.back);
		findViewById(R.id.cancellation).setVisibility(View.GONE);
		
		this.titleText = (TextView)findViewById(R.id.head_text);
		this.titleText.setText(getString(R.string.search));
		
		this.informationTab = (TextView)this.findViewById(R.id.information_btn);
		this.magazineTab = (TextView)this.findViewById(R.id.magazine_btn);
		// Only the background is set here; the text colours stay as laid out until a tab is
		// clicked.
		this.informationTab.setBackgroundColor(getResources().getColor(R.color.vip_index));
		
		this.tabLayout = (LinearLayout)this.findViewById(R.id.image_layout);
		bottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		// lineWidth is read from the layout before the view's width is replaced below.
		lineWidth = bottomLine.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// This centres the line in the first half of the screen: with a 720 px screen and a 100 px
		// line, (360 - 100) / 2 = 130 px.
		lineOffset = (screenWidth / 2 - lineWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(lineOffset, 0);
		
		// The offset becomes the image matrix, and the view itself is then made half the screen
		// wide and 10 px high.
		bottomLine.setImageMatrix(matrix);
		android.view.ViewGroup.LayoutParams lp = bottomLine.getLayoutParams(); 
		lp.height = 10;
		lp.width = screenWidth / 2;
		bottomLine.setLayoutParams(lp);

		this.viewPager = (ViewPager)findViewById(R.id.vp_list);
		
		// The list is filled before the adapter is attached, since the adapter reads its size.
		this.fragments = new ArrayList();
		this.magazineFragment = new MagazineSearchFragment();
		this.informationFragment = new InformationsearchFragment();
		this.fragments.add(this.informationFragment);
		this.fragments.add(this.magazineFragment);
		this.pagerAdapter = new MyFragmentPagerAdapter(this, this.getSupportFragmentManager());
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setCurrentItem(0);
		this.viewPager.setOnPageChangeListener(new SearchTabChangeListener(this));
		this.backButton.setOnClickListener(this);
		this.searchButton.setOnClickListener(this);
		this.informationTab.setOnClickListener(this);
		this.magazineTab.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with a slide, and false is returned for every key.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			SearchActivity.this.finish();
			SearchActivity.this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);	
		}
		return false;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent keeps getIntent in step with the latest search intent.
		setIntent(intent);
		if(Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// A new adapter and listener are attached for each search. The tab follows
			// AppConfig.currentIndex, the tab last selected; any other value selects no tab here.
			this.pagerAdapter = new MyFragmentPagerAdapter(this, this.getSupportFragmentManager());
			this.viewPager.setAdapter(this.pagerAdapter);
			if(AppConfig.currentIndex == 0) {
				this.viewPager.setCurrentItem(0);
			}else if(AppConfig.currentIndex == 1) {
				this.viewPager.setCurrentItem(1);
			}
			
			this.viewPager.setOnPageChangeListener(new SearchTabChangeListener(this));
		}
	}
	
	@Override
	public boolean onSearchRequested() {
		Bundle bundle = new Bundle();
		// Only search_txt is sent as app data here.
		bundle.putString("search_txt", "text");
		this.startSearch(null, false, bundle, false);
		
		// As in MainActivity, private framework fields lead to the dialog's icon view. Any failure
		// is only printed, and the dialog keeps its own icon.
		try {
			Class<?> activityClass = Class.forName("android.app.Activity");
			Field searchManagerField = activityClass.getDeclaredField("mSearchManager");
			searchManagerField.setAccessible(true);
			Object searchManager = searchManagerField.get(this);
			
			Class searchManagerClass = Class.forName("android.app.SearchManager");
			Field searchDialogField = searchManagerClass.getDeclaredField("mSearchDialog");
			searchDialogField.setAccessible(true);
			Object searchDialog = searchDialogField.get(searchManager);
			
			Class searchDialogClass = Class.forName("android.app.SearchDialog") ; 
			Field appIconField = searchDialogClass.getDeclaredField("mAppIcon") ; 
			appIconField.setAccessible(true) ; 
			
			ImageView img = (ImageView) appIconField.get(searchDialog);
			
			// The logo is decoded at full size and wrapped in a BitmapDrawable for the icon.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.search_logo);
			BitmapDrawable bd = new BitmapDrawable(bitmap);
			img.setImageDrawable(bd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return true;
	}
}
