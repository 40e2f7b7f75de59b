package com.galtevia.reader.fragment;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import com.galtevia.model.SearchParams;
import com.galtevia.reader.util.HttpClient;
import com.galtevia.reader.util.JsonParser;

/**
 * Sends the contact and advice text to the message endpoint, then reports any parsed result to the
 * fragment's handler.
 */
final class FeedbackSendRunnable implements Runnable {

	final FeedbackFragment fragment;
	
	FeedbackSendRunnable(FeedbackFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		try {
			Map<String, String> map = new HashMap<String, String> ();
			map.put("contact", fragment.contactText);
			map.put("message", fragment.adviceText);
			String result = HttpClient.post("http://php.magazine.example/message/index", map);
			Log.i(fragment.TAG, "feedback content -> " + result);
			SearchParams resultParam = JsonParser.parseFeedbackResult(result);
			// A null parse or a network exception sends nothing, so the fragment's views stay as
			// they were.
			if (resultParam != null) {
				fragment.handler.sendMessage(fragment.handler.obtainMessage(100, resultParam));
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		}
	}
}
