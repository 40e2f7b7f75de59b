package com.galtevia.reader.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageRecycler {
	private ImageRecycler() {
	}

	/** Frees the bitmap a view shows; the memory cache passes over recycled bitmaps. */
	public static void recycle(ImageView view) {
		Drawable drawable = view.getDrawable();
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			((BitmapDrawable) drawable).getBitmap().recycle();
		}
	}
}
