package com.galtevia.reader.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galtevia.model.SearchParams;
import com.galtevia.reader.R;

final class FeedbackHandler extends Handler {

	final FeedbackFragment fragment;
	
	FeedbackHandler(FeedbackFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// A reply that arrives after the user left the screen has no screen to update.
		if (!fragment.isAdded()) {
			return;
		}
		// Message 100 from the send runnable: a null result is ignored; otherwise the form is
		// cleared and the button label restored. 101: the send failed, the text stays.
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
		case 101:
			fragment.progressBar.setVisibility(View.GONE);
			fragment.commitButton.setText(fragment.getString(R.string.commit));
			Toast.makeText(fragment.getActivity(), fragment.getString(R.string.feedback_failed),
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
