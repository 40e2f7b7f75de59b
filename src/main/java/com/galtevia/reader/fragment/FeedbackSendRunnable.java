/*
 * Background sender for the feedback form. It posts the contact and message text taken from the
 * fragment, logs the raw reply and parses it with JsonParser. It then reports to the fragment's
 * handler: 100 with the parsed result, or 101 on failure.
 */
package com.galtevia.reader.fragment;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import com.galtevia.model.SearchParams;
import com.galtevia.reader.util.HttpClient;
import com.galtevia.reader.util.JsonParser;

final class FeedbackSendRunnable implements Runnable {

	final FeedbackFragment fragment;
	
	FeedbackSendRunnable(FeedbackFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		try {
			Map<String, String> map = new HashMap<String, String> ();
			// contactText and adviceText are read here on the background thread, so the fragment
			// must fill them in before starting the runnable.
			map.put("contact", fragment.contactText);
			map.put("message", fragment.adviceText);
			String result = HttpClient.post("http://php.magazine.example/message/index", map);
			Log.i(fragment.TAG, "feedback content -> " + result);
			// A reply that JsonParser cannot turn into a result comes back as null.
			SearchParams resultParam = JsonParser.parseFeedbackResult(result);
			// A null parse or a network exception sends 101: the send failed.
			if (resultParam != null) {
				fragment.handler.sendMessage(fragment.handler.obtainMessage(100, resultParam));
			} else {
				fragment.handler.sendEmptyMessage(101);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(101);
		} catch (ExecutionException e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(101);
		} catch (TimeoutException e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(101);
		}
	}
}
