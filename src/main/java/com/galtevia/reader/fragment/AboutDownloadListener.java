/*
 * Download callback for the about screen: when a download finishes, it sets canCheck back to true
 * and relabels the check-version button as complete.
 */
package com.galtevia.reader.fragment;

import com.galtevia.reader.R;
import com.galtevia.reader.callback.DownloadCallback;

final class AboutDownloadListener implements DownloadCallback {

	final AboutFragment fragment;
	
	AboutDownloadListener(AboutFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onDownloadComplete() {
		fragment.canCheck = true;
		fragment.checkVersionButton.setText(fragment.getString(R.string.download_complete));
	}
}
