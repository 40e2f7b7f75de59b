/*
 * Applies version-check outcomes to the about screen by reading and writing AboutFragment's
 * canCheck, progress bar, check button and updateChecker directly. super() binds the handler to
 * the looper of the thread that builds it, and that thread must be the UI thread because every
 * case touches views. Message 0x72 carries an APK path in obj.
 */
package com.galtevia.reader.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galtevia.reader.R;

final class AboutFragmentHandler extends Handler {
	final AboutFragment fragment;

	AboutFragmentHandler(AboutFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		// No newer version, or (0x73) the check failed: checking is allowed again, the button label
		// is restored and the toast says which.
		case 0x73:
		case 0x71:
			fragment.canCheck = true;
			fragment.progressBar.setVisibility(View.GONE);
			fragment.checkVersionButton.setText(fragment.getString(R.string.check_new_version));
			Toast.makeText(fragment.getActivity(),
			               fragment.getString(msg.what == 0x71 ? R.string.no_new_version : R.string.check_failed),
			               Toast.LENGTH_LONG).show();
			break;
		case 0x72:
			String apkPath = (String) msg.obj;
			// A null or empty path starts no download, but the progress bar is still hidden and
			// the label still switches to the downloading text.
			if (!TextUtils.isEmpty(apkPath)) {
				fragment.updateChecker.startDownload(apkPath);
			}
			fragment.progressBar.setVisibility(View.GONE);
			fragment.checkVersionButton.setText(fragment.getString(R.string.downloading));
			break;
		}
	}
}
