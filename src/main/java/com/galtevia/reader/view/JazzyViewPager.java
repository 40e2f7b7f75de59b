package com.galtevia.reader.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.support.v4.view.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager whose pages turn with a transition effect. Adapters register each page's object
 * with setObjectForPosition so that the pager finds the two views a scroll moves. CubeOut turns
 * the pages as the outer faces of a cube; the other effects slide as a plain pager does.
 */
public class JazzyViewPager extends ViewPager {
	private TransitionEffect effect = TransitionEffect.Standard;
	private final Map<Integer, Object> objects = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	public void setObjectForPosition(Object object, int position) {
		objects.put(Integer.valueOf(position), object);
	}

	private View findViewFromObject(int position) {
		Object object = objects.get(Integer.valueOf(position));
		return object instanceof Fragment ? ((Fragment) object).getView() : null;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		if (effect == TransitionEffect.CubeOut) {
			turn(findViewFromObject(position), offset == 0 ? 0 : -90f * offset, true);
			turn(findViewFromObject(position + 1), offset == 0 ? 0 : 90f * (1 - offset), false);
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}

	/** Rotates a page about its edge that meets the other page. */
	private static void turn(View view, float degrees, boolean left) {
		if (view != null) {
			view.setPivotX(left ? view.getMeasuredWidth() : 0);
			view.setPivotY(view.getMeasuredHeight() * 0.5f);
			view.setRotationY(degrees);
		}
	}
}
