/*
 * Background update check for the about screen. It posts the current version to the server, parses
 * the JSON reply and reports the outcome to the fragment's handler as a message code, so screen
 * changes happen on the UI thread. Start it off the main thread, because the HTTP call waits for
 * its reply and can time out.
 */
package com.galtevia.reader.fragment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import com.galtevia.reader.util.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckUpdateRunnable implements Runnable {
    
	final AboutFragment fragment;
	/**
	 * Sent as the version form field.
	 */
	String version;
	
	public CheckUpdateRunnable(AboutFragment fragment, String version) {
		this.fragment = fragment;
		this.version = version;
	}
	
	@Override
	public void run() {
		try {
			Map<String, String> map = new HashMap<String, String> ();
			map.put("version", version);
			String result = HttpClient//
					.post("http://php.magazine.example/system/checkupdate", map);
			// getBoolean and getString throw JSONException when a key is missing or has the wrong
			// type, and that lands in the failure catch below.
			JSONObject json = new JSONObject(result);
			// Success sends 114 carrying the userInfo string, and anything else sends 113. A
			// network or JSON error sends 115.
			if (json.getBoolean("success")) {
				fragment.handler.sendMessage(fragment.handler.obtainMessage(114, json.getString("userInfo")));
			} else {
				fragment.handler.sendEmptyMessage(113);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(115);
		} catch (ExecutionException e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(115);
		} catch (TimeoutException e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(115);
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(115);
		}
	}
}
