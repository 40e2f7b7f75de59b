// Stand-in for the waterfall library's ScaleImageView (no registry serves it): called members only.
package com.dodowaterfall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView told the size of its picture, so that its height follows its width in the
 * picture's shape before the picture has loaded.
 */
public class ScaleImageView extends ImageView {
	private int imageWidth;
	private int imageHeight;

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The picture's width. */
	public void setImageWidth(int width) {
		this.imageWidth = width;
	}

	/** The picture's height. */
	public void setImageHeight(int height) {
		this.imageHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (imageWidth > 0 && imageHeight > 0) {
			int width = getMeasuredWidth();
			setMeasuredDimension(width, width * imageHeight / imageWidth);
		}
	}
}
