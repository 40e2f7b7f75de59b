/*
 * Shows a paged list of fashion news pictures in an XListView and opens a tapped item in
 * InformationActivity. TrendLoadTask calls fetchPage on a worker thread, then adds the result to
 * the adapter and advances currentPage. A page is added only while currentPage is at most
 * pageCount, which each response updates. onResume starts loading and onLoadMore continues it. An
 * ImageFetcher loads the images; onCreate sets it up, and the pause, resume and destroy callbacks
 * manage it. onCreate must run before onResume, because loadPage reads loadTask.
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
import android.view.View.OnClickListener;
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

public class TrendFragment extends Fragment implements OnClickListener, com.huewu.pla.lib.internal.OnItemClickListener, me.maxwin.view.IXListViewListener
{
	public String							tag						= "TrendFragment";

	XListView								listView				= null;
	TrendListAdapter					newsAdapter				= null;
	private TrendLoadTask		loadTask;
	private View							menuButton, searchButton;

	/**
	 * The next page to request. It starts at 1 and rises only after a fetched page is added to the
	 * list.
	 */
	int										currentPage				= 1;
	int										pageCount;

	AnimationDrawable	progressAnimation;
	ImageView							progressView;
	ImageFetcher					imageFetcher;

	/**
	 * An AsyncTask can execute only once, so each load makes a new task. A request made while one
	 * is running is skipped rather than queued.
	 */
	private void loadPage(int page)
	{
		if(loadTask.getStatus()!=AsyncTask.Status.RUNNING)
		{
			loadTask = new TrendLoadTask(this);
			loadTask.execute(page);
		}
	}

	/**
	 * Runs on the TrendLoadTask worker thread and returns the page's pictures, or null if the
	 * request or JSON parsing fails. It also stores page.pageCount from the response in pageCount,
	 * which onPostExecute then compares against.
	 */
	public final List fetchPage(int pageNo)
	{
		try
		{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pageSize", "10");
			params.put("pageNo", new StringBuilder().append(pageNo).toString());
			String content = HttpClient.get("http://php.reader.example/news/content/fashion", params);
			JSONObject page = new JSONObject(content);
			pageCount=page.getJSONObject("page").getInt("pageCount");
			List<Picture> result = JsonParser.parseNewsPictures(content);

			return result;
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}
		catch(ExecutionException e)
		{
			e.printStackTrace();
		}
		catch(TimeoutException e)
		{
			e.printStackTrace();
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		listView = (XListView) getView().findViewById(R.id.list);
		listView.setPullRefreshEnable(true);
		getView().findViewById(R.id.cancellation_content).setVisibility(View.GONE);
		menuButton = getView().findViewById(R.id.head_layout_showLeft);
		listView.setPullLoadEnable(true);
		progressView = (ImageView) getView().findViewById(R.id.mProgress);
		TextView head_title = (TextView) getView().findViewById(R.id.head_text);

		head_title.setText(getString(R.string.trend_chinese));
		searchButton = getView().findViewById(R.id.search);
		searchButton.setVisibility(View.VISIBLE);
		listView.setXListViewListener(this);
		menuButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		searchButton.setOnClickListener(this);
		progressView.setVisibility(View.VISIBLE);
		// The progress view's background must be an AnimationDrawable or this cast throws
		// ClassCastException.
		progressAnimation = (AnimationDrawable) progressView.getBackground();
		progressAnimation.start();
		// The adapter starts empty and is attached to the list only in onResume.
		newsAdapter = new TrendListAdapter(this);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.head_layout_showLeft:
			((MainActivity) getActivity()).toggleMenu();
			break;
		case R.id.search:
			((MainActivity) getActivity()).openSearch();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		loadTask = new TrendLoadTask(this);
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mImageViewWidth = metrics.widthPixels;
		ActivityHelper helper = new ActivityHelper(getActivity(), "trend");
		helper.setMemCacheSizePercent(0.25f);
		// Images are requested at half the screen width; a 1080-pixel screen gives 540.
		imageFetcher = new ImageFetcher(getActivity(), mImageViewWidth / 2);
		imageFetcher.initCache();
		imageFetcher.addImageCache(getActivity().getSupportFragmentManager(), helper);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_trend, null);
		return rootView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		imageFetcher.closeCache();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		imageFetcher.cancelTasks();
		// Pending image loads are cancelled, running ones are told to exit early, and the cache is
		// flushed. onResume clears the early-exit flag again.
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.flushCache();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		imageFetcher.setExitTasksEarly(false);
		// Each resume requests currentPage, which has already moved past the pages shown, so
		// coming back loads the next page rather than page 1.
		listView.setAdapter(newsAdapter);
		loadPage(currentPage);
	}

	@Override
	public final void onRefresh()
	{
		// Pull-to-refresh only ends the refresh animation and requests no data.
		listView.stopRefresh();
	}

	@Override
	public final void onLoadMore()
	{
		loadPage(currentPage);
	}

	@Override
	public final void onItemClick(int index)
	{
		// The clicked index is one past the adapter position, so index 1 selects the first item.
		Picture news = (Picture) newsAdapter.getItem(index - 1);
		Intent intent = new Intent(getActivity(), InformationActivity.class);
		intent.putExtra("newsId", news.getId());
		startActivity(intent);
	}
}
