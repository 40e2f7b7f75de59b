/*
 * Shows magazine search results in a ListView with a footer view. When the host activity was
 * started with a search intent, onActivityCreated takes the query, saves it as a recent suggestion
 * and queues a MagazineSearchLoader for page on the shared executor. A
 * MagazineSearchScrollListener is bound to the list, and the MagazineSearchHandler and item click
 * listener are built from this fragment at construction. openIssue stores the hit's page number
 * and an isSearch flag in the "searchsave" preferences, then opens the issue in
 * MagazinePageAcitivity. Image caching is re-enabled in onResume, flushed and closed in onPause
 * and cleared in onDestroy.
 */
package com.galtevia.reader.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevia.model.Column;
import com.galtevia.reader.R;
import com.galtevia.reader.activity.MagazinePageAcitivity;
import com.galtevia.reader.activity.MainActivity;
import com.galtevia.reader.config.AppConfig;
import com.galtevia.reader.util.ActivityHelper;
import com.galtevia.reader.util.ImageFetcher;

import java.util.List;

/**
 * 搜索杂志类
 */
public class MagazineSearchFragment extends Fragment implements
		View.OnClickListener {

	ListView listView;
	List results;
	MagazineSearchAdapter adapter;
	View footerView;
	ImageView progressImage;
	AnimationDrawable progressAnimation;
	ImageFetcher imageFetcher;
	int screenWidth;
	int screenHeight;
	ProgressBar footerProgress;
	TextView footerHint;
	String query;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	int pendingCount;
	LinearLayout hintLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// TAG is declared lower in the class, but all field initializers run at construction, so
		// it is already set here.
		ActivityHelper helper = new ActivityHelper(getActivity(), TAG);
		helper.setMemCacheSizePercent(0.25f);
		// Images are fetched at the full screen width.
		imageFetcher = new ImageFetcher(getActivity(), screenWidth);
		imageFetcher.initCache();
		imageFetcher.addImageCache(this.getActivity()
				.getSupportFragmentManager(), helper);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only inflates the layout; views are looked up in onActivityCreated once getView()
		// returns this view.
		View view = inflater.inflate(R.layout.fragment_searchmagazine, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prefs=getActivity().getSharedPreferences("searchsave", Context.MODE_PRIVATE);
		// The editor is kept as a field and reused by openIssue.
		prefsEditor=prefs.edit();
		View view = getView();
		hintLayout = (LinearLayout)view.findViewById(R.id.magazine_search_hint);
		listView = (ListView) view.findViewById(R.id.magazine_listview);
		footerView = View.inflate(getActivity(), R.layout.footer, null);
		footerHint = (TextView) footerView.findViewById(R.id.hint);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.progressBar);
		progressImage = (ImageView) view
				.findViewById(R.id.magazinefragmentProgress);
		listView.setOnItemClickListener(itemClickListener);
		progressImage.setVisibility(View.VISIBLE);
		progressAnimation = (AnimationDrawable) progressImage.getBackground();
		progressAnimation.start();
		bindScrollListener();
		Intent intent = getActivity().getIntent();
		// Without a search action no loader is queued, query stays null and the list shows no
		// results.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			query = intent.getStringExtra(SearchManager.QUERY);
			// A new search (onNewIntent) reuses this fragment: start again from its first page.
			page = 1;
			String query = intent.getStringExtra(SearchManager.QUERY);
			// Records the query with the recent-suggestion provider; the authority string and mode
			// 1 must match the provider's own settings.
			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
					getActivity(),
					"com.galtevia.contenProvider.MySuggestionProvider",
					1);
			suggestions.saveRecentQuery(query, null);
			Bundle appData = intent.getBundleExtra(SearchManager.APP_DATA);
			if (appData != null) {
				String newsType = appData.getString("type");
			}
			// Queued on each onActivityCreated that has a search intent, with page at 1 and false
			// as the third argument.
			AppConfig.GlobalRuntime.executor.execute(new MagazineSearchLoader(this,
					page,false));
		}

	}

	@Override
	public void onClick(View v) {
		// Both cases cast the host to MainActivity, so any other host activity makes this throw
		// ClassCastException.
		switch (v.getId()) {
		case R.id.head_layout_showLeft:
			((MainActivity) getActivity()).toggleMenu();
			break;
		case R.id.search:
			((MainActivity) getActivity()).openSearch();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Lets image work run again after onPause told it to exit early.
		imageFetcher.setExitTasksEarly(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		imageFetcher.clearCache();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pending cache entries are written out first, then running image tasks are told to stop,
		// then the cache is closed.
		imageFetcher.flushCache();
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.closeCache();
	}

	private String TAG = "MagazineSearchFragment";
	private String TAG2 = "MagazineSearchFragment";
	/**
	 * Page counter for the query, set back to 1 for each new search intent.
	 */
	int page = 1;
	boolean hasMore = true;
	boolean loading = false;

	/**
	 * Created at construction, before onActivityCreated queues the loader.
	 */
	Handler handler = new MagazineSearchHandler(this);

	AdapterView.OnItemClickListener itemClickListener = new MagazineSearchItemClickListener(
			this);
	String type="magazine";
	public final void showNoMoreData() {
		// Needs getActivity() to be non-null, so it only works while the fragment is attached.
		Toast.makeText(getActivity(), getString(R.string.no_more_data),
				Toast.LENGTH_LONG).show();
	}

	final void bindScrollListener() {
		listView.setOnScrollListener(new MagazineSearchScrollListener(this));
	}

	/**
	 * 停止并隐藏加载动画
	 */
	static void hideProgress(MagazineSearchFragment fragment) {
		// The null check covers a call before the animation was read; progressImage has no such
		// check and must already be set.
		if (fragment.progressAnimation != null) {
			fragment.progressAnimation.stop();
		}
		fragment.progressImage.setVisibility(View.GONE);
	}

	public final void openIssue(int position) {
		Intent i = new Intent(getActivity(), MagazinePageAcitivity.class);
		// position indexes results directly, so each entry must be a Column and results must hold
		// at least position + 1 entries.
		i.putExtra("issueNo", ((Column) results.get(position)).getIssueNo());
		// getPageNo() must be a decimal integer. Otherwise parseInt throws, and neither the
		// preferences nor the activity launch happen.
		int k=Integer.parseInt(((Column)results.get(position)).getPageNo());
		// E.g. a getPageNo() of "12" stores pos 12 together with isSearch true, and commit()
		// writes both before the activity starts.
		prefsEditor.putInt("pos", k);
		prefsEditor.putBoolean("isSearch", true);
		prefsEditor.commit();
		startActivity(i);
		getActivity().overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

}
