/*
 * Loads one page of search results. The background step builds the query from the fragment's
 * newsType, query and pageNo, stores the server's pageCount in fragment.page and parses the
 * pictures. The UI step then either appends them and advances pageNo, or shows that there is no
 * more data and turns off load-more. A fetch error returns null, which takes the no-more-data
 * path.
 */
package com.galtevia.reader.fragment;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import com.galtevia.model.Picture;
import com.galtevia.reader.util.HttpClient;
import com.galtevia.reader.util.JsonParser;

final class InformationSearchTask extends AsyncTask {

	final InformationsearchFragment fragment;
	
	InformationSearchTask(InformationsearchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return fetchSearchResults();
	}

	@Override
	protected void onPostExecute(Object result) {
		List<Picture> list = (List<Picture>)result;
		InformationsearchFragment.hideProgress(fragment);
		// A page is accepted when a list came back and pageNo has not passed page. For example,
		// with page 3 a call at pageNo 3 appends and moves pageNo to 4, and the call at pageNo 4
		// falls to the else branch.
		if (list != null && fragment.pageNo <= fragment.page) {
			fragment.pageNo++;
			InformationsearchFragment.markNoMore(fragment);
			Log.i(fragment.TAG, "onPostExecute");
			fragment.hintLayout.setVisibility(View.GONE);
			fragment.listView.stopLoadMore();
			fragment.adapter.addItems(list);
			fragment.adapter.notifyDataSetChanged();
		} else {
			fragment.showNoMoreData();
			// The hint layout is shown only when hasMore is set.
			if (fragment.hasMore) {
				fragment.hintLayout.setVisibility(View.VISIBLE);
			}			
			fragment.listView.setPullLoadEnable(false);
		}
	}

	private List fetchSearchResults() {
		try {
			String result = HttpClient//
					.get("http://php.magazine.example/search?searchType=" + fragment.newsType + //
							"&searchKey=" + URLEncoder.encode(String.valueOf(fragment.query), "UTF-8") + //
							"&page.pageNo=" + fragment.pageNo + "&page.pageSize=10");
			JSONObject obj = new JSONObject(result);
			obj = obj.getJSONObject("data");
			obj = obj.getJSONObject("searchResult");
			// pageCount is stored before parsing, so onPostExecute compares against the count from
			// this reply.
			fragment.page = obj.getInt("pageCount");
			return JsonParser.parseNewsPictures(result);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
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

}
