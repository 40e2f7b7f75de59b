/*
 * Checks the news screens: the news page's pager, which loads an article with its two neighbours
 * and adds more at either end as it turns, the share chooser, and three main-screen sections that
 * load pages when pulled. drag fakes a pull by laying the list out, jumping to the pulled end and
 * dispatching a down, move and up.
 */
package com.galtevia.reader.activity;

import static content.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.reader.R;

import content.AppStart;
import content.ContentServer;

import me.maxwin.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void startServer() throws Exception {
		ContentServer.start();
	}

	private static InformationActivity newsPage(int newsId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class).putExtra("newsId", newsId);
		return Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
	}

	/** The page that shows the article whose HTML holds the text. */
	private static WebView pageShowing(InformationActivity activity, String text) {
		for (int i = 0; i < activity.pager.getChildCount(); i++) {
			// Each pager child holds a WebView; the last HTML loaded into it is searched for the
			// text.
			WebView web = activity.pager.getChildAt(i).findViewById(R.id.my_webView);
			if (shadowOf(web).getLastLoadData().data.contains(text)) {
				return web;
			}
		}
		throw new AssertionError("no page shows " + text);
	}

	/** The rows the section's own adapter holds: the list's, less its header and footer. */
	private static int rows(ListView list) {
		// For example, 12 adapter rows with one header and one footer are 10 data rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String title(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.news_title)).getText().toString();
	}

	/** A finger drags the list by dy pixels and lets go, from the end that it pulls. */
	static void drag(ListView list, float dy) {
		// Rows loaded since the last drag are laid out first, as a frame would, so that the
		// scroll to that end is not undone by the list's own resync.
		layOut(list);
		list.setSelection(dy < 0 ? list.getCount() - 1 : 0);
		layOut(list);
		long now = SystemClock.uptimeMillis();
		// A downward drag starts near the top at y 100, an upward one near the bottom at y 700; dy
		// -400 goes 700, 500, 300.
		float from = dy > 0 ? 100 : 700;
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 240, from, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 240, from + dy / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 240, from + dy, 0));
	}

	private static void layOut(ListView list) {
		// The list is measured exactly at 480 by 800 and laid out there, as a frame of the window
		// would.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	private static XListView section(MainActivity main, int id) throws Exception {
		main.switchFragment(id);
		return waitFor(() -> {
			XListView list = main.findViewById(R.id.list);
			// The section fills its list after the switch, so the list is polled until it has an
			// adapter and data rows.
			return list != null && list.getAdapter() != null && rows(list) > 0 ? list : null;
		});
	}

	@Test
	public void newsPageShowsTheArticleBetweenItsNeighbours() throws Exception {
		InformationActivity activity = newsPage(3);
		// Opening article 3 loads it with one neighbour on each side, so three pages with the
		// article in the middle, at item 1.
		waitFor(() -> activity.pagerAdapter.getCount() == 3 && activity.pager.getChildCount() == 3);
		assertEquals(1, activity.pager.getCurrentItem());
		assertEquals(View.VISIBLE, pageShowing(activity, "Knitwear").getVisibility());

		activity.pager.setCurrentItem(2);
		// Turning to the last page appends the next article; turning to the first prepends the
		// previous one, which shifts the current item from 0 to 1.
		waitFor(() -> activity.pagerAdapter.getCount() == 4);
		assertTrue(activity.pagerAdapter.getItemAt(3).getContent().contains("Sneakers"));
		activity.pager.setCurrentItem(0);
		waitFor(() -> activity.pagerAdapter.getCount() == 5);
		assertEquals(1, activity.pager.getCurrentItem());
		assertTrue(activity.pagerAdapter.getItemAt(0).getContent().contains("Autumn coats"));
	}

	@Test
	public void shareSendsTheLinkAndTitleThroughTheChooser() throws Exception {
		InformationActivity activity = newsPage(3);
		waitFor(() -> activity.pagerAdapter.getCount() == 3);
		activity.findViewById(R.id.search).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the article's link followed directly by its title, with no separator.
		assertEquals("http://www.magazine.example/news/3.htmlKnitwear", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void trendLoadsPagesOnPullUpAndOpensTheNewsPage() throws Exception {
		MainActivity main = AppStart.launch();
		XListView list = section(main, 3);
		// Section 3 shows ten rows; position 0 is the list's header, so the first title is at
		// position 1.
		assertEquals(10, rows(list));
		assertEquals("Autumn coats", title(list, 1));
		drag(list, -400);
		// The pull up loads the next page, which here holds one more row.
		waitFor(() -> rows(list) == 11);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(InformationActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("newsId", 0));
	}

	@Test
	public void lifestyleLoadsEachPageOnceAndPullDownPutsTheNewPageInFront() throws Exception {
		MainActivity main = AppStart.launch();
		XListView list = section(main, 4);
		assertEquals(10, rows(list));
		assertEquals("Weekend markets", title(list, 1));
		// A second pull-up while page 2 loads asks for nothing more.
		drag(list, -400);
		drag(list, -400);
		// Two pulls give 20 rows, not 30, so the second pull asked for nothing.
		waitFor(() -> rows(list) == 20);
		drag(list, 400);
		// The pull down puts three new rows in front, moving the old first row from position 1 to
		// 4.
		waitFor(() -> rows(list) == 23);
		assertEquals("Weekend markets", title(list, 4));
	}

	@Test
	public void coolStuffLoadsItsPagesAndSizesEachPicture() throws Exception {
		MainActivity main = AppStart.launch();
		XListView list = section(main, 5);
		assertEquals(10, rows(list));
		assertEquals("Pocket cameras", title(list, 1));
		View row = list.getAdapter().getView(4, null, list);
		View picture = row.findViewById(R.id.news_pic);
		// At 400 px wide the picture measures 600 px high, so its height follows its width in a
		// fixed ratio.
		picture.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		assertEquals(600, picture.getMeasuredHeight());
		drag(list, -400);
		waitFor(() -> rows(list) == 11);
		assertEquals("Drones", title(list, 11));
	}
}
