/*
 * Click handler for a two-item avatar dialog. Item 0 opens a content chooser for images under
 * request code 0, and item 1 opens the camera under request code 1. The results come back to the
 * fragment under those codes.
 */
package com.galtevia.reader.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.galtevia.reader.util.StorageUtil;

import java.io.File;

final class AvatarPickerListener implements DialogInterface.OnClickListener {
	final UserCenterFragment fragment;

	AvatarPickerListener(UserCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			Intent photoIntent = new Intent();
			photoIntent.setType("image/*"); 
			photoIntent.setAction(Intent.ACTION_GET_CONTENT); 
			fragment.startActivityForResult(photoIntent, 0); 
			break;
		case 1:
			Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE"); 
			// 判断存储卡是否可以用，可用进行存储
			if (StorageUtil.isExternalStorageAvailable()) { 
				// The camera is told to write the full photo to a fixed file at the root of
				// external storage, but only when storage is usable; otherwise no output location
				// is given.
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, 
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(), 
								"faceImage.jpg"))); 
			} 
			fragment.startActivityForResult(cameraIntent, 1);
			break;
		// Any other index does nothing.
		default:
			break;
		}
	}
}
