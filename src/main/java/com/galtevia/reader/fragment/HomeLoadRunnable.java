/*
 * Background loader for the home screen. It fetches the index JSON once and builds the news list
 * from data.news. The same reply goes to JsonParser for the gallery and headline lists, and all
 * three are stored on the fragment before message 100 is sent. A network or JSON error is only
 * logged, so the handler gets no message and the progress display is never stopped.
 */
package com.galtevia.reader.fragment;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galtevia.model.Comment;
import com.galtevia.reader.util.HttpClient;
import com.galtevia.reader.util.JsonParser;

final class HomeLoadRunnable implements Runnable {

	final HomeFragment fragment;
	
	HomeLoadRunnable(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		try {
			String result = HttpClient.get("http://php.magazine.example/index");
			Log.i("HomeFragment", result);
			JSONArray newsArray = new JSONObject(result).getJSONObject("data").getJSONArray("news");
			List<Comment> newsList = new ArrayList<Comment>();
			// Each entry needs every key read below; a missing one throws JSONException, and the
			// whole load is dropped.
			for (int i = 0; newsArray != null && i < newsArray.length(); i++) {
				JSONObject newsObject = newsArray.getJSONObject(i);
				Comment news = new Comment();
				news.setId(newsObject.getInt("id"));
				news.setCreatedBy(newsObject.getString("createdBy"));
				// Only the first ten characters of publishTime are kept, so "yyyy-MM-dd hh:mm"
				// becomes "yyyy-MM-dd". A string shorter than ten characters throws
				// StringIndexOutOfBoundsException.
				news.setPublishTime(newsObject.getString("publishTime").substring(0, 10));
				news.setShortDesc(newsObject.getString("shortDesc"));
				news.setTitle(newsObject.getString("title"));
				String imageUrl = newsObject.getString("urlImg4Mob");
				// relative image paths are resolved against the site root
				if (JsonParser.isAbsoluteUrl(imageUrl)) {
					news.setImageUrl(imageUrl);
				} else {
					news.setImageUrl("http://www.magazine.example" + imageUrl);
				}
				newsList.add(news);
			}
			// All three lists are assigned before the message is sent, so the handler finds them
			// set when it builds the adapter.
			fragment.newsList = newsList;
			fragment.galleryList = JsonParser.parseGalleryList(result);
			fragment.headlineList = JsonParser.parseHeadlines(result);
			fragment.handler.sendEmptyMessage(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
