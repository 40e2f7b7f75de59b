/*
 * Dialog button listener that closes the dialog, whichever button was pressed.
 */
package com.galtevia.reader.fragment;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    
	final UserCenterFragment fragment;
	
    DismissDialogListener(UserCenterFragment fragment) {
    	this.fragment = fragment;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
