/*
 * Click listener that finishes the information activity when the view it is attached to is
 * clicked.
 */
package com.galtevia.reader.activity;

import android.view.View;

final class InformationCloseListener implements View.OnClickListener {
	final InformationActivity activity;
	InformationCloseListener(InformationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.finish();
	}
	
}
