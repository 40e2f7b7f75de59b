/*
 * Shows one magazine issue as swipeable pages in a JazzyViewPager. onCreate reads the issue number
 * from the intent, sets up the image cache and the header views, and hands a MagazinePageLoader to
 * the shared executor. setupPager then attaches pagerAdapter with a cube transition and jumps to a
 * page chosen by search. The "position" preferences file is shared with MagazinePageAdapter and
 * the catalog: onRestart reads it to jump to a page picked there, and onDestroy clears the stored
 * position.
 */
package com.galtevia.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevia.reader.R;
import com.galtevia.reader.config.AppConfig;
import com.galtevia.reader.util.ActivityHelper;
import com.galtevia.reader.util.AppManager;
import com.galtevia.reader.util.ImageFetcher;
import com.galtevia.reader.view.JazzyViewPager;
import com.galtevia.reader.view.TransitionEffect;

public class MagazinePageAcitivity extends FragmentActivity  implements View.OnClickListener {

	
	private View searchButton;
	private View backButton;
	private View cancelButton;
	
	private ImageView headerIcon;
	private ImageView leftMenuIcon;
	TextView titleText;
	
	JazzyViewPager pager;
	MagazinePageAdapter pagerAdapter;
	
	private SharedPreferences positionPrefs;
	private SharedPreferences.Editor positionEditor;
	
	private String logTag = MagazinePageAcitivity.class.getSimpleName();
	private String fallbackTag = MagazinePageAcitivity.class.getSimpleName();
	
	private ImageFetcher imageFetcher;
	private ActivityHelper helper;
	
	int pagerCount;
	String issueName;
	String issueNo;
	String issueTag;
	int currentPage;

	ImageView progressView;
	AnimationDrawable progressAnimation;
	
	private boolean jumpPending;
	private AppManager appManager ;
	
	int screenWidth;
	
	/**
	 * A 1-based page number from search, so the pager item shown is searchPosition - 1.
	 */
	int searchPosition = 1;
	private boolean searchPending = false;
	Handler handler = new MagazinePageHandler(this);
	
	final void hideProgress() {
		if (this.progressAnimation != null) {
			this.progressAnimation.stop();
		}
		this.progressView.setVisibility(View.GONE);
	}
	
	public final ImageFetcher getImageFetcher() {
		return imageFetcher;
	}
	/**
	 * pagerAdapter must be set before this runs. The "isSearch" flag in "searchsave" is cleared
	 * and committed before the jump, so a later call does not jump again. A stored "pos" of 5
	 * shows item 4, and a missing "pos" reads as 0, which asks for item -1.
	 */
	public final void setupPager() {
		this.pager.setTransitionEffect(TransitionEffect.CubeOut);
		this.pager.setAdapter(this.pagerAdapter);
		SharedPreferences sp = this.getSharedPreferences("searchsave",Context.MODE_PRIVATE);  
        SharedPreferences.Editor editor = sp.edit();
        this.searchPending = sp.getBoolean("isSearch", false);
		
		if(this.searchPending) {
			this.searchPending = false;
			editor.putBoolean("isSearch", this.searchPending);
			editor.commit();
        	this.searchPosition = sp.getInt("pos", 0);
        	this.pager.setCurrentItem(this.searchPosition - 1);
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_layout_showLeft:
			this.finish();
			this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			break;
		case R.id.search:
			// This flag tells onRestart that the user is coming back from the catalog, so the page
			// stored there is used.
			AppConfig.catalogOpened = true;
			Intent intent = new Intent(this,CatalogActivity.class);
			// The catalog gets the issue number, page count and issue name.
			intent.putExtra("issueNo", this.issueNo);
			intent.putExtra("pagerCount", this.pagerCount);
			intent.putExtra("issueName", this.issueName);
			startActivity(intent);
			this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);		
			break;

		default:
			break;
		}
	}
	
	@Override  
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
       
        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){  
        }else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){  
        }   
    } 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_magazine);
		
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The same width is passed to the image fetcher and, through the adapter, to each page
		// fragment.
		this.screenWidth = dm.widthPixels;
		
		this.helper = new ActivityHelper(this,this.logTag);
		// The memory cache share is set on the helper before the helper is handed to
		// addImageCache.
		this.helper.setMemCacheSizePercent(0.25f);
		
		this.imageFetcher = new ImageFetcher(this,this.screenWidth);
		this.imageFetcher.initCache();
		this.imageFetcher.addImageCache(this.getSupportFragmentManager(),this.helper);
		
		this.positionPrefs = getSharedPreferences("position", MODE_PRIVATE);
		this.positionEditor = this.positionPrefs.edit();
		
		this.issueNo = getIntent().getStringExtra("issueNo");
		
		this.pager = (JazzyViewPager) findViewById(R.id.pager);
		// One page is kept alive on each side, so the adapter also builds the neighbouring pages.
		this.pager.setOffscreenPageLimit(1);
		this.pager.setOnPageChangeListener(new MagazinePageChangeListener(this));
		
		// Ten pixels of gap between pages.
		this.pager.setPageMargin(10);
		
		this.headerIcon = (ImageView)findViewById(R.id.head_layout_me);
		this.leftMenuIcon = (ImageView)findViewById(R.id.left_menu);
		this.backButton = (View) findViewById(R.id.head_layout_showLeft);
		this.searchButton = (View) findViewById(R.id.search);
		this.titleText = (TextView)findViewById(R.id.head_text);
		
		this.cancelButton = (View)findViewById(R.id.cancellation);
		
		this.headerIcon.setImageResource(R.drawable.catalog);
		this.leftMenuIcon.setImageResource(R.drawable.back);
		this.searchButton.setVisibility(View.VISIBLE);
		this.cancelButton.setVisibility(View.GONE);
		
		this.progressView = (ImageView)this.findViewById(R.id.magazineProgress);
		
		this.backButton.setOnClickListener(this);
		this.searchButton.setOnClickListener(this);
		this.appManager = AppManager.getInstance();
		this.appManager.addActivity(this);
		
		// Loading is handed off here rather than run inline in onCreate. The pager shows nothing
		// until setupPager attaches the adapter.
		AppConfig.GlobalRuntime.executor.execute(new MagazinePageLoader(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The stored position is dropped, so no page from this issue stays in the shared file.
		this.positionEditor.remove("position");
		this.positionEditor.commit();
		if (imageFetcher != null) {
			imageFetcher.closeCache();
		}
		this.appManager.removeActivity(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same slide as the header back button. false is returned for every
		// key, back included.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			MagazinePageAcitivity.this.finish();
			MagazinePageAcitivity.this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);	
		}
		return false;
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Missing keys default to page 1 and isjump true. So with the catalog opened and nothing
		// stored, the pager returns to item 0.
		int jumpPosition = this.positionPrefs.getInt("position", 1);

		this.jumpPending = this.positionPrefs.getBoolean("isjump", true);
		boolean back = this.positionPrefs.getBoolean("isjumpboolean", false);
		if(AppConfig.catalogOpened){
			if(this.jumpPending) {
				// The adapter is set again to rebuild the pages before the jump. The stored page
				// is 1-based, so a stored 3 shows item 2.
				this.pager.setAdapter(this.pagerAdapter);
				this.pager.setCurrentItem(jumpPosition - 1);
			}

		}else {
			// Without the catalog, only a set "isjumpboolean" causes a jump. It is cleared first,
			// so it applies once.
			if(back) {
				this.positionEditor.putBoolean("isjumpboolean", false);
				this.positionEditor.commit();
				this.pager.setAdapter(this.pagerAdapter);
				this.pager.setCurrentItem(jumpPosition - 1);
			}
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
