package com.galtevia.reader.callback;

/**
 * Told on the UI thread when an update download has finished.
 */
public interface DownloadCallback {
	void onDownloadComplete();
}
