/*
 * Lists pages of picture news in a pull-to-refresh XListView and opens a tapped item in
 * InformationActivity. Pull-down, pull-up and every resume go through loadNews, which starts a
 * fresh CoolStuffLoadTask with this fragment and a type (1 on refresh, 2 otherwise) only when the
 * previous task is not running. fetchNews makes the blocking request for one page, stores
 * pageCount and returns the parsed list. The ImageFetcher is set up in onCreate, paused and
 * flushed in onPause, resumed in onResume and closed in onDestroy.
 */
package com.galtevia.reader.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevia.model.Picture;
import com.galtevia.reader.R;
import com.galtevia.reader.activity.InformationActivity;
import com.galtevia.reader.activity.MainActivity;
import com.galtevia.reader.util.ActivityHelper;
import com.galtevia.reader.util.HttpClient;
import com.galtevia.reader.util.ImageFetcher;
import com.galtevia.reader.util.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class CoolStuffFragment extends Fragment implements View.OnClickListener,
		com.huewu.pla.lib.internal.OnItemClickListener, me.maxwin.view.IXListViewListener {
	public String TAG = "CoolStuffFragment";

	// 业务
	private CoolStuffLoadTask loadTask;

	// UI
	XListView listView = null;
	CoolStuffListAdapter adapter = null;
	private View menuLayout;
	/**
	 * Total number of pages, taken from the page object of the last successful response.
	 */
	int pageCount;
	int currentPage = 1;
	AnimationDrawable loadingAnimation;
	private View searchLayout;
	ImageView progressImage;
	ImageFetcher imageFetcher;

	/**
	 * 取新内容
	 * 
	 * @param pageNo
	 * @param type
	 */
	private void loadNews(int pageNo, int type) {
		// An AsyncTask can run only once, so each load creates a new task. The status check skips
		// the request while a load is still running, instead of queuing a second one. loadTask
		// must be non-null, which onCreate ensures.
		if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			loadTask = new CoolStuffLoadTask(this, type);
			loadTask.execute(new Integer[] { pageNo });
		}
	}

	/**
	 * 停止加载动画并隐藏进度图
	 */
	static void stopProgress(CoolStuffFragment fragment) {
		if (fragment.loadingAnimation != null) {
			fragment.loadingAnimation.stop();
		}
		fragment.progressImage.setVisibility(View.GONE);
	}

	/**
	 * 同步网络访问，返回新闻数据
	 * 
	 * @param pageNo
	 */
	public List fetchNews(int pageNo) {

		// Blocks the calling thread on the network request, so this must not run on the UI thread.
		try {
			// 分页参数
			HashMap<String, String> param = new HashMap<String, String>();
			// The page size is fixed at 10, and the page number is sent as text, so page 3 becomes
			// "3".
			param.put("pageSize", "10");
			param.put("pageNo", pageNo + "");
			String jsonString = HttpClient
					.get("http://php.newsreader.example/news/content/coolstuff", param);
			JSONObject jsonObject = new JSONObject(jsonString);

			JSONObject page = jsonObject.getJSONObject("page");
			// The JSON is parsed here only to get the page count, and JsonParser parses the same
			// string again for the items. A missing page object or pageCount throws JSONException,
			// and the method then returns null.
			pageCount = page.getInt("pageCount");

			List list = JsonParser.parseNewsPictures(jsonString);
			return list;
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (ExecutionException e1) {
			e1.printStackTrace();
		} catch (TimeoutException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached on an interrupted, failed or timed-out request, or on bad JSON; callers must
		// handle null.
		return null;
	}
	
	@Override
	public void onRefresh() {
		loadNews(currentPage, 1);

	}

	@Override
	public void onLoadMore() {
		loadNews(currentPage, 2);
	}

	@Override
	public void onItemClick(int position) {
		// List position 1 maps to adapter item 0. The first row is not an item, and position 0
		// would give index -1.
		Picture picture = (Picture) adapter.getItem(position - 1);
		Intent newsDetailIntent = new Intent(getActivity(),
				InformationActivity.class);
		newsDetailIntent.putExtra("newsId", picture.getId());
		startActivity(newsDetailIntent);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (XListView) getView().findViewById(R.id.list);
		listView.setPullRefreshEnable(true);
		getView().findViewById(R.id.cancellation_content)
				.setVisibility(View.GONE);
		menuLayout = getView().findViewById(R.id.head_layout_showLeft);
		listView.setPullLoadEnable(true);
		progressImage = (ImageView) getView().findViewById(R.id.mProgress);
		TextView textView = (TextView) getView().findViewById(R.id.head_text);
		textView.setText(getString(R.string.coolstuff_chinese));
		searchLayout = getView().findViewById(R.id.search);
		searchLayout.setVisibility(View.VISIBLE);

		listView.setXListViewListener(this);
		menuLayout.setOnClickListener(this);

		listView.setOnItemClickListener(this);

		searchLayout.setOnClickListener(this);
		progressImage.setVisibility(View.VISIBLE);
		// The progress image's background must be an AnimationDrawable, or this cast throws.
		loadingAnimation = (AnimationDrawable) progressImage.getBackground();
		loadingAnimation.start();

		// The adapter is built here but attached to the list only in onResume.
		adapter = new CoolStuffListAdapter(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_layout_showLeft:
			((MainActivity) getActivity()).toggleMenu();
			break;
		case R.id.search:
			((MainActivity) getActivity()).openSearch();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This task is never executed. It only gives loadNews a non-null task whose PENDING status
		// lets the first load start.
		loadTask = new CoolStuffLoadTask(this, 2);
		/*
		 * ::NOTE, bitmap is cached to size / 2
		 */
		DisplayMetrics d = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
		// Images are sized to half the screen width, so 1080 pixels gives 540.
		int size = d.widthPixels;

		ActivityHelper helper = new ActivityHelper(getActivity(), "CoolStuff");
		// Passes 0.25 as the memory cache share for the cache named CoolStuff.
		helper.setMemCacheSizePercent(0.25f);
		imageFetcher = new ImageFetcher(getActivity(), size / 2);
		imageFetcher.initCache();
		imageFetcher.addImageCache(getActivity().getSupportFragmentManager(),
				helper);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_trend, null);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		imageFetcher.closeCache();
	}

	@Override
	public void onPause() {
		// Pending image loads are cancelled and told to exit early, and the cache is flushed;
		// onResume clears the early-exit flag again.
		super.onPause();
		imageFetcher.cancelTasks();
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.flushCache();
	}

	@Override
	public void onResume() {
		super.onResume();
		imageFetcher.setExitTasksEarly(false);
		listView.setAdapter(adapter);
		// On every resume the adapter is attached again and currentPage is reloaded with type 2.
		loadNews(currentPage, 2);
	}
}
