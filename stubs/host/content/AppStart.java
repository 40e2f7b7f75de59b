// The host's part of starting the app: Robolectric stands in for the device. It starts the content
// stand-in, opens the app at its launcher activity, follows the splash into the main screen and
// prints what the home section shows. Run it with the README's start command. As a device does,
// it reports the view holding the main screen's focus as that activity's current focus.
package content;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.model.Comment;
import com.galtevia.reader.R;
import com.galtevia.reader.activity.MainActivity;
import com.galtevia.reader.activity.WelcomActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** Runs the UI thread until the condition gives a value (not null, not false), for 15 s at most. */
	public static <T> T waitFor(Callable<T> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = condition.call();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	/** Opens the app at its launcher activity and returns the main screen once home has loaded. */
	public static MainActivity launch() throws Exception {
		ContentServer.start();
		final WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		Intent next = waitFor(() -> shadowOf(welcome).getNextStartedActivity());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// As on a device, the activity's current focus is the view that holds its window's focus.
		main.getWindow().getDecorView().getViewTreeObserver()
				.addOnGlobalFocusChangeListener((oldFocus, newFocus) -> shadowOf(main).setCurrentFocus(newFocus));
		final ListView news = main.findViewById(R.id.home_listview);
		waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() > 1);
		return main;
	}

	@Test
	public void start() throws Exception {
		MainActivity main = launch();
		ListView news = main.findViewById(R.id.home_listview);
		System.out.println("== " + ((TextView) main.findViewById(R.id.head_text)).getText());
		for (int i = news.getHeaderViewsCount(); i < news.getAdapter().getCount(); i++) {
			Comment item = (Comment) news.getAdapter().getItem(i);
			System.out.println(item.getPublishTime() + "  " + item.getTitle());
		}
	}
}
