/*
 * Robolectric tests that open sections of MainActivity through AppStart and drive the profile
 * picture, the nickname, phone and birthday editors, the version check and the feedback form.
 * Other apps are faked by answer(), which pops the oldest pending start-for-result request and
 * feeds it a RESULT_OK reply. The peek calls leave that request queued for a later answer() or
 * pop. All tests share the ContentServer singleton for the JVM, so its refused and delayed sets
 * hit only the next request to a path, and its message list keeps growing across tests. Results
 * are read from the latest toast and from view text.
 */
package com.galtevia.reader.fragment;

import static content.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevia.reader.R;
import com.galtevia.reader.activity.EditActivity;
import com.galtevia.reader.activity.MainActivity;
import com.galtevia.reader.config.AppConfig;
import com.galtevia.reader.util.ImageCache;

import content.AppStart;
import content.ContentServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/** The host's media provider, which turns the camera's output file into a content address. */
	public static class MediaScanner extends android.content.ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}

		/**
		 * Every method name gets the same bundle, whose EXTRA_STREAM holds one fixed media content
		 * address. The other overrides answer null or 0, so queries, inserts, updates and deletes
		 * on this provider find or change nothing.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/7"));
			return out;
		}
	}

	/**
	 * The wait loops because executePendingTransactions returns true while it still finds
	 * transactions to run. It ends only once head_text exists and a pass finds none pending, so
	 * the new section's views are in place.
	 */
	private static MainActivity section(int id) throws Exception {
		MainActivity main = AppStart.launch();
		main.switchFragment(id);
		waitFor(() -> main.findViewById(R.id.head_text) != null
				&& !main.getSupportFragmentManager().executePendingTransactions());
		return main;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The app that the intent started answers, the way Android returns its result. */
	private static Intent answer(MainActivity main, Intent data) {
		// Needs a pending request, or request is null. receiveResult hands the reply to the
		// activity under that request's code. The request's intent is returned so the caller can
		// check what was asked for.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, data);
		return request.intent;
	}

	/** The edit screen opened from the profile, given a value and saved. */
	private static EditActivity edit(Intent intent, String value) {
		// The edit screen is built straight from the intent rather than started by main, so its
		// reply is read later with shadowOf(edit).getResultIntent() and passed back through
		// answer().
		EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
		((EditText) edit.findViewById(R.id.edittext_edit)).setText(value);
		edit.findViewById(R.id.save_edit).performClick();
		return edit;
	}

	@Test
	public void pickedOrTakenPictureIsCroppedShownAndSaved() throws Exception {
		// Section 6 is opened because it holds the face, nickname, phone and birthday rows used
		// below.
		MainActivity main = section(6);
		main.findViewById(R.id.face_layout).performClick();
		// Item 0 of the chooser leads to a GET_CONTENT request. Answering it with a content
		// address makes the app queue a CROP request on that same address, which is only peeked
		// here.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent pick = answer(main, new Intent().setData(Uri.parse("content://media/external/images/1")));
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Intent crop = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals("content://media/external/images/1", crop.getData().toString());

		// External storage and a MediaStore provider are set up before the camera item is chosen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		// The crop request from the first half is still first in the queue. Popping it here makes
		// the next answer() reach the camera request.
		shadowOf(main).getNextStartedActivityForResult();
		main.findViewById(R.id.face_layout).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		// The camera replies with no data. The app then asks to crop faceImage.jpg in external
		// storage, the file named in EXTRA_OUTPUT.
		Intent camera = answer(main, null);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertTrue(camera.hasExtra(MediaStore.EXTRA_OUTPUT));
		Uri photo = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "faceImage.jpg"));
		assertEquals(photo, shadowOf(main).peekNextStartedActivityForResult().intent.getData());

		// The crop reply carries a 320×320 bitmap under "data". The face view shows it at width
		// 320, and userImg.png is written to the disk cache directory.
		Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		answer(main, new Intent().putExtra("data", cropped));
		ImageView face = main.findViewById(R.id.face);
		assertTrue(face.getDrawable() instanceof BitmapDrawable);
		assertEquals(320, ((BitmapDrawable) face.getDrawable()).getBitmap().getWidth());
		assertTrue(new File(ImageCache.getDiskCacheDir(main, "UserCenterFragment"), "userImg.png").length() > 0);
	}

	@Test
	public void nicknameAndPhoneAreEditedAndReturned() throws Exception {
		MainActivity main = section(6);
		main.findViewById(R.id.nickname_editlayout).performClick();
		// Peeked, not popped: answer() below pops this same request when it delivers the editor's
		// result.
		Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
		EditActivity edit = edit(request, "Lin");
		assertEquals(main.getString(R.string.nickname_edit), text(edit, R.id.head_text));
		assertTrue(edit.isFinishing());
		answer(main, shadowOf(edit).getResultIntent());
		assertEquals("Lin", text(main, R.id.nickname_content));

		main.findViewById(R.id.phone_editlayout).performClick();
		// Parentheses, a space and a dash are accepted here, unlike "1234-5678" in the next test.
		edit = edit(shadowOf(main).peekNextStartedActivityForResult().intent, "(123) 4567-8901");
		answer(main, shadowOf(edit).getResultIntent());
		assertEquals("(123) 4567-8901", text(main, R.id.phone_content));
	}

	@Test
	public void editKeepsTheScreenOpenForAnEmptyValueABadPhoneOrALongNickname() throws Exception {
		MainActivity main = section(6);
		main.findViewById(R.id.phone_editlayout).performClick();
		// The phone request carries the current value under "content".
		Intent phone = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("13000000000", phone.getStringExtra("content"));
		// Each edit() builds a fresh editor from the same request. Blank text gives the is_null
		// toast and leaves the screen open. "1234-5678" gives true_numble instead.
		EditActivity edit = edit(phone, "");
		assertEquals(main.getString(R.string.is_null), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		edit = edit(phone, "1234-5678");
		assertEquals(main.getString(R.string.true_numble), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		main.findViewById(R.id.nickname_editlayout).performClick();
		// A 16-letter nickname is refused with the nickname_tip toast.
		edit = edit(shadowOf(main).getNextStartedActivityForResult().intent, "abcdefghijklmnop");
		assertEquals(main.getString(R.string.nickname_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
	}

	/** Opens the birthday's date picker, checks the date it opens on, and picks another. */
	private static String pickBirthday(MainActivity main, int[] opensOn, int year, int month, int day) {
		main.findViewById(R.id.birthday_editlayout).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		DatePicker shown = picker.getDatePicker();
		// A null opensOn skips the check on the date the picker opens on.
		if (opensOn != null) {
			// The month is compared as DatePicker gives it, counting from 0, so {2001, 2, 5} means
			// 5 March.
			assertEquals(opensOn[0] + "-" + opensOn[1] + "-" + opensOn[2],
					shown.getYear() + "-" + shown.getMonth() + "-" + shown.getDayOfMonth());
		}
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the positive click left on the main looper before birthday_content
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		return text(main, R.id.birthday_content);
	}

	@Test
	public void birthdayIsPickedAndShownAsIsoDate() throws Exception {
		MainActivity main = section(6);
		// Months count from 0 and the shown date is padded: (2001, 2, 5) shows "2001-03-05" and
		// (2001, 11, 9) shows "2001-12-09". The middle calls check that the picker reopens on the
		// date picked before.
		assertEquals("2001-03-05", pickBirthday(main, null, 2001, 2, 5));
		assertEquals("2001-11-25", pickBirthday(main, new int[] { 2001, 2, 5 }, 2001, 10, 25));
		assertEquals("2001-02-15", pickBirthday(main, new int[] { 2001, 10, 25 }, 2001, 1, 15));
		assertEquals("2001-12-09", pickBirthday(main, null, 2001, 11, 9));
	}

	@Test
	public void checkForNewVersionSaysWhenThereIsNoneOrWhenItFails() throws Exception {
		// Sets the installed versionName to "1.1". With it, the second check finds no newer
		// version.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.galtevia.reader").versionName = "1.1";
		MainActivity main = section(7);
		// Only the first check request is refused. It gives check_failed, the second gives
		// no_new_version, and the button text returns to check_new_version after each.
		ContentServer.start().refused.add("/system/checkupdate");
		main.findViewById(R.id.check_new_version).performClick();
		waitFor(() -> main.getString(R.string.check_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(main.getString(R.string.check_new_version), text(main, R.id.check_new_version));
		main.findViewById(R.id.check_new_version).performClick();
		waitFor(() -> main.getString(R.string.no_new_version).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(main.getString(R.string.check_new_version), text(main, R.id.check_new_version));
	}

	@Test
	public void checkForNewVersionDownloadsTheNewerOne() throws Exception {
		// Without the version override, the check goes on to download. The button then reads
		// download_complete and reader-1.1.apk in the files directory is non-empty.
		MainActivity main = section(7);
		main.findViewById(R.id.check_new_version).performClick();
		waitFor(() -> main.getString(R.string.download_complete).equals(text(main, R.id.check_new_version)));
		assertTrue(new File(main.getFilesDir(), "reader-1.1.apk").length() > 0);
	}

	@Test
	public void feedbackIsSentKeptAndClearedOrSaysItFailed() throws Exception {
		MainActivity main = section(8);
		// The server's message list lives for the whole JVM, so the count is taken first and later
		// checks compare against it.
		int kept = ContentServer.start().messages.size();
		// An empty form gives the is_null toast.
		main.findViewById(R.id.btn_commit).performClick();
		assertEquals(main.getString(R.string.is_null), ShadowToast.getTextOfLatestToast());

		((EditText) main.findViewById(R.id.write_advice)).setText("More travel pages, please");
		((EditText) main.findViewById(R.id.contact_content)).setText("lin@mail.example");
		// The first post is refused, giving feedback_failed with the button text back to commit.
		// The second succeeds, clears the advice field and adds one message holding both fields.
		ContentServer.start().refused.add("/message/index");
		main.findViewById(R.id.btn_commit).performClick();
		waitFor(() -> main.getString(R.string.feedback_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(main.getString(R.string.commit), text(main, R.id.btn_commit));
		main.findViewById(R.id.btn_commit).performClick();
		waitFor(() -> main.getString(R.string.feedback_successful).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(main, R.id.write_advice));
		assertEquals(kept + 1, ContentServer.start().messages.size());
		assertEquals("More travel pages, please", ContentServer.start().messages.get(kept).getString("message"));
		assertEquals("lin@mail.example", ContentServer.start().messages.get(kept).getString("contact"));

		// Leaving for home before the reply comes is no fault.
		((EditText) main.findViewById(R.id.write_advice)).setText("And recipes");
		// The server holds this post for a second. Switching to section 1 right after the click
		// leaves the section before the reply.
		ContentServer.start().delayed.add("/message/index");
		main.findViewById(R.id.btn_commit).performClick();
		main.switchFragment(1);
		// The main looper is moved 500 ms on. The wait then lasts until the executor has no active
		// task, and the last idle runs whatever that task posted back. The count rising to kept +
		// 2 shows the post still landed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitFor(() -> ((ThreadPoolExecutor) AppConfig.GlobalRuntime.executor).getActiveCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(kept + 2, ContentServer.start().messages.size());
	}
}
