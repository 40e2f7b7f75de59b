// Part of the host: a device's frame clock for the gallery's fling. Under Robolectric the clock
// stands still while the UI thread runs, so a fling that posts itself until its time is up would
// never end; here each step of the fling first moves the clock on by one frame.
package content;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.time.Duration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(className = "android.widget.Gallery$FlingRunnable", isInAndroidSdk = false)
public class GalleryFrames {
	@RealObject
	private Object fling;

	@Implementation
	protected void run() {
		ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		reflector(FlingStep.class, fling).run();
	}

	@ForType(className = "android.widget.Gallery$FlingRunnable")
	interface FlingStep {
		@Direct
		void run();
	}
}
