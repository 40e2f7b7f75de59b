/*
 * Checks the main screen: the left menu slid by its button or a rightward drag, its eight
 * sections, the home pictures and a gallery that turns by itself and back by one on a swipe, the
 * activities taps start, the two-press back that ends the app, and search. Slides and turns
 * advance by idling the main looper for fixed spans.
 */
package com.galtevia.reader.activity;

import static content.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;

import com.galtevia.reader.R;
import com.galtevia.reader.fragment.MagazineFragment;
import com.galtevia.reader.view.SlidingMenu;

import content.AppStart;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** Lets the menu's slide run its course, as the frames after a tap would. */
	private static int slide(MainActivity main) {
		// 600 ms of idling lets the slide run out; computeScroll then applies its position, and
		// the content frame's scrollX reports it: minus the menu width when open, 0 when shut.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		SlidingMenu menu = main.findViewById(R.id.slidingMenu);
		menu.computeScroll();
		return main.findViewById(R.id.center_frame).getScrollX();
	}

	private static Intent started(MainActivity main) throws Exception {
		// Polls until the activity under test has started another one and returns that intent.
		return waitFor(() -> shadowOf(main).getNextStartedActivity());
	}

	/** A loaded picture, not the placeholder shown while it loads. */
	private static boolean showsPicture(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable
				&& shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.prepare_drawable;
	}

	@Test
	public void menuButtonSlidesLeftMenuOpenAndShut() throws Exception {
		MainActivity main = AppStart.launch();
		int menuWidth = main.findViewById(R.id.left_frame).getWidth();
		// With a zero width the open and shut checks would both expect 0, so the menu must be laid
		// out first.
		assertTrue(menuWidth > 0);
		main.findViewById(R.id.head_layout_showLeft).performClick();
		assertEquals(-menuWidth, slide(main));
		main.findViewById(R.id.head_layout_showLeft).performClick();
		assertEquals(0, slide(main));

		// A finger dragged rightwards across the content opens the menu too.
		SlidingMenu menu = main.findViewById(R.id.slidingMenu);
		long now = SystemClock.uptimeMillis();
		// The finger moves 240 px rightwards in three moves 20 ms apart and lifts at 80 ms.
		float[] xs = { 10, 60, 150, 250 };
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, xs[0], 300, 0));
		for (int i = 1; i < xs.length; i++) {
			menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, xs[i], 300, 0));
		}
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 250, 300, 0));
		assertEquals(-menuWidth, slide(main));
	}

	@Test
	public void leftMenuListsEightSectionsAndShowsTheChosenOne() throws Exception {
		MainActivity main = AppStart.launch();
		main.findViewById(R.id.head_layout_showLeft).performClick();
		slide(main);
		// android.R.id.list is the menu's section list; item 1 is the magazine section and item 7
		// feedback.
		ListView sections = main.findViewById(android.R.id.list);
		assertEquals(8, sections.getCount());
		assertEquals(main.getString(R.string.magazine_chinese), sections.getItemAtPosition(1));
		assertEquals(main.getString(R.string.feedback), sections.getItemAtPosition(7));
		sections.performItemClick(null, 1, 1);
		// Idling the looper lets the fragment transaction run before the centre frame is read.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment magazine = main.getSupportFragmentManager().findFragmentById(R.id.center_frame);
		assertTrue(magazine instanceof MagazineFragment);
		assertEquals(0, slide(main));

		// Choosing the section already shown keeps it on screen; the menu still closes.
		main.findViewById(R.id.head_layout_showLeft).performClick();
		slide(main);
		sections.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(magazine, main.getSupportFragmentManager().findFragmentById(R.id.center_frame));
		assertTrue(magazine.isVisible());
		assertEquals(0, slide(main));

		// Leaving feedback, which holds the keyboard's focus, for home shows home's news.
		sections.performItemClick(null, 7, 7);
		shadowOf(Looper.getMainLooper()).idle();
		sections.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		ListView news = main.findViewById(R.id.home_listview);
		// A count above 1 means news rows have arrived beyond the one extra leading row.
		waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() > 1);
	}

	@Test
	public void homeShowsNewsPicturesHeadlinesAndGallery() throws Exception {
		MainActivity main = AppStart.launch();
		ListView news = main.findViewById(R.id.home_listview);
		View row = news.getAdapter().getView(1, null, news);
		waitFor(() -> showsPicture((ImageView) row.findViewById(R.id.item_img)));
		waitFor(() -> showsPicture((ImageView) main.findViewById(R.id.left_head_img)));
		waitFor(() -> showsPicture((ImageView) main.findViewById(R.id.right_head_img)));
		Gallery gallery = main.findViewById(R.id.home_gallery);
		assertEquals(3, gallery.getCount());
		View slide = gallery.getAdapter().getView(0, null, gallery);
		waitFor(() -> showsPicture((ImageView) slide.findViewById(R.id.home_img)));
	}

	@Test
	public void galleryTurnsByItselfOneSlideAtATime() throws Exception {
		// Running at mdpi and xxhdpi lays the gallery out at two pixel sizes, so the turns are
		// checked for each.
		for (String density : new String[] { "mdpi", "xxhdpi" }) {
			RuntimeEnvironment.setQualifiers(density);
			MainActivity main = AppStart.launch();
			Gallery gallery = main.findViewById(R.id.home_gallery);
			// Starting from slide 0, each pass idles 50 ms at a time until the selection leaves
			// the slide shown; it must land on the next slide, never skip one.
			gallery.setSelection(0);
			for (int next = 1; next < gallery.getCount(); next++) {
				int shown = next - 1;
				int turnedTo = waitFor(() -> {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
					int position = gallery.getSelectedItemPosition();
					return position != shown ? position : null;
				});
				assertEquals(density, next, turnedTo);
			}
			// A quick swipe to the right turns back by one, whatever its speed.
			long now = SystemClock.uptimeMillis();
			float dp = main.getResources().getDisplayMetrics().density;
			// The finger moves 100 dp rightwards in 20 ms; from the last slide, count minus 1, the
			// selection is expected to step back by exactly one to count minus 2.
			gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20 * dp, 50, 0));
			gallery.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 60 * dp, 50, 0));
			gallery.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 120 * dp, 50, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			assertEquals(density, gallery.getCount() - 2, gallery.getSelectedItemPosition());
		}
	}

	@Test
	public void tapsOpenTheNewsPageAndTheMagazineReader() throws Exception {
		MainActivity main = AppStart.launch();
		ListView news = main.findViewById(R.id.home_listview);
		// Position 1 is the first news row, after the list's extra leading row; its newsId is 23.
		news.performItemClick(null, 1, 1);
		Intent intent = started(main);
		assertEquals(InformationActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(23, intent.getIntExtra("newsId", 0));

		Gallery gallery = main.findViewById(R.id.home_gallery);
		// Gallery slides start different screens: slide 0 starts an intent with newsId 3, slide 1
		// the reader for issue 202.
		gallery.performItemClick(null, 0, 0);
		assertEquals(3, started(main).getIntExtra("newsId", 0));
		gallery.performItemClick(null, 1, 1);
		intent = started(main);
		assertEquals(MagazinePageAcitivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("202", intent.getStringExtra("issueNo"));

		main.findViewById(R.id.left_head_img).performClick();
		assertEquals("201", started(main).getStringExtra("issueNo"));
	}

	@Test
	public void backShowsTheHintThenEndsTheApp() throws Exception {
		MainActivity main = AppStart.launch();
		// The static flag may be left set by another test, which would make the first press end
		// the app.
		MainActivity.backPressed = false;
		SecurityManager previous = System.getSecurityManager();
		// System.exit is turned into a SecurityException carrying its status; checkPermission is
		// emptied so every other check, including restoring the old manager, passes.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission permission) {
			}
		});
		int hints = 0;
		try {
			// Each first press shows the hint; once its 2 s are over, the next press is a first one.
			for (; hints < 3; hints++) {
				ShadowToast.reset();
				main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				assertEquals(main.getString(R.string.exit_program_hint), ShadowToast.getTextOfLatestToast());
				if (hints < 2) {
					// Only the first two hints are followed by a 2.3 s wait; after the third, the
					// next press falls inside its 2 s window and ends the app.
					Thread.sleep(2300);
				}
			}
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			throw new AssertionError("the second back did not end the app");
		} catch (SecurityException e) {
			// The message joins the exit status and the hint count, so one assertion checks both:
			// status 0 after exactly three hints.
			assertEquals("exit 0 after 3 hints", e.getMessage() + " after " + hints + " hints");
		} finally {
			// The JVM-wide manager and the static flag are restored so later tests run as before.
			System.setSecurityManager(previous);
			MainActivity.backPressed = false;
		}
	}

	@Test
	public void searchButtonOpensTheSearch() throws Exception {
		MainActivity main = AppStart.launch();
		main.findViewById(R.id.search).performClick();
		// The dialog itself is the host's; the activity's search manager has built it for this search.
		java.lang.reflect.Field managerField = android.app.Activity.class.getDeclaredField("mSearchManager");
		managerField.setAccessible(true);
		Object manager = managerField.get(main);
		java.lang.reflect.Field dialogField = android.app.SearchManager.class.getDeclaredField("mSearchDialog");
		dialogField.setAccessible(true);
		assertTrue(dialogField.get(manager) != null);
	}
}
