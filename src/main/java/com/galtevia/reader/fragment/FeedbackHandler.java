package com.galtevia.reader.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galtevia.model.SearchParams;
import com.galtevia.reader.R;

final class FeedbackHandler extends Handler {

	final FeedbackFragment fragment;
	
	FeedbackHandler(FeedbackFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Only message 100 from the send runnable is handled. A null result is ignored; otherwise
		// the form is cleared and the button label restored.
		switch (msg.what) {
		case 100:
			SearchParams resultItem = (SearchParams)msg.obj;
			if (resultItem != null) {
				fragment.showSuccess();
				fragment.adviceEdit.setText("");
				fragment.progressBar.setVisibility(View.GONE);
				fragment.commitButton.setText(fragment//
						.getResources()//
						.getString(R.string.commit));
			}
			break;
		default:
			break;
		}
	}
}
