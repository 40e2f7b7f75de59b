package com.galtevia.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery that tells, through isScrolling, that a drag moves it, so that the sliding menu
 * leaves that drag to it. A fling turns it by one item, whatever its speed.
 */
public class MyGallery extends Gallery {
	public static boolean isScrolling = false;

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		isScrolling = true;
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	/** The finger moved left (e2 left of e1): the next item; else the previous one. */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int step = e2.getX() < e1.getX() ? 1 : -1;
		int target = getSelectedItemPosition() + step;
		if (getChildAt(target - getFirstVisiblePosition()) != null) {
			// The neighbour is laid out: the gallery scrolls to it, as its arrow keys do.
			int keyCode = step > 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
			onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		} else if (target >= 0 && target < getCount()) {
			// An item as wide as the gallery leaves its neighbour unlaid: it is selected at once.
			setSelection(target);
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			isScrolling = false;
		}
		return super.onTouchEvent(event);
	}
}
