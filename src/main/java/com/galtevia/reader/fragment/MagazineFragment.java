/*
 * Shows magazine issues in a plain ListView with a footer view for loading state. onCreateView
 * builds the header, starts the loading animation, queues a MagazineLoader for pageNo on the
 * shared executor and binds a MagazineScrollListener. The MagazineHandler and the item click
 * listener are built from this fragment when it is constructed. Loading state is kept in the
 * package-private fields issues, pageNo, hasMore and loading, and openIssue turns a position in
 * issues into a MagazinePageAcitivity launch. Image caching is re-enabled in onResume, flushed and
 * closed in onPause and cleared in onDestroy.
 */
package com.galtevia.reader.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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

public class MagazineFragment extends Fragment implements
		View.OnClickListener {

	private View slidingMenuButton;
	private View searchView;
	private View cancellationView;
	ListView listView;
	List issues;
	MagazineAdapter adapter;
	View footerView;
	ImageView progressImage;
	AnimationDrawable progressAnimation;
	ImageFetcher imageFetcher;
	ViewGroup.LayoutParams layoutParams;
	int screenWidth;
	int screenHeight;
	ProgressBar footerProgress;
	TextView footerHint;
	private String TAG = "MagazineFragment";
	private String TAG2 = "MagazineFragment";
	private TextView titleView;
	int pageNo = 1;
	boolean hasMore = true;
	boolean loading = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		ActivityHelper helper = new ActivityHelper(getActivity(), TAG);
		helper.setMemCacheSizePercent(0.25f);
		// Unlike the news lists, images are fetched at the full screen width.
		imageFetcher = new ImageFetcher(getActivity(), screenWidth);
		imageFetcher.initCache();
		imageFetcher.addImageCache(this.getActivity()
				.getSupportFragmentManager(), helper);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are found on the freshly inflated view, since getView() does not return it until
		// onCreateView has returned.
		View view = inflater.inflate(R.layout.fragment_magazine, null);
		slidingMenuButton = view.findViewById(R.id.head_layout_showLeft);
		searchView = view.findViewById(R.id.search);
		titleView = (TextView) view.findViewById(R.id.head_text);
		titleView.setText(getResources().getString(R.string.magazine_chinese));
		cancellationView = view.findViewById(R.id.cancellation);
		listView = (ListView) view.findViewById(R.id.magazine_listview);
		searchView.setVisibility(View.VISIBLE);
		cancellationView.setVisibility(View.GONE);
		// The footer is only inflated and wired here; this method does not add it to the list.
		footerView = View.inflate(getActivity(), R.layout.footer, null);
		footerHint = (TextView) footerView.findViewById(R.id.hint);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.progressBar);
		progressImage = (ImageView) view.findViewById(R.id.magazinefragmentProgress);
		listView.setOnItemClickListener(itemClickListener);
		progressImage.setVisibility(View.VISIBLE);
		progressAnimation = (AnimationDrawable) progressImage.getBackground();
		progressAnimation.start();
		slidingMenuButton.setOnClickListener(this);
		searchView.setOnClickListener(this);
		// Queued on every onCreateView, so a recreated view starts another load for the current
		// pageNo; false is passed as the loader's third argument.
		AppConfig.GlobalRuntime.executor.execute(new MagazineLoader(this, pageNo, false));
		bindScrollListener();
		return view;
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

	public final void showNoMoreData() {
		// Needs getActivity() to be non-null, so it only works while the fragment is attached.
		Toast.makeText(getActivity(), getString(R.string.no_more_data),
				Toast.LENGTH_LONG).show();
	}

	final void bindScrollListener() {
		listView.setOnScrollListener(new MagazineScrollListener(this));
	}

	/**
	 * 停止并隐藏加载动画
	 */
	static void hideProgress(MagazineFragment fragment) {
		// The null check covers a call before the animation was read; progressImage has no such
		// check and must already be set.
		if (fragment.progressAnimation != null) {
			fragment.progressAnimation.stop();
		}
		fragment.progressImage.setVisibility(View.GONE);
	}

	/**
	 * position indexes issues directly, so issues must already hold at least position + 1 entries.
	 */
	public final void openIssue(int position){
		Intent i = new Intent(getActivity(), MagazinePageAcitivity.class);
        // The cast needs issues to hold Column objects, and a null issues list throws
        // NullPointerException.
        i.putExtra("issueNo", ((Column)this.issues.get(position)).getIssueNo());
        startActivity(i);
        // Called right after startActivity so the slide animations replace the default transition
        // for this launch.
        getActivity().overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	}
	/**
	 * Field initializers run at construction, before onCreate, so the handler exists before
	 * onCreateView queues the loader.
	 */
	Handler handler = new MagazineHandler(this);

	/**
	 * Also set at construction, so it is non-null when onCreateView passes it to the list.
	 */
	AdapterView.OnItemClickListener itemClickListener = new MagazineItemClickListener(this);
}
