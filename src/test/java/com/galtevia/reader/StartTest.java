/*
 * Launches the app through AppStart.launch and checks the home section's news list: its row count,
 * and the title and date shown in its first news row.
 */
package com.galtevia.reader;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.reader.activity.MainActivity;

import content.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** From the launcher activity through the splash to the home section with the stand-in's news. */
	@Test
	public void launcherReachesHomeWithNews() throws Exception {
		MainActivity main = AppStart.launch();
		ListView news = main.findViewById(R.id.home_listview);
		// The adapter holds one row more than the six news items, and the first news item sits at
		// position 1.
		assertEquals(1 + 6, news.getAdapter().getCount());
		View firstRow = news.getAdapter().getView(1, null, news);
		assertEquals("Pocket cameras", ((TextView) firstRow.findViewById(R.id.item_title)).getText().toString());
		assertEquals("2026-11-28", ((TextView) firstRow.findViewById(R.id.item_date)).getText().toString());
	}
}
