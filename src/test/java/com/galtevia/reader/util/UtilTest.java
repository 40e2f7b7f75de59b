/*
 * Robolectric tests of HttpClient, JsonParser, ImageFetcher and ImageWorker against the local
 * ContentServer. The server is started before each test, so the JVM proxy settings point at it
 * before any request is made. Each picture test builds its own fetcher through fetcher().
 */
package com.galtevia.reader.util;

import static content.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.galtevia.model.Article;
import com.galtevia.model.Picture;
import com.galtevia.reader.R;

import content.ContentServer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	/**
	 * One picture address on the magazine host, which the local server answers.
	 */
	private static final String PICTURE = "http://www.magazine.example/pic/red.png";

	@Before
	public void startServer() throws Exception {
		ContentServer.start();
	}

	/**
	 * Calls initCache before addImageCache, with a null first argument to addImageCache.
	 */
	private static ImageFetcher fetcher(Context context) {
		ImageFetcher fetcher = new ImageFetcher(context, 100);
		fetcher.initCache();
		fetcher.addImageCache(null, new ActivityHelper(context, "test"));
		return fetcher;
	}

	@Test
	public void queryParametersAreEncodedAndFailuresComeBackAsExecutionException() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("searchType", "dailyNews");
		params.put("searchKey", "autumn coats");
		params.put("page.pageNo", "1");
		params.put("page.pageSize", "10");
		List<Picture> found = JsonParser.parseNewsPictures(HttpClient.get("http://php.magazine.example/search", params));
		assertEquals(1, found.size());
		assertEquals("Autumn coats", found.get(0).getTitle());
		// A path with no route gets a 404. HttpClient surfaces it as an ExecutionException whose
		// cause's message names the status.
		try {
			HttpClient.get("http://php.magazine.example/no/such/page");
			fail("a 404 came back as a body");
		} catch (ExecutionException e) {
			assertTrue(e.getCause().getMessage().contains("404"));
		}
	}

	@Test
	public void answersWithoutContentAreToldApart() throws Exception {
		// News 999 does not exist, so the reply counts as empty and parseArticle gives null. A
		// bare {"success":false} also gives null from parseFeedbackResult.
		String missing = HttpClient.get("http://php.content-service.example/news/999");
		assertTrue(JsonParser.isEmptyResponse(missing));
		assertNull(JsonParser.parseArticle(missing));
		assertNull(JsonParser.parseFeedbackResult("{\"success\":false}"));
		assertFalse(JsonParser.isEmptyResponse(HttpClient.get("http://php.content-service.example/news/1")));
		// An address with a scheme is absolute, while one starting with a slash is not.
		assertTrue(JsonParser.isAbsoluteUrl("https://www.magazine.example/pic/a.png"));
		assertFalse(JsonParser.isAbsoluteUrl("/pic/a.png"));
	}

	@Test
	public void theSameArticleFetchedTwiceIsOneKey() throws Exception {
		// Two separate parses of one reply must be equal under equals and hashCode for the set to
		// find the second.
		String answer = HttpClient.get("http://php.content-service.example/news/1");
		HashSet<Article> seen = new HashSet<Article>();
		seen.add(JsonParser.parseArticle(answer));
		assertTrue(seen.contains(JsonParser.parseArticle(answer)));
	}

	@Test
	public void picturesLoadScaledAndComeFromMemoryTheSecondTime() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ImageFetcher fetcher = fetcher(context);
		ImageView first = new ImageView(context);
		fetcher.loadImage(PICTURE, first);
		// Polls until the view shows something other than the prepare_drawable placeholder. The
		// loaded bitmap is then 160 wide.
		BitmapDrawable loaded = waitFor(() -> shadowOf(first.getDrawable()).getCreatedFromResId() != R.drawable.prepare_drawable
				? (BitmapDrawable) first.getDrawable() : null);
		assertEquals(160, loaded.getBitmap().getWidth());
		ImageView second = new ImageView(context);
		// No wait here: the second view gets the very same Bitmap instance at once, from memory.
		fetcher.loadImage(PICTURE, second);
		assertTrue(((BitmapDrawable) second.getDrawable()).getBitmap() == loaded.getBitmap());
	}

	@Test
	public void aCancelledLoadLeavesThePlaceholder() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ImageFetcher fetcher = fetcher(context);
		ImageView view = new ImageView(context);
		// The load is queued while paused and cancelled before resuming. After a 500 ms sleep and
		// an idle, the view still holds the placeholder.
		fetcher.setPaused(true);
		fetcher.loadImage("http://www.magazine.example/pic/green.png", view);
		ImageWorker.cancelWork(view);
		fetcher.setPaused(false);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.prepare_drawable, shadowOf(view.getDrawable()).getCreatedFromResId());
	}
}
