/*
 * Pages through news articles in a ViewPager, starting from the newsId in the intent and growing
 * the adapter on demand. Each article comes from a NewsFetchTask run on GlobalRuntime.executor,
 * tagged 1 for the first load, 2 for the next article and 0 for the previous one, and the loading
 * animation runs until hideLoading stops it. onPageSelected keeps the nearby InformationFragment
 * web views shown, requests another article at the first page or on moving forward onto the last
 * one, and copies the current article's title and share URL for the share button. Fragments are
 * collected in the public synchronized fragments list, which onPageSelected indexes directly.
 */
package com.galtevia.reader.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevia.reader.R;
import com.galtevia.reader.config.AppConfig.GlobalRuntime;
import com.galtevia.reader.fragment.InformationFragment;
import com.galtevia.reader.util.AppManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InformationActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener
{
	private ImageView leftMenuImage;
	private TextView titleView;
	private View searchButton;
	private ImageView shareImage;
	private int newsId;
	ImageView loadingImage;
	AnimationDrawable loadingAnimation;
	/**
	 * prevNewsId and nextNewsId start at -1, while onPageSelected treats only 0 as having no
	 * neighbour, so any other value, -1 included, starts a fetch.
	 */
	int prevNewsId = -1;
	String shareUrl;
	String shareTitle;
	private int currentPage = 0;
	int nextNewsId = -1;
	ViewPager pager;
	InformationPagerAdapter pagerAdapter;
	private AppManager registry;
	Handler handler = new InformationHandler(this);
	/**
	 * Collections.synchronizedList makes each single call atomic; iterating the list would still
	 * need a synchronized block on it.
	 */
	public List fragments = Collections
			.synchronizedList(new ArrayList());

	// 停止加载动画并隐藏进度条
	static void hideLoading(InformationActivity activity)
	{
		if (activity.loadingAnimation != null)
			activity.loadingAnimation.stop();
		activity.loadingImage.setVisibility(View.GONE);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		default:
			return;
		case R.id.search:
			Intent shareIntent = new Intent("android.intent.action.SEND");// 分享的Activity不确定，因此用隐式intent
			shareIntent.setType("text/*");// 分享内容的类型
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			shareIntent.putExtra("android.intent.extra.SUBJECT", "分享应用");
			shareIntent.putExtra("android.intent.extra.TEXT",
					this.shareUrl + this.shareTitle);
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(shareIntent, getTitle()));
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);

		// A missing newsId defaults to 0, which the first NewsFetchTask still receives.
		this.newsId = getIntent().getIntExtra("newsId", 0);
		this.pager = ((ViewPager) findViewById(R.id.my_pager));

		this.loadingImage = ((ImageView) findViewById(R.id.informationpageprogress));

		this.searchButton = findViewById(R.id.search);
		this.searchButton.setVisibility(View.VISIBLE);
		this.shareImage = ((ImageView) findViewById(R.id.head_layout_me));
		this.shareImage.setImageResource(R.drawable.share);
		findViewById(R.id.cancellation).setVisibility(View.GONE);
		this.leftMenuImage = ((ImageView) findViewById(R.id.left_menu));
		this.titleView = ((TextView) findViewById(R.id.head_text));
		this.titleView.setText(getString(R.string.information));
		this.leftMenuImage.setImageResource(R.drawable.back);

		findViewById(R.id.head_layout_showLeft).setOnClickListener(
				new InformationCloseListener(this));

		this.pager.setOnPageChangeListener(this);
		// ViewPager raises any limit below 1 to its default of 1, so one page on each side is
		// still kept.
		this.pager.setOffscreenPageLimit(0);
		this.pagerAdapter = new InformationPagerAdapter(this,
				getSupportFragmentManager());
		this.pager.setAdapter(this.pagerAdapter);

		this.registry = AppManager.getInstance();
		AppManager.addActivity(this);

		this.searchButton.setOnClickListener(this);
		// Started after the adapter is attached and the share button is wired, with tag 1 for the
		// first article.
		GlobalRuntime.executor.execute(new NewsFetchTask(this, this.newsId, 1));

		this.loadingImage.setVisibility(View.VISIBLE);
		this.loadingAnimation = ((AnimationDrawable) this.loadingImage
				.getBackground());
		this.loadingAnimation.start();
	}

	protected void onDestroy()
	{
		super.onDestroy();
		AppManager.removeActivity(this);
	}

	public void onPageScrollStateChanged(int state)
	{
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	/**
	 * Precondition: fragments must hold at least two entries whenever the adapter reports 2 or 3
	 * pages, and at least one when position 0 is selected, because several calls below index it
	 * without a size check.
	 */
	public void onPageSelected(int position)
	{
		if (this.pagerAdapter.getCount() >= 3)
		{
			if (this.fragments.size() > 2)
				((InformationFragment) this.fragments.get(2)).showWebView();
			else if (this.fragments.size() == 2)
			{
				((InformationFragment) this.fragments.get(0)).showWebView();
				((InformationFragment) this.fragments.get(1)).showWebView();
			}
		}
		if (this.pagerAdapter.getSize() == 2)
		{
			((InformationFragment) this.fragments.get(0)).showWebView();
			((InformationFragment) this.fragments.get(1)).showWebView();
		}
		// A next article is fetched only when moving forward onto the last page: with a count of
		// 3, going from page 1 to page 2 requests nextNewsId with tag 2, while going back to page
		// 1 requests nothing.
		if (position > this.currentPage)
		{
			if ((this.nextNewsId != 0)
					&& (this.pagerAdapter.getCount() - 1 == position))
				GlobalRuntime.executor.execute(new NewsFetchTask(this, this.nextNewsId,
						2));
		}

		// Landing on page 0 from either direction requests prevNewsId with tag 0 each time, unless
		// prevNewsId is 0.
		if ((position == 0) && (this.prevNewsId != 0))
		{
			GlobalRuntime.executor.execute(new NewsFetchTask(this, this.prevNewsId,
					0));
		}
		if (position == 0)
		{
			((InformationFragment) this.fragments.get(0)).showWebView();
		}
		// currentPage is updated only after the direction check above, which compares against the
		// previous value.
		this.currentPage = position;
		if ((this.pagerAdapter.getCount() == 3)
				|| (this.pagerAdapter.getCount() == 2))
		{
			((InformationFragment) this.fragments.get(1)).showWebView();
			((InformationFragment) this.fragments.get(0)).showWebView();
		}
		// The share text is shareUrl + shareTitle.
		this.shareTitle = this.pagerAdapter.getItemAt(this.currentPage).getTitle();
		this.shareUrl = this.pagerAdapter.getItemAt(this.currentPage).getShareUrl();
	}
}
