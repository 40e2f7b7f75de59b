/*
 * Drives the magazine screens: the magazine section's list and its paging on scroll, the reader
 * opened for an issue and its cube page turn, and the catalog, whose row tap or back key decides
 * the reader's page when it resumes. Activities are built from the intents the previous screen
 * started, so each step also checks the extras handed on.
 */
package com.galtevia.reader.activity;

import static content.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.reader.R;

import content.AppStart;
import content.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MagazineTest {

	/**
	 * Every test here loads its lists and pages from this server.
	 */
	@Before
	public void startServer() throws Exception {
		ContentServer.start();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A loaded picture, not the placeholder shown while it loads. */
	private static boolean showsPicture(View root, int id) {
		ImageView view = root.findViewById(id);
		// A drawable counts only if it is a BitmapDrawable not created from prepare_drawable, so
		// waitFor keeps polling while the placeholder is shown.
		return view.getDrawable() instanceof BitmapDrawable
				&& shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.prepare_drawable;
	}

	/** The list scrolled to its last row and let go there. */
	private static void scrollToEnd(ListView list) {
		AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
		// First visible 0 with a visible count equal to the total puts the last row on screen; the
		// idle state then reports the finger lifted.
		listener.onScroll(list, 0, list.getCount(), list.getCount());
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Scrolls to the end until the list holds that many rows: a page that failed is asked for again. */
	static void scrollUntil(ListView list, int rows) throws Exception {
		waitFor(() -> {
			// Footer rows are subtracted; while rows are missing each pass scrolls to the end
			// again, asking anew for a page that failed.
			if (list.getAdapter().getCount() - list.getFooterViewsCount() == rows) {
				return true;
			}
			scrollToEnd(list);
			return false;
		});
	}

	private static ActivityController<MagazinePageAcitivity> reader(String issueNo) {
		// setup runs the reader through create, start and resume.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MagazinePageAcitivity.class).putExtra("issueNo", issueNo);
		return Robolectric.buildActivity(MagazinePageAcitivity.class, intent).setup();
	}

	@Test
	public void magazineListPagesOnScrollAndOpensTheReader() throws Exception {
		MainActivity main = AppStart.launch();
		main.switchFragment(2);
		// The section builds its list after the switch, so the view is polled until it exists and
		// has an adapter.
		ListView list = waitFor(() -> {
			ListView view = main.findViewById(R.id.magazine_listview);
			return view != null && view.getAdapter() != null ? view : null;
		});
		assertEquals(10, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Winter issue 1", text(row, R.id.magazineTitle));
		assertEquals("No.1", text(row, R.id.issumNo));
		waitFor(() -> showsPicture(row, R.id.img_magazine));

		// With the list path in the server's refused set, the eleventh row arrives only if
		// scrolling again after a refused page request still loads it.
		ContentServer.start().refused.add("/magazine/list");
		scrollUntil(list, 11);
		// A name without parentheses is shown whole.
		assertEquals("Summer Special 2026", text(list.getAdapter().getView(10, null, list), R.id.issumNo));
		scrollToEnd(list);
		waitFor(() -> main.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));

		// Position 10 is the issue that was just paged in; its issue number travels as the issueNo
		// extra.
		list.performItemClick(null, 10, 10);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MagazinePageAcitivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("211", intent.getStringExtra("issueNo"));
		MagazinePageAcitivity reader = Robolectric.buildActivity(MagazinePageAcitivity.class, intent).setup().get();
		waitFor(() -> reader.pager.getAdapter() != null);
		assertEquals(reader.getString(R.string.app_name) + "-Summer Special 2026", reader.titleText.getText().toString());
		reader.findViewById(R.id.search).performClick();
		CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class, shadowOf(reader).getNextStartedActivity())
				.setup().get();
		// The catalog heading is the galtevia string, the issue name, a space and the catalog
		// string.
		assertEquals(reader.getString(R.string.galtevia) + "Summer Special 2026 " + reader.getString(R.string.catalog),
				text(catalog.getWindow().getDecorView(), R.id.head_text));
	}

	@Test
	public void readerShowsTheIssueAndTurnsItsPagesWithTheCube() throws Exception {
		MagazinePageAcitivity reader = reader("201").get();
		waitFor(() -> reader.pager.getAdapter() != null);
		// For issue 201 the reader shows the name No.1 after the hyphen, and its pager holds
		// twelve pages.
		assertEquals(reader.getString(R.string.app_name) + "-No.1", reader.titleText.getText().toString());
		assertEquals(12, reader.pager.getAdapter().getCount());
		View page = reader.pager.getChildAt(0);
		// The page's texts are read only after waitFor sees view_layout visible.
		waitFor(() -> page.findViewById(R.id.view_layout).getVisibility() == View.VISIBLE);
		assertEquals("Page 1 of issue 201", text(page, R.id.pagetitle));
		assertTrue(text(page, R.id.magazine_content).startsWith("Text of page 1 in issue 201"));
		assertEquals("1/12", text(page, R.id.currentpage) + text(page, R.id.countpage));
		waitFor(() -> showsPicture(page, R.id.magazine_img));

		// A 100 px leftward drag gives a positive offset toward page 2; the page being left is
		// expected to turn about its y axis by a negative angle.
		reader.pager.beginFakeDrag();
		reader.pager.fakeDragBy(-100);
		assertTrue(page.getRotationY() < 0);
		reader.pager.endFakeDrag();
	}

	@Test
	public void catalogPagesOnScrollAndItsTapTurnsTheReader() throws Exception {
		ActivityController<MagazinePageAcitivity> controller = reader("201");
		MagazinePageAcitivity reader = controller.get();
		waitFor(() -> reader.pager.getAdapter() != null);
		reader.findViewById(R.id.search).performClick();
		Intent intent = shadowOf(reader).getNextStartedActivity();
		assertEquals(CatalogActivity.class.getName(), intent.getComponent().getClassName());
		// Pausing and stopping the reader puts it in the background while the catalog is in front,
		// as when the catalog covers it.
		controller.pause().stop();

		CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class, intent).setup().get();
		waitFor(() -> catalog.listView.getAdapter() != null);
		assertEquals(reader.getString(R.string.galtevia) + "No.1 " + reader.getString(R.string.catalog),
				text(catalog.getWindow().getDecorView(), R.id.head_text));
		assertEquals(10, catalog.listView.getAdapter().getCount());
		View row = catalog.listView.getAdapter().getView(0, null, catalog.listView);
		assertEquals("01", text(row, R.id.pagernumble));
		assertEquals("Page 1 of issue 201", text(row, R.id.catalogTitle));
		waitFor(() -> showsPicture(row, R.id.img_catalog));
		// As for the magazine list, a refused contents request must not keep the twelfth row from
		// arriving by further scrolls.
		ContentServer.start().refused.add("/magazine/201/contents");
		scrollUntil(catalog.listView, 12);
		assertEquals("12", text(catalog.listView.getAdapter().getView(11, null, catalog.listView), R.id.pagernumble));
		scrollToEnd(catalog.listView);
		waitFor(() -> reader.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));

		// Tapping row 3 finishes the catalog, and when the reader resumes its pager is at item 3.
		catalog.listView.performItemClick(null, 3, 3);
		assertTrue(catalog.isFinishing());
		controller.restart().start().resume();
		assertEquals(3, reader.pager.getCurrentItem());
	}

	@Test
	public void backFromTheCatalogLeavesTheReaderWhereItWas() throws Exception {
		ActivityController<MagazinePageAcitivity> controller = reader("201");
		MagazinePageAcitivity reader = controller.get();
		waitFor(() -> reader.pager.getAdapter() != null);
		reader.pager.setCurrentItem(2);
		reader.findViewById(R.id.search).performClick();
		controller.pause().stop();
		CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class, shadowOf(reader).getNextStartedActivity())
				.setup().get();
		catalog.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(catalog.isFinishing());
		// getBoolean defaults to true here, so the assertion fails unless isjump was stored as
		// false.
		assertFalse(reader.getSharedPreferences("position", 0).getBoolean("isjump", true));
		controller.restart().start().resume();
		// Back stores no jump, so the reader resumes on item 2, where it was.
		assertEquals(2, reader.pager.getCurrentItem());
	}
}
