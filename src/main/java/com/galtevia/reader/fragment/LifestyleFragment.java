/*
 * Lists lifestyle news in a pull-to-refresh XListView. fetchNews requests one page of ten items,
 * stores the server's page count and returns the parsed items. loadPage starts a LifestyleLoadTask
 * only when the last task is not running, so overlapping triggers are dropped. onResume attaches
 * the adapter and loads pageNo every time the fragment comes back, while pull-down refresh and
 * pull-up loading both call loadPage with pageNo and the second arguments 1 and 2. A tap opens the
 * item in InformationActivity, and image caching is enabled in onResume, flushed and closed in
 * onPause and cleared in onDestroy.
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
import com.galtevia.reader.activity.MainActivity;
import com.galtevia.reader.util.ActivityHelper;
import com.galtevia.reader.util.HttpClient;
import com.galtevia.reader.util.ImageFetcher;
import com.galtevia.reader.util.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻板块类
 *
 */
public class LifestyleFragment extends Fragment implements View.OnClickListener, com.huewu.pla.lib.internal.OnItemClickListener, me.maxwin.view.IXListViewListener{
	int pageNo =1;
    public String TAG = "LifestyleFragment";
    XListView listView = null;
    ImageFetcher imageFetcher;
    private View headView;
    private View searchView;
    ImageView progressImage;
    AnimationDrawable progressAnimation;
    private LifestyleLoadTask loadTask;
    LifestyleListAdapter adapter = null;
    /**
     * Total pages as last reported by the server; only fetchNews writes it, and it keeps its old
     * value when a fetch fails before the assignment.
     */
    int pageCount;
    @Override
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This placeholder is only read by the status check in loadPage, until the first load
        // takes its place.
        loadTask = new LifestyleLoadTask(this,2);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;

        ActivityHelper helper = new ActivityHelper(getActivity(), "Lifestyle");
        helper.setMemCacheSizePercent(0.25f);
        // Images are sized to half the screen width, e.g. 540 px on a 1080 px screen.
        imageFetcher = new ImageFetcher(getActivity(), screenW/2);
        imageFetcher.initCache();
        imageFetcher.addImageCache(this.getActivity().getSupportFragmentManager(), helper);
    }
    


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trend, null);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        //init View
        listView = (XListView) getView().findViewById(R.id.list);
        listView.setPullRefreshEnable(true);
        // The shared fragment_trend layout is adapted here: the cancellation content is hidden,
        // the title is set and the search button is shown.
        getView().findViewById(R.id.cancellation_content).setVisibility(View.GONE);
        headView = getView().findViewById(R.id.head_layout_showLeft);
        listView.setPullLoadEnable(true);
        progressImage = (ImageView)getView().findViewById(R.id.mProgress);
        ((TextView)getView().findViewById(R.id.head_text)).setText(getString(R.string.lifestyle_chinese));
        searchView = getView().findViewById(R.id.search);
        searchView.setVisibility(View.VISIBLE);
        listView.setXListViewListener(this);
        // headView is the menu button itself, so its id matches the head_layout_showLeft case in
        // onClick.
        headView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        searchView.setOnClickListener(this);
        progressImage.setVisibility(View.VISIBLE);
        progressAnimation = (AnimationDrawable) progressImage.getBackground();
        progressAnimation.start();
        //set Adapter
        adapter = new LifestyleListAdapter(this);

    }

    @Override
    public void onClick(View v) {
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
        imageFetcher.setExitTasksEarly(false);
        // The adapter is set again and pageNo requested again on every resume, not only the first.
        listView.setAdapter(adapter);
        // If a load from before the pause is still running, loadPage skips this request.
        loadPage(pageNo,2);
       
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        imageFetcher.clearCache();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        imageFetcher.flushCache();
        imageFetcher.setExitTasksEarly(true);
        imageFetcher.closeCache();
    } 
    /**
     * The pageNo parameter hides the field of the same name. The response is parsed twice, once
     * here for page.pageCount and once by JsonParser for the items. Each of the four caught
     * exceptions prints its trace and yields null, so callers must handle a null list.
     */
    public final List fetchNews(int pageNo){
    	  Map<String, String> params = new HashMap<String,String>();
	      try {
	             // Both values are sent as strings, e.g. pageSize=10 and pageNo=3.
	             params.put("pageSize", "10");
	             params.put("pageNo", pageNo+"");
	             String result=HttpClient.get("http://php.newsapp.example/news/content/lifestyle", params);
	             JSONObject json = new JSONObject(result);
	             JSONObject page = json.getJSONObject("page");
	             // If "page" or "pageCount" is missing, JSONException is thrown before this
	             // assignment, pageCount stays as it was and null is returned.
	             pageCount = page.getInt("pageCount");
				return JsonParser.parseNewsPictures(result);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		   return null;
	}
    
    
    private void loadPage(int page, int visibleItemCount) {
		  // A task that was never executed reports PENDING, so the placeholder from onCreate lets
		  // the first call through. FINISHED also passes, while RUNNING drops the request instead
		  // of queuing it.
		  if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
		  	// A fresh task is made each time, because one AsyncTask instance can run only once.
		  	loadTask = new LifestyleLoadTask(this, visibleItemCount);
		  	loadTask.execute(new Integer[] { page });
		  }
	  }
    
    /**
     * 停止并隐藏加载动画
     */
    static void hideProgress(LifestyleFragment fragment) {
        if (fragment.progressAnimation != null) {
            fragment.progressAnimation.stop();
        }
        fragment.progressImage.setVisibility(View.GONE);
    }
    
    /**
     * 子条目的事件
     */
    @Override
    public final void onItemClick(int position) {
    	// List position 1 maps to adapter item 0, so position must be at least 1 and the item must
    	// be a Picture or the cast throws.
    	Picture news = (Picture) adapter.getItem(position-1);
        Intent i = new Intent(getActivity(), com.galtevia.reader.activity.InformationActivity.class);
        i.putExtra("newsId", news.getId());
        startActivity(i);
    }
    
    /**
     * 下拉刷新事件
     */
    @Override
    public final void onRefresh() {
    	// Reloads the current pageNo, which is not necessarily page 1, with 1 as the second task
    	// argument.
    	loadPage(pageNo,1);
    }
    /**
     * 上拉加载事件
     */
    @Override
    public final void onLoadMore() {
    	// Asks for the same pageNo with 2 as the second argument; this method does not advance
    	// pageNo.
    	loadPage(pageNo,2);
    }
}
