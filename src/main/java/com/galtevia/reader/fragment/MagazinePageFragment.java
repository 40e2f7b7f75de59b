/*
 * Shows one page of a magazine issue: an image sized to the screen width, a title, page counters
 * and text. The arguments give the page index, the issue number and the screen width. onCreateView
 * sizes the image, hides the content layout behind a loading animation and queues a
 * MagazinePageLoader on the shared executor, while the MagazinePageHandler is built when the
 * fragment is constructed. The ImageFetcher is taken from the host MagazinePageAcitivity and not
 * created here. On pause a flag is stored in the "position" preferences, and on destroy the page
 * image is recycled.
 */
package com.galtevia.reader.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevia.reader.R;
import com.galtevia.reader.activity.MagazinePageAcitivity;
import com.galtevia.reader.config.AppConfig;
import com.galtevia.reader.util.ImageFetcher;
import com.galtevia.reader.util.ImageRecycler;

/**
 * 杂志列表里面的主页面
 */
public class MagazinePageFragment extends Fragment {
	private View rootView;
	View viewLayout;
	TextView contentView;
	TextView countView;
	TextView currentPageView;
	ImageFetcher imageFetcher;
	ImageView pageImage;
	ImageView progressImage;
	AnimationDrawable progressAnimation;
	TextView titleView;
	private String TAG = "MagazinePageFragment";
	int currentPage;
	String issueNo;
	private boolean isJump = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments, currentPage and screenWidth stay 0 and issueNo stays null, so the
		// image below gets width and height 0.
		if (getArguments() != null) {
			currentPage = getArguments().getInt("currentpage");
			issueNo = getArguments().getString("issueNo");
			screenWidth=getArguments().getInt("screenW");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_magazinepage, null);
		viewLayout = rootView.findViewById(R.id.view_layout);
		pageImage = (ImageView) rootView.findViewById(R.id.magazine_img);
		titleView = (TextView) rootView.findViewById(R.id.pagetitle);
		currentPageView = (TextView) rootView.findViewById(R.id.currentpage);
		countView = (TextView) rootView.findViewById(R.id.countpage);
		contentView = (TextView) rootView.findViewById(R.id.magazine_content);
		viewLayout.setVisibility(View.GONE);
		progressImage = (ImageView) rootView.findViewById(R.id.magazinepageprogress);
		progressImage.setVisibility(View.VISIBLE);
		progressAnimation = (AnimationDrawable) progressImage.getBackground();
		progressAnimation.start();
		// Placeholder background shown until a page image is set.
		pageImage.setBackgroundResource(R.drawable.prepare_drawable);
		layoutParams = pageImage.getLayoutParams();
		// Keeps a 980:629 aspect ratio, multiplying first so the integer division 629/980 does not
		// give 0; e.g. width 1080 gives 629 * 1080 = 679320, then 679320 / 980 = 693.
		layoutParams.height = (629 * screenWidth) / 980;
		layoutParams.width = screenWidth;
		pageImage.setLayoutParams(layoutParams);
		// The loader is queued here, before onActivityCreated assigns imageFetcher.
		AppConfig.GlobalRuntime.executor.execute(new MagazinePageLoader(this));
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast requires the host to be MagazinePageAcitivity, otherwise ClassCastException is
		// thrown.
		imageFetcher = ((MagazinePageAcitivity) getActivity()).getImageFetcher();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != pageImage) {
			// Hands the view to ImageRecycler, then clears its drawable so the view no longer
			// refers to the image.
			ImageRecycler.recycle(pageImage);
			pageImage.setImageDrawable(null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// isJump is never set back to false in this class, so every pause stores true.
		isJump = true;
		SharedPreferences sp = getActivity().getSharedPreferences("position", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = sp.edit();
		mEditor.putBoolean("isjumpboolean", isJump);//存储的布尔值
		// commit() writes synchronously and returns only after the preferences are saved.
		mEditor.commit();
	}

	/**
	 * 停止并隐藏加载动画
	 */
	static void hideProgress(MagazinePageFragment fragment) {
		if (fragment.progressAnimation != null) {
			fragment.progressAnimation.stop();
		}
		fragment.progressImage.setVisibility(View.GONE);
	}

	/**
	 * Created at construction, before onCreateView queues the loader.
	 */
	Handler handler = new MagazinePageHandler(this);
	/**
	 * Assigned in onCreate from the "screenW" argument and read in onCreateView.
	 */
	private int screenWidth;
	private android.view.ViewGroup.LayoutParams layoutParams;

}
