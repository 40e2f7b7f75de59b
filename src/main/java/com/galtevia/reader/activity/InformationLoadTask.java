package com.galtevia.reader.activity;

import android.os.AsyncTask;

import com.galtevia.model.Article;
import com.galtevia.reader.fragment.InformationFragment;
import com.galtevia.reader.util.HttpClient;
import com.galtevia.reader.util.JsonParser;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

final class InformationLoadTask extends AsyncTask<Article, Void, Void> {
	
	final InformationActivity activity;
	// Fetched in the background, put into the pager's adapter on the UI thread.
	private Article current, prevArticle, nextArticle;
	InformationLoadTask(InformationActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Article... temps) {
		// An id of 0 means there is none.
		current = temps[0];
		int prev = current.getPrevId();
		int next = current.getNextId();
		activity.prevNewsId = prev;
		activity.nextNewsId = next;

		String jsonString;
		if (prev != 0) {
			// If a fetch fails, its page is skipped and prevNewsId or nextNewsId keeps the current
			// article's value, so paging there fetches it again.
			try {
				jsonString = HttpClient.get("http://php.content-service.example/news/" + prev);
				Article tmp = JsonParser.parseArticle(jsonString);
				activity.prevNewsId = tmp.getPrevId();
				prevArticle = tmp;
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			}
		}
		
		if (next != 0) {
			try {
				jsonString = HttpClient.get("http://php.content-service.example/news/" + next);
				Article tmp = JsonParser.parseArticle(jsonString);
				activity.nextNewsId = tmp.getNextId();
				nextArticle = tmp;
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			}
		}
	
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The current article sits at index 1 when a previous one loaded, otherwise at 0.
		activity.pagerAdapter.addItemFirst(prevArticle);
		activity.pagerAdapter.addItem(current);
		activity.pagerAdapter.addItem(nextArticle);
		activity.pager.setAdapter(activity.pagerAdapter);
		// With three items the current article is the middle page. With two, both created
		// fragments are shown directly instead.
		if (activity.pagerAdapter.getSize() == 3) {
			activity.pager.setCurrentItem(1);
		} else if (activity.pagerAdapter.getSize() == 2) {
			InformationFragment f0 = (InformationFragment) activity.fragments.get(1);
			InformationFragment f1 = (InformationFragment) activity.fragments.get(0);
			f0.showWebView();
			f1.showWebView();
		}
	}
}
