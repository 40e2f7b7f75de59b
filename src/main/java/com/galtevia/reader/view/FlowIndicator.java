/*
 * Draws count dots centred across the view, the one at index selection white; each setter stores
 * its value and calls invalidate so onDraw repaints.
 */
package com.galtevia.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one for each gallery item; the selected one is white, the others grey.
 */
public class FlowIndicator extends View {
	private int count;
	private int selection;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	public void setSelection(int selection) {
		this.selection = selection;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 4f;
		float step = radius * 4;
		// Centres the row: height 20 and width 100 with count 3 give radius 5, step 20 and left
		// 30, so the dots sit at 30, 50 and 70.
		float left = (getWidth() - step * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == selection ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(left + step * i, getHeight() / 2f, radius, paint);
		}
	}
}
