/*
 * Checks SearchActivity through the ACTION_SEARCH intents the search dialog would send: the news
 * and magazine result tabs, their paging, the empty-result hint, the saved recent suggestion, tab
 * switching, and a new query arriving through onNewIntent. Each test starts the content server and
 * resets the shared AppConfig.currentIndex to tab 0.
 */
package com.galtevia.reader.activity;

import static content.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.reader.R;
import com.galtevia.reader.config.AppConfig;

import content.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void startServer() throws Exception {
		ContentServer.start();
		// currentIndex is static, so a tab chosen in an earlier test would otherwise carry over.
		AppConfig.currentIndex = 0;
	}

	/** What the system search dialog hands to the searchable activity. */
	private static Intent query(String text) {
		return new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).setAction(Intent.ACTION_SEARCH)
				.putExtra(SearchManager.QUERY, text);
	}

	private static ActivityController<SearchActivity> search(String text) {
		return Robolectric.buildActivity(SearchActivity.class, query(text)).setup();
	}

	private static int rows(ListView list) {
		// Before an adapter is set the list counts as empty.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void newsResultsPageOnPullUpAndOpenTheNewsPage() throws Exception {
		SearchActivity activity = search("piece").get();
		ListView news = activity.findViewById(R.id.list);
		// The news tab fills with ten hits; the no-result hint stays hidden while there are hits.
		waitFor(() -> rows(news) == 10);
		assertEquals(View.GONE, activity.findViewById(R.id.information_search_hint).getVisibility());
		// Reuses NewsTest's drag: a 400 px pull up loads the second page of hits.
		NewsTest.drag(news, -400);
		waitFor(() -> rows(news) == 20);
		news.performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(InformationActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("newsId", 0));
	}

	@Test
	public void queryWithNoHitsShowsTheHintAndNoMoreData() throws Exception {
		SearchActivity activity = search("zzz").get();
		waitFor(() -> activity.findViewById(R.id.information_search_hint).getVisibility() == View.VISIBLE);
		waitFor(() -> activity.findViewById(R.id.magazinefragmentProgress).getVisibility() == View.GONE);
		// An empty result ends with the progress hidden, the hint shown, no magazine rows and the
		// no_more_data toast.
		assertEquals(activity.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows((ListView) activity.findViewById(R.id.magazine_listview)));
	}

	@Test
	public void magazineResultsPageOnScrollAndOpenTheReaderAtThatPage() throws Exception {
		SearchActivity activity = search("on travel").get();
		ListView magazines = activity.findViewById(R.id.magazine_listview);
		waitFor(() -> rows(magazines) == 10);
		View row = magazines.getAdapter().getView(0, null, magazines);
		// Magazine hits are single pages: the first is page 2 of issue 201.
		assertEquals("Page 2 of issue 201", text(row, R.id.magazineTitle));
		assertEquals("No.1", text(row, R.id.issumNo));
		// The page label holds the page number with two digits, 02 for page 2 and 10 for page 10.
		assertEquals("第02页", text(row, R.id.magazinepageNumble));
		assertEquals("第10页", text(magazines.getAdapter().getView(2, null, magazines), R.id.magazinepageNumble));
		// With the search path refused, scrollUntil keeps scrolling until all 13 magazine hits are
		// listed.
		ContentServer.start().refused.add("/search");
		MagazineTest.scrollUntil(magazines, 13);

		magazines.performItemClick(null, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("201", intent.getStringExtra("issueNo"));
		MagazinePageAcitivity reader = Robolectric.buildActivity(MagazinePageAcitivity.class, intent).setup().get();
		waitFor(() -> reader.pager.getAdapter() != null);
		// The reader opens at the hit's page: page 2 is item 1, counted from 0.
		assertEquals(1, reader.pager.getCurrentItem());

		// A query in Chinese characters is matched too, finding one page.
		ListView found = search("灯笼").get().findViewById(R.id.magazine_listview);
		waitFor(() -> rows(found) == 1);
		assertEquals("Page 1 of issue 203", text(found.getAdapter().getView(0, null, found), R.id.magazineTitle));
	}

	@Test
	public void eachQueryIsSavedAsARecentSuggestion() throws Exception {
		SearchActivity activity = search("knit").get();
		Uri suggestions = Uri.parse("content://com.galtevia.contenProvider.MySuggestionProvider/suggestions");
		waitFor(() -> {
			// The recent-suggestions provider is queried for its query column and polled until
			// some row equals knit.
			Cursor cursor = activity.getContentResolver().query(suggestions, new String[] { "query" }, null, null, null);
			boolean saved = false;
			while (cursor.moveToNext()) {
				saved |= "knit".equals(cursor.getString(0));
			}
			cursor.close();
			return saved;
		});
	}

	@Test
	public void tabsSwitchByTapAndBySwipe() throws Exception {
		SearchActivity activity = search("piece").get();
		ViewPager pager = activity.findViewById(R.id.vp_list);
		// Tapping the magazine tab moves the pager to page 1 and swaps the two tabs' text colours.
		activity.magazineTab.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(activity.getResources().getColor(R.color.selected_tabtext), activity.magazineTab.getCurrentTextColor());
		assertEquals(activity.getResources().getColor(R.color.unselected_tabtext), activity.informationTab.getCurrentTextColor());
		pager.setCurrentItem(0);
		// Swiping back to page 0 records it in AppConfig.currentIndex and colours the news tab as
		// selected.
		assertEquals(0, AppConfig.currentIndex);
		assertEquals(activity.getResources().getColor(R.color.selected_tabtext), activity.informationTab.getCurrentTextColor());
	}

	@Test
	public void aNewSearchComesBackThroughOnNewIntentOnTheSameTab() throws Exception {
		ActivityController<SearchActivity> controller = search("piece");
		SearchActivity activity = controller.get();
		ViewPager pager = activity.findViewById(R.id.vp_list);
		waitFor(() -> rows((ListView) activity.findViewById(R.id.list)) == 10);
		pager.setCurrentItem(1);
		// The new query comes through onNewIntent; the pager stays on the magazine tab.
		controller.newIntent(query("coats"));
		assertEquals(1, pager.getCurrentItem());
		ListView news = waitFor(() -> {
			ListView list = activity.findViewById(R.id.list);
			return rows(list) == 1 ? list : null;
		});
		// The news list reloads with the one hit for coats, read at position 1 after the header.
		View row = news.getAdapter().getView(1, null, news);
		assertEquals("Autumn coats", text(row, R.id.news_title));

		// A search with no hits after one with hits shows the no-result hint again.
		controller.newIntent(query("zzz"));
		waitFor(() -> activity.findViewById(R.id.information_search_hint).getVisibility() == View.VISIBLE);
	}
}
