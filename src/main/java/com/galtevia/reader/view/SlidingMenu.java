/*
 * Hosts a left menu, a right menu and a content view in one RelativeLayout, and slides the content
 * sideways by scrolling it, with a shade layer following 10 px behind. A negative content scroll
 * reveals the left menu and a positive one the right. onInterceptTouchEvent decides whether a
 * horizontal drag belongs here; onTouchEvent moves the content during the drag and, on release,
 * picks an open or closed target. animateScrollTo hands that target to the Scroller, which
 * computeScroll replays frame by frame. Call setLeftMenu, setRightMenu and setContentView before
 * touches or toggleLeftMenu, since those call methods on the views directly.
 */
package com.galtevia.reader.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.galtevia.reader.R;
import com.galtevia.reader.config.AppConfig;

/**
 * 此为滑动类容器<br>
 * <div>{@link #setLeftMenu(View)}设置左菜单<br>
 * {@link #setRightMenu(View)}设置右菜单<br>
 * {@link #setContentView(View)}设置内容view
 * </div>
 */
public class SlidingMenu extends RelativeLayout { 
	/**
	 * Kept so setContentView can build the shade view with the same context.
	 */
	private Context ctx;
	/**
	 * 此容器必须且有3个子view:<br>
	 * leftMenu:左菜单<br>
	 * rightMenu:右菜单<br>
	 * contentView:内容view
	 */
	private View leftMenu, rightMenu, contentView;
	/**阴影层*/
	private RelativeLayout shadeLayer;
	/**是否需要截获<b>OnTouchEvent</b>前的事件*/
	private boolean dragging = true;
	/**左菜单是否可滑动*/
	private boolean leftEnabled = true;
	/**右菜单是否可滑动*/
	private boolean rightEnabled = false;
	/**
	 * Last touch position; during a drag lastX is reset on every move, so each delta is measured
	 * from the previous event.
	 */
	private float lastX;
	private float lastY;
	/**
	 * Horizontal travel in pixels that a move must exceed before interception counts it as a drag.
	 */
	private int touchSlop;
	/**
	 * A release faster than this, in either direction, decides open or close regardless of the
	 * halfway rule.
	 */
	private int minFlingVelocity;
	private int maxFlingVelocity;
	/**
	 * Obtained lazily by trackVelocity, and recycled and nulled after each release that ended a
	 * drag.
	 */
	private VelocityTracker velocityTracker;
	private Scroller scroller;
	private int screenWidth, screenHeight;
	// 临时记录，用于保存或恢复
	private boolean savedLeftEnabled = true;
	/**
	 * Set when toggleLeftMenu opens the left menu, so the first close restores savedLeftEnabled
	 * and savedRightEnabled exactly once.
	 */
	private boolean leftRestorePending = false;
	private boolean savedRightEnabled = false;
	private boolean rightRestorePending = false;

	public SlidingMenu(Context context) {
		super(context);
		init(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * targetX is passed as Scroller's dx, so it is a distance from the current scroll, not a
	 * position: from scrollX -300 a target of 300 ends at 0. The animation lasts 500 ms, and
	 * invalidate() starts the computeScroll loop.
	 */
	private void animateScrollTo(int targetX) {
		int startX = contentView.getScrollX();
		int startY = contentView.getScrollY();
		scroller.startScroll(startX, startY, targetX, contentView.getScrollY(), 500);
		invalidate();
	}
	
	private void init(Context ctx) {
		this.ctx = ctx;
		shadeLayer=new RelativeLayout(ctx);
		
		scroller = new Scroller(this.getContext());
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		// The context is cast to Activity to read the display size; a non-Activity context throws
		// ClassCastException here.
		DisplayMetrics d=new DisplayMetrics();
		((Activity)ctx).getWindowManager().getDefaultDisplay().getMetrics(d);
		screenWidth=d.widthPixels;
		screenHeight=d.heightPixels;
		// The shade layer is screen-sized and centered.
		LayoutParams params=new LayoutParams(screenWidth, screenHeight);
		params.addRule(CENTER_IN_PARENT);
		shadeLayer.setLayoutParams(params);
	}

	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}
	
	/**
	 * 设置左右可滑动状态
	 * @param left 左菜单是否可滑动
	 * @param right 右菜单是否可滑动
	 */
	private void setMenuEnabled(boolean left, boolean right) {
		// Changes only the flags; visibility and scroll are left to callers.
		leftEnabled = left;
		rightEnabled = right;
	}

	/**
	 * @return 返回左菜单的宽度,无左菜单时为0
	 */
	private int getLeftMenuWidth() {
		// A missing menu counts as width 0, so scroll checks such as scrollX == -width reduce to
		// scrollX == 0.
		if(leftMenu==null)return 0;
		return leftMenu.getWidth();
	}
	
	/**
	 * @return 返回右菜单的宽度,无右菜单时为0
	 */
	private int getRightMenuWidth() {
		if(rightMenu==null)return 0;
		return rightMenu.getWidth();
	}
	/**
	 * <b>Usage: </b>左菜单显示切换: <br>
	 * <div>1.内容view偏移为0时,显示左菜单<br>
	 * 2.内容view偏移为-leftMenu.getWidth()时,隐藏左菜单</div>
	 */
	public final void toggleLeftMenu() {
		// 仅在左菜单完全打开或完全关闭时切换
		if (contentView.getScrollX() == -getLeftMenuWidth() || contentView.getScrollX() == 0) {
			// Reached only when fully open or fully closed; a toggle during a partial drag does
			// nothing.
			final int width = leftMenu.getWidth();
			int scrollX = contentView.getScrollX();
			// 显示左菜单
			if (scrollX == 0) {
				leftMenu.setVisibility(View.VISIBLE);
				rightMenu.setVisibility(View.INVISIBLE);
				animateScrollTo(-width);
				// 记录并更改左右滑动状态
				this.savedLeftEnabled = this.leftEnabled;
				this.savedRightEnabled = this.rightEnabled;
				this.leftRestorePending = true;
				setMenuEnabled(true, false);
			}
			// 隐藏左菜单
			else if (scrollX == -width) {
				// Scrolls by +width, returning -width to 0; flags are restored only if this toggle
				// saved them.
				animateScrollTo(width);
				if (this.leftRestorePending) {
					this.leftRestorePending = false;
					setMenuEnabled(this.savedLeftEnabled,this.savedRightEnabled);
				}
			}
		}
	}

	/**
	 * 设置当前左菜单view
	 * @param v 左菜单view
	 */
	public final void setLeftMenu(View v) {
		this.leftMenu = v;
		// WRAP_CONTENT width makes the menu's measured width the open offset used everywhere else.
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		addView(leftMenu, lp);
	}

	public final void setRightMenu(View v) {
		this.rightMenu = v;
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		// Anchored to the right edge so a positive content scroll uncovers it.
		lp.addRule(ALIGN_PARENT_RIGHT);
		addView(rightMenu, lp);
	}

	public final void setContentView(View v) {
		contentView = v;
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		/**阴影层layoutparams*/
		RelativeLayout.LayoutParams lpLayer=new RelativeLayout.LayoutParams(screenWidth, screenHeight);
		lpLayer.addRule(CENTER_IN_PARENT);
		View shadeView=new View(ctx);
		shadeView.setBackgroundResource(R.drawable.shade_bg);
		shadeLayer.addView(shadeView,lpLayer);
		// The shade is added before the content, and bringToFront keeps the content drawn over
		// both the shade and the menus.
		addView(shadeLayer,lpLayer);addView(contentView, lp);
		contentView.bringToFront();
	}

	@Override
	public void computeScroll() {
		// Runs on each draw while the Scroller is active and copies its position to the content.
		// The shade is placed 10 px nearer zero, so x=-200 puts it at -190. invalidate() then
		// schedules the next frame.
		if(!scroller.isFinished()){
	        if(scroller.computeScrollOffset()){  
		        //这里调用View的scrollTo()完成实际的滚动  
	        	int oldX=contentView.getScrollX(),oldY=contentView.getScrollY();
	        	int x = scroller.getCurrX(); 
				int y = scroller.getCurrY();
				// An unchanged position is skipped.
				if ((oldX!=x || oldY!=y) && contentView!=null) {
					contentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
					if(x<0)
						shadeLayer.scrollTo(x+10, y);
					else
						shadeLayer.scrollTo(x-10, y);
				}
		        invalidate();
	        } 
	    }
	}
	
	/**
	 * <ul><b>Actions:</b>
	 * <li>ACTION_DOWN: tracking finger position</li>
	 * <li>ACTION_MOVE: detecting a horizontal drag</li>
	 * </ul>
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float currentX, currentY;
		final float deltaX,deltaY,absDeltaX;
		// The return value is dragging; true routes the rest of the gesture to onTouchEvent.
		final int action = ev.getAction();
		currentX = ev.getX();
		currentY = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = currentX;
			lastY= currentY;
			//左菜单打开时,触点在左菜单右侧且Y轴坐标高于45dp,才截获
			if (contentView.getScrollX() == -getLeftMenuWidth() && lastY > (AppConfig.GlobalRuntime.density*45F) && lastX > getLeftMenuWidth())
				dragging = true;		
			else{
				// Each gesture starts with dragging false unless the left menu is open and the
				// touch falls in the allowed area.
				dragging = false;
			}
			
			// If both flags are true, the right-menu block runs last, so the right menu ends up
			// visible.
			if (leftEnabled) {
				leftMenu.setVisibility(View.VISIBLE);
				rightMenu.setVisibility(View.INVISIBLE);
			}
			if (rightEnabled) {
				leftMenu.setVisibility(View.INVISIBLE);
				rightMenu.setVisibility(View.VISIBLE);
			}
		break;
		case MotionEvent.ACTION_MOVE:
			deltaX = currentX - lastX;
			absDeltaX = Math.abs(deltaX);
			deltaY = Math.abs(currentY - lastY);
			// For example, with slop 16, a move of dx 20 and dy 5 counts as horizontal, but dx 20
			// and dy 25 does not. Nothing is intercepted while MyGallery.isScrolling is true.
			if (absDeltaX > touchSlop && absDeltaX > deltaY && !MyGallery.isScrolling) {// 横向滑动
				// 允许左右拖动
				if (leftEnabled) {
					if (contentView.getScrollX() < 0.0f) {// 左菜单已部分打开
						dragging = true;
						// Resets lastX so onTouchEvent's first delta starts at the interception
						// point.
						lastX = currentX;
					} else if (deltaX > 0.0f) {// 正向拖动左出
						dragging = true;
						lastX = currentX;
					}
				} else if (rightEnabled) {
					// The right side mirrors the left: the content is already scrolled right, or
					// the finger moves left.
					if (contentView.getScrollX() > 0.0f) {
						dragging = true;
						lastX = currentX;
					} else if (deltaX < 0.0f) {
						dragging = true;
						lastX = currentX;
					}
				}
			}
			break;
		}
		// Velocity is fed here only until interception; after that onTouchEvent adds each event
		// itself.
		if (!dragging) {
			trackVelocity(ev);
		}
		return dragging;
	}
	/**
	 * <ul><b>Actions:</b>
	 * <li>ACTION_DOWN: tracking finger position</li>
	 * <li>ACTION_MOVE: keeping the offset within the menu width</li>
	 * <li>ACTION_UP: picking left or right menu view</li>
	 * </ul>
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event reaching here feeds the tracker, which is created if needed.
		trackVelocity(ev);
		VelocityTracker velocityTracker = this.velocityTracker;
		float currentX, currentY, deltaX;
		final int action = ev.getAction();
		currentX = ev.getX();
		currentY = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = currentX;
			lastY =currentY;
			// Returning false on a down means this view gets no further events of that gesture.
			if (contentView.getScrollX() == -getLeftMenuWidth() && lastX < getLeftMenuWidth())
				return false;
			if (contentView.getScrollX() == getRightMenuWidth() && lastX > getLeftMenuWidth())
				return false;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// Gives pixels per second, capped at maxFlingVelocity; positive means the finger
				// moved right.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				final float initVelocity = velocityTracker.getXVelocity();
				// A relative distance for animateScrollTo; 0 leaves the content where it is.
				int targetScrollX = 0;
				int scrollX = contentView.getScrollX();

				// Example with a 300 px left menu and no fling: scrollX -200 is below -150, so the
				// target is -300+200 = -100, ending open at -300. scrollX -100 gives a target of
				// +100, ending closed at 0.
				if (scrollX <= 0 && leftEnabled) {
					if (initVelocity > minFlingVelocity)// 快速向右滑动,打开左菜单
						targetScrollX = -getLeftMenuWidth() - scrollX;
					else if (initVelocity < -minFlingVelocity)// 快速向左滑动,关闭左菜单
					{
						targetScrollX = -scrollX;
						if (leftRestorePending) {
							leftRestorePending = false;
							setMenuEnabled(savedLeftEnabled,savedRightEnabled);
						}
					}
					else if (scrollX < -getLeftMenuWidth() / 2)// 超过左菜单一半宽度,打开
						targetScrollX = -getLeftMenuWidth() - scrollX;
					else if (scrollX >= -getLeftMenuWidth() / 2)// 未超过一半,关闭
					{
						targetScrollX = -scrollX;
						if (leftRestorePending) {
							leftRestorePending = false;
							setMenuEnabled(savedLeftEnabled,savedRightEnabled);
						}
					}
				}
				// At scrollX 0 with both flags true, this block also runs and its target replaces
				// the left block's.
				if (scrollX >= 0 && rightEnabled) {
					if (initVelocity < -minFlingVelocity)
						targetScrollX = getRightMenuWidth() - scrollX;
					else if (initVelocity > minFlingVelocity) {
						targetScrollX = -scrollX;
						if (rightRestorePending) {
							rightRestorePending = false;
							setMenuEnabled(savedLeftEnabled,savedRightEnabled);
						}
					} else if (scrollX > getRightMenuWidth() / 2)
						targetScrollX = getRightMenuWidth() - scrollX;
					else if (scrollX <= getRightMenuWidth() / 2) {
						targetScrollX = -scrollX;
						if (rightRestorePending) {
							rightRestorePending = false;
							setMenuEnabled(savedLeftEnabled,savedRightEnabled);
						}

					}

				}
				animateScrollTo(targetScrollX);
				// Recycled after each release so the next gesture starts with a fresh tracker.
				if (this.velocityTracker != null) {
					this.velocityTracker.clear();
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				// A finger moving right gives a negative delta, lowering the scroll to reveal the
				// left menu. lastX 100 to currentX 130 moves scroll from 0 to -30.
				deltaX = lastX - currentX;
				lastX = currentX;
				float old = contentView.getScrollX();
				float newLeftOffset = old + deltaX;
				// 限制左滑动
				if (leftEnabled && newLeftOffset > 0.0f)
				{
					// With the left menu enabled, the content cannot scroll past 0 into the right
					// menu's side.
					newLeftOffset = 0.0f;
				}
				// 限制右滑动
				if (rightEnabled && newLeftOffset < 0.0f)
				{
					newLeftOffset = 0.0f;
				}
				// 左菜单部分打开时,将偏移限制在[-左菜单宽度, 0]
				if (deltaX < 0) {
					if (old < 0)
					{
						if (newLeftOffset > 0) {
							newLeftOffset = 0;
						} else if (newLeftOffset < -getLeftMenuWidth()) {
							newLeftOffset = -getLeftMenuWidth();
						}
					}
				}
				// 右菜单部分打开时,将偏移限制在[0, 右菜单宽度]
				else if (deltaX > 0) {
					if (old > 0) {
						if (newLeftOffset < 0) {
							newLeftOffset = 0;
						} else if (newLeftOffset > getRightMenuWidth()) {
							newLeftOffset = getRightMenuWidth();
						}
					}
				}
				if (contentView != null && shadeLayer != null) {
					contentView.scrollTo((int)newLeftOffset,contentView.getScrollY());
					// The shade trails 10 px nearer zero, the same offset computeScroll uses.
					if(newLeftOffset<0)
						shadeLayer.scrollTo((int)newLeftOffset+10, contentView.getScrollY());
					else
						shadeLayer.scrollTo((int)newLeftOffset-10, contentView.getScrollY());
				}
			}
			break;
		}
		// Claims every other event so the gesture keeps coming here; only the two early down cases
		// return false.
		return true;
	}

	/**
	 * Overrides the container's own scrollTo, not contentView's, adding a redraw after each call.
	 */
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		invalidate();
	}
}
