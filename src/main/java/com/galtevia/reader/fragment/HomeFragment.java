/*
 * Shows the home screen: a list of news comments below a header that holds two headline images and
 * an auto-advancing gallery of issues. onCreate creates the timer and an ImageFetcher.
 * onActivityCreated wires the views, runs HomeLoadRunnable on the shared executor and starts the
 * loading animation. bindHeader, stopProgress and flingGallery are static, package-level methods
 * that take the fragment as an argument; bindHeader loads the headline images and attaches the
 * gallery adapter and a five-second flip task. Taps open InformationActivity for news or
 * MagazinePageAcitivity for an issue, and the resumed flag decides whether flingGallery acts.
 */
package com.galtevia.reader.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.model.Comment;
import com.galtevia.model.Issue;
import com.galtevia.model.Author;
import com.galtevia.reader.R;
import com.galtevia.reader.activity.InformationActivity;
import com.galtevia.reader.activity.MagazinePageAcitivity;
import com.galtevia.reader.activity.MainActivity;
import com.galtevia.reader.config.AppConfig;
import com.galtevia.reader.util.ActivityHelper;
import com.galtevia.reader.util.ImageFetcher;
import com.galtevia.reader.view.FlowIndicator;
import com.galtevia.reader.view.MyGallery;

import java.util.List;
import java.util.Timer;

public class HomeFragment extends Fragment implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {

	private View menuLayout;
	private View searchView;
	private TextView titleText;

	ListView listView;
	HomeNewsAdapter listAdapter;
	HomeGalleryAdapter galleryAdapter;
	/**
	 * Rows of the list; a tap at list position p opens newsList.get(p - 1).
	 */
	List<Comment> newsList;
	/**
	 * Source of the two header images; bindHeader uses it only when it holds exactly two entries.
	 */
	List<Author> headlineList;
	/**
	 * Items behind the gallery and its indicator; when this list is null or empty, the header
	 * block is hidden.
	 */
	List<Issue> galleryList;
	
	View headView;
	MyGallery gallery;
	FlowIndicator indicator;
	/**
	 * Created in onCreate, then cancelled and cleared in onDestroy; bindHeader schedules the flip
	 * task only while this is non-null.
	 */
	Timer timer;

	ImageView progressImage;
	AnimationDrawable loadingAnimation;

	ImageFetcher imageFetcher;

	private void openNews(int newsId) {
		Intent newsDetailIntent = new Intent(getActivity(),
				InformationActivity.class);
		newsDetailIntent.putExtra("newsId", newsId);
		startActivity(newsDetailIntent);
	}

	/**
	 * 绑定头部图片与gallery数据
	 */
	static void bindHeader(HomeFragment fragment) {
		// With any count other than two, the images get no click listener, so the get(0) and
		// get(1) calls in onClick run only when both entries exist.
		if (fragment.headlineList != null && fragment.headlineList.size() == 2) {
			ImageView leftImage = (ImageView) fragment.headView
					.findViewById(R.id.left_head_img);
			ImageView rightImage = (ImageView) fragment.headView
					.findViewById(R.id.right_head_img);
			leftImage.setOnClickListener(fragment);
			rightImage.setOnClickListener(fragment);
			fragment.imageFetcher.loadImage(fragment.headlineList.get(0).getImageUrl(), leftImage);
			fragment.imageFetcher.loadImage(fragment.headlineList.get(1).getImageUrl(), rightImage);
		}
		if (fragment.galleryList != null && fragment.galleryList.size() > 0) {
			fragment.galleryAdapter = new HomeGalleryAdapter(fragment);
			// The indicator's count matches the adapter's item count, because onItemSelected
			// passes gallery positions to it.
			fragment.indicator.setCount(fragment.galleryAdapter.getCount());
			fragment.gallery.setAdapter(fragment.galleryAdapter);
			if (fragment.timer != null) {
				// Runs HomeRefreshTimerTask at once and then every 5000 ms on the timer's own
				// thread.
				fragment.timer.scheduleAtFixedRate(new HomeRefreshTimerTask(fragment), 0L, 5000L);
			}
		} else {
			// With no gallery items the whole header block is hidden. The headline images are
			// bound before this step, independently of it.
			fragment.headView.findViewById(R.id.list_head).setVisibility(View.GONE);
		}
	}

	private void openMagazine(String issueNo) {
		Intent magazineIntent = new Intent(getActivity(),
				MagazinePageAcitivity.class);
		magazineIntent.putExtra("issueNo", issueNo);
		startActivity(magazineIntent);
	}

	static void stopProgress(HomeFragment fragment) {
		if (fragment.loadingAnimation != null) {
			fragment.loadingAnimation.stop();
		}
		fragment.progressImage.setVisibility(View.GONE);
	}

	/**
	 * 模拟一次滑动，使gallery翻到下一项
	 */
	static void flingGallery(HomeFragment fragment) {
		// Acts only between onResume and onPause, so no flip happens while the screen is in the
		// background.
		if (fragment.resumed && fragment.gallery != null) {
			MotionEvent downEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 89.333336F, 265.33334F, 0);
			MotionEvent upEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 300.0F, 238.00003F, 0);
			// The events only fill in the fling's arguments. The negative horizontal velocity of
			// -1800 is what moves the gallery one item forward, as a leftward swipe would.
			fragment.gallery.onFling(upEvent, downEvent, -1800.0F, 0.0F);
			// Both events go back to the system pool and must not be used after this.
			downEvent.recycle();
			upEvent.recycle();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View contentView = getView();
		menuLayout = contentView.findViewById(R.id.head_layout_showLeft);
		searchView = contentView.findViewById(R.id.search);
		searchView.setVisibility(View.VISIBLE);
		contentView.findViewById(R.id.cancellation).setVisibility(View.GONE);
		progressImage = (ImageView)contentView.findViewById(R.id.mProgress);
		titleText = (TextView) contentView.findViewById(R.id.head_text);
		listView = (ListView) contentView.findViewById(R.id.home_listview);

		titleText.setText(getActivity().getString(R.string.home));
		// A null listener still makes the layout clickable, so it absorbs touches meant for views
		// behind it.
		contentView.findViewById(R.id.center_layout).setOnClickListener(null);

		// 头部布局
		headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_head, null);
		gallery = (MyGallery) headView.findViewById(R.id.home_gallery);
		indicator = (FlowIndicator) headView.findViewById(R.id.indicator);

		menuLayout.setOnClickListener(this);
		searchView.setOnClickListener(this);

		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		searchView.setOnClickListener(this);

		gallery.setOnItemSelectedListener(this);
		gallery.setOnItemClickListener(this);

		// Loading starts off the UI thread, and the progress animation started below runs until
		// stopProgress is called.
		AppConfig.GlobalRuntime.executor.execute(new HomeLoadRunnable(this));
		
		progressImage.setVisibility(View.VISIBLE);
		loadingAnimation = (AnimationDrawable) progressImage.getBackground();
		loadingAnimation.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_layout_showLeft:
			((MainActivity) getActivity()).toggleMenu();
			break;
		case R.id.search:
			((MainActivity) getActivity()).openSearch();
			break;
		case R.id.left_head_img:
			openMagazine(headlineList.get(0).getIssueNo());
			break;
		case R.id.right_head_img:
			openMagazine(headlineList.get(1).getIssueNo());
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		timer = new Timer();
		DisplayMetrics d = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
		int size = d.widthPixels;

		ActivityHelper helper = new ActivityHelper(getActivity(), "home");
		// Full-width images, with 0.1 as the memory cache share for the cache named home.
		helper.setMemCacheSizePercent(0.1f);
		imageFetcher = new ImageFetcher(getActivity(), size);
		imageFetcher.initCache();
		imageFetcher.addImageCache(getActivity().getSupportFragmentManager(),
				helper);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, null);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		imageFetcher.closeCache();
		if (timer != null) {
			timer.cancel();
			// Clearing the field makes bindHeader's null check skip scheduling afterwards, since a
			// cancelled Timer throws IllegalStateException when a task is scheduled on it.
			timer = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.home_listview:
			// Position 1 maps to newsList.get(0); position 0 would give index -1.
			Comment relativeNews = newsList.get(position - 1);
			openNews(relativeNews.getId());
			break;
		case R.id.home_gallery:

			/**
			 * gallery点击处理，根据类型打开不同的内容
			 */
			String type = ((Issue) gallery.getItemAtPosition(position))
					.getType();
			// The type picks the action and must not be null. Types "activity" and unknown types
			// do nothing.
			if (type.equals("news")) {
				Issue issue = (Issue) gallery.getItemAtPosition(position);
				// The news id must parse as an integer, or Integer.valueOf throws.
				openNews(Integer.valueOf(issue.getNewsId()));
			} else if (type.equals("magazine")) {
				Issue issue = (Issue) gallery.getItemAtPosition(position);
				openMagazine(issue.getIssueNo());
			} else if (type.equals("activity")) {
				// activity类型暂不处理
			}

			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Keeps the indicator's selection in step with the gallery's selected position.
		indicator.setSelection(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onPause() {
		super.onPause();
		imageFetcher.cancelTasks();
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.flushCache();
		// Clearing resumed makes flingGallery do nothing until the next onResume.
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The adapters stay null until data is bound. Rebinding redraws rows after a pause, during
		// which image loads were cancelled.
		if (listAdapter != null)
			listAdapter.notifyDataSetChanged();

		if (galleryAdapter != null)
			galleryAdapter.notifyDataSetChanged();

		imageFetcher.setExitTasksEarly(false);
		resumed = true;
	}

	boolean resumed = false;

	Handler handler = new HomeHandler(this);

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
