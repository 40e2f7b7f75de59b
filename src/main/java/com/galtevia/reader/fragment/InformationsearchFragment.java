/*
 * Shows news search results in a pull-to-refresh XListView. onCreate builds an ImageFetcher sized
 * to half the screen width, with a quarter share for the memory cache. onActivityCreated wires the
 * list and starts the loading animation. Only when the host activity was started with a search
 * intent does it also take the query, record it as a recent suggestion and start an
 * InformationSearchTask. The adapter is built afterwards and attached to the list in onResume.
 * Pull-up loading starts another task with the same query, pull-down refresh only stops the
 * indicator, a tap opens the item in InformationActivity, and the static hideProgress and
 * markNoMore helpers take the fragment as an argument.
 */
package com.galtevia.reader.fragment;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galtevia.model.Picture;
import com.galtevia.reader.R;
import com.galtevia.reader.activity.MainActivity;
import com.galtevia.reader.util.ActivityHelper;
import com.galtevia.reader.util.ImageFetcher;

import me.maxwin.view.XListView;

/**
 * 搜索新闻类
 */
public class InformationsearchFragment extends Fragment implements View.OnClickListener, com.huewu.pla.lib.internal.OnItemClickListener, me.maxwin.view.IXListViewListener {
    public String TAG = "InformationsearchFragment";
    XListView listView = null;
    InformationSearchAdapter adapter = null;
    ImageFetcher imageFetcher;
    private View headView;
    ImageView progressImage;
    AnimationDrawable progressAnimation;
    LinearLayout hintLayout;
    /**
     * Page counter for the current query; starts at 1 and is set back to 1 for each new search
     * intent.
     */
    int pageNo =1;
    String query;
    String newsType = "dailyNews";
    /**
     * Set to false by markNoMore and back to true for each new search intent.
     */
    boolean hasMore=true;
    int page;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Reads the display width in pixels so the fetcher can size images to half of it, e.g. 540
        // px on a 1080 px wide screen.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;

        ActivityHelper helper = new ActivityHelper(getActivity(), "InformationsearchFragment");
        helper.setMemCacheSizePercent(0.25f);
        
        imageFetcher = new ImageFetcher(getActivity(), screenW/2);
        imageFetcher.initCache();
        // Goes through the activity's support FragmentManager, so the fragment must already be
        // attached when onCreate runs.
        imageFetcher.addImageCache(this.getActivity().getSupportFragmentManager(), helper);
    }
    


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trend, null);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here and not in onCreateView because getView() only returns the
        // layout once onCreateView has returned.
        hintLayout = (LinearLayout)getView().findViewById(R.id.information_search_hint);
        //init View
        listView = (XListView) getView().findViewById(R.id.list);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        progressImage = (ImageView)getView().findViewById(R.id.mProgress);
        headView = getView().findViewById(R.id.head);
        headView.setVisibility(View.GONE);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        progressImage.setVisibility(View.VISIBLE);
        progressAnimation = (AnimationDrawable) progressImage.getBackground();
        progressAnimation.start();
        Intent intent = getActivity().getIntent();
        // Without a search action nothing is loaded and query stays null; the list then only gets
        // the empty adapter in onResume.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query  = intent.getStringExtra(SearchManager.QUERY);
            // A new search (onNewIntent) reuses this fragment: start again from its first page,
            // with its no-result hint state afresh.
            pageNo = 1;
            hasMore = true;
            String query = intent.getStringExtra(SearchManager.QUERY);
            // Records the query with the recent-suggestion provider so the search box can offer it
            // again; the authority string and mode 1 must match the provider's own settings.
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(getActivity(),
                    "com.galtevia.contenProvider.MySuggestionProvider", 1);
            suggestions.saveRecentQuery(query, null);
            Bundle appData = intent.getBundleExtra(SearchManager.APP_DATA);
            if (appData != null) {
                appData.getString("type");
            }
            // Each new search intent starts a task with this fragment and the query just read.
            loadNews();
        }
        
        //set Adapter
        adapter = new InformationSearchAdapter(this);
        
    }

    @Override
    public void onClick(View v) {
        // Both cases cast the host to MainActivity, so any other host activity makes this throw
        // ClassCastException.
        switch (v.getId()) {
            case R.id.head_layout_showLeft:
                ((MainActivity)getActivity()).toggleMenu();
                break;
            case R.id.search:
                ((MainActivity)getActivity()).openSearch();  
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
        // The adapter is attached again on every resume, after onActivityCreated has built it.
        listView.setAdapter(adapter);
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
    
    
    
    private void loadNews(){
        // Each call builds a new task, because one AsyncTask instance can run only once.
        new InformationSearchTask(InformationsearchFragment.this).execute(query);
    }
    
    /**
     * 停止并隐藏加载动画
     */
    static void hideProgress(InformationsearchFragment fragment) {
        // The null check covers a call before the animation was read; progressImage has no such
        // check and must already be set.
        if (fragment.progressAnimation != null) {
            fragment.progressAnimation.stop();
        }
        fragment.progressImage.setVisibility(View.GONE);
    }
    
    static void markNoMore(InformationsearchFragment fragment) {
        // A new search sets hasMore back to true.
        fragment.hasMore = false;
    }
    
    
    public final void showNoMoreData() {
        // Needs getActivity() to be non-null, so it only works while the fragment is attached.
        Toast.makeText(getActivity(), getString(R.string.no_more_data), Toast.LENGTH_LONG)
                .show();
    }
    
    /**
     * 子条目的事件
     */
    @Override
    public final void onItemClick(int position) {
    	 // List position 1 maps to adapter item 0, so position must be at least 1 and the item
    	 // must be a Picture or the cast throws.
    	 Picture news = (Picture) adapter.getItem(position-1);
         Intent i = new Intent(getActivity(), com.galtevia.reader.activity.InformationActivity.class);
         // InformationActivity is started with just the item id under the "newsId" key.
         i.putExtra("newsId", news.getId());
         startActivity(i);
    }
    
    /**
     * 下拉刷新事件
     */
    @Override
    public final void onRefresh() {
      // Ends the pull-down indicator at once; no data is reloaded.
      listView.stopRefresh();
    }
    /**
     * 上拉加载事件
     */
    @Override
    public final void onLoadMore() {
    	// Reuses the current query; pageNo and hasMore are not changed here.
    	InformationSearchTask loadTask = new InformationSearchTask(this);
        loadTask.execute(query);
    }
}
