/*
 * Hosts the app's main screen: a SlidingMenu with left, right and center frames, each filled with
 * a fragment in onCreate. switchFragment swaps the center section by id, toggles the left menu and
 * fades the change in. The back key needs two presses to exit. onSearchRequested opens the system
 * search dialog and swaps its icon. The exit flags are static, so every instance of the activity
 * shares them.
 */
package com.galtevia.reader.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.galtevia.reader.R;
import com.galtevia.reader.fragment.AboutFragment;
import com.galtevia.reader.fragment.CoolStuffFragment;
import com.galtevia.reader.fragment.FeedbackFragment;
import com.galtevia.reader.fragment.HomeFragment;
import com.galtevia.reader.fragment.LeftFragment;
import com.galtevia.reader.fragment.LifestyleFragment;
import com.galtevia.reader.fragment.MagazineFragment;
import com.galtevia.reader.fragment.RightFragment;
import com.galtevia.reader.fragment.TrendFragment;
import com.galtevia.reader.fragment.UserCenterFragment;
import com.galtevia.reader.util.AppManager;
import com.galtevia.reader.util.FragmentSwitchListener;
import com.galtevia.reader.view.SlidingMenu;

import java.lang.reflect.Field;
import java.util.Timer;

public class MainActivity extends FragmentActivity implements FragmentSwitchListener {
	
	private SlidingMenu slidingMenu;
	private LeftFragment leftFragment;
	private RightFragment rightFragment;
	private HomeFragment homeFragment;	
	private Fragment currentFragment = null;
	
	/**
	 * Set by the first back press; a second press while this is true exits the process.
	 */
	static Boolean backPressed = false;
	/**
	 * Keeps a second exit task from being scheduled while one is pending.
	 */
	static Boolean exitScheduled = false;
	private Timer exitTimer = new Timer();
	private AppManager appManager;
	
	/**
	 * show or hide the left view
	 */
	public final void toggleMenu() {
		this.slidingMenu.toggleLeftMenu();
	}
	
	/**
	 * manager the fragments and fragment's display
	 */
	@Override
	public final void switchFragment(int fragment_id) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		
		// Ids 1 to 8 pick home, magazine, trend, lifestyle, cool stuff, user center, about and
		// feedback. A section of the same type as the one shown is kept, and any other gets a new
		// instance. currentFragment starts null, and the onCreate HomeFragment is not stored in
		// it, so the first call must use an id from 1 to 8 and builds a new fragment.
		switch (fragment_id) {
			case 1:
				if (!(this.currentFragment instanceof HomeFragment) || this.currentFragment==null) {
					this.currentFragment = new HomeFragment();
				} 
				break;
			case 2:
				if (!(this.currentFragment instanceof MagazineFragment) || this.currentFragment==null) {
					this.currentFragment = new MagazineFragment();
				}
				break;
			case 3:
				if (!(this.currentFragment instanceof TrendFragment) || this.currentFragment==null) {
					this.currentFragment = new TrendFragment();
				}
				break;
	
			case 4:
				if (!(this.currentFragment instanceof LifestyleFragment) || this.currentFragment==null) {
					this.currentFragment = new LifestyleFragment();
				}
				break;
	
			case 5:
				if (!(this.currentFragment instanceof CoolStuffFragment) || this.currentFragment==null) {
					this.currentFragment = new CoolStuffFragment();
				}
				break;
	
			case 6:
				if (!(this.currentFragment instanceof UserCenterFragment) || this.currentFragment==null) {
					this.currentFragment = new UserCenterFragment();
				}
				break;
	
			case 7:
				if (!(this.currentFragment instanceof AboutFragment) || this.currentFragment==null) {
					this.currentFragment = new AboutFragment();
				}
				break;
			case 8:
				if (!(this.currentFragment instanceof FeedbackFragment) || this.currentFragment==null) {
					this.currentFragment = new FeedbackFragment();
				}
				break;
		}
		
		// The menu is toggled on every call, even when the section stays the same.
		this.slidingMenu.toggleLeftMenu();	
		
		fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		// The section already shown stays: replacing a fragment with itself would remove it.
		if (!this.currentFragment.isAdded()) {
			fragmentTransaction.replace(R.id.center_frame, this.currentFragment);
		}
		fragmentTransaction.commit();
	}
	
	/**
	 * open the search interface
	 */
	public final void openSearch() {
		this.onSearchRequested();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.main);
		
		this.slidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		
		this.slidingMenu.setLeftMenu(getLayoutInflater().inflate(R.layout.left_frame, null));
		this.slidingMenu.setRightMenu(getLayoutInflater().inflate(R.layout.right_frame, null));
		this.slidingMenu.setContentView(getLayoutInflater().inflate(R.layout.center_frame, null));
		
		// All three starting fragments go in one transaction, committed once.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		
		this.leftFragment = new LeftFragment();
		fragmentTransaction.replace(R.id.left_frame, this.leftFragment);

		this.rightFragment = new RightFragment();
		fragmentTransaction.replace(R.id.right_frame, this.rightFragment);

		this.homeFragment = new HomeFragment();
		fragmentTransaction.replace(R.id.center_frame, this.homeFragment);

		fragmentTransaction.commit();
		
		this.appManager = AppManager.getInstance();
		this.appManager.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.appManager.removeActivity(this);
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// The first press shows a hint and schedules MainTimerTask for 2000 ms later on the
			// timer's own thread. A press while backPressed is still true calls System.exit(0).
			if (!backPressed) {
				backPressed = true;
				Toast.makeText(MainActivity.this, getString(R.string.exit_program_hint), Toast.LENGTH_SHORT).show();

				if (!exitScheduled) {
					this.exitTimer.schedule(new MainTimerTask(MainActivity.this), 2000);
					exitScheduled = true;
				}
			} else {
				System.exit(0);
			}
			
		} else {
			// Keys other than back get the default handling; back is always reported as handled.
			bool = super.onKeyDown(keyCode, event);
		}
		
		return bool;
	}
	
	@Override
	public boolean onSearchRequested() {
		Bundle bundle = new Bundle();
		bundle.putString("search_txt", "text");
		bundle.putString("type", "dairy");
		// startSearch runs first so the search dialog exists when its icon is read below. The
		// bundle goes along as the app's search data.
		this.startSearch(null, false, bundle, false);
		
		try {
			// Reflection follows the private fields Activity.mSearchManager,
			// SearchManager.mSearchDialog and SearchDialog.mAppIcon to reach the dialog's icon
			// view. A missing field, null object or failed cast lands in the catch and is only
			// printed, so the dialog still shows with its own icon.
			Class<?> activityClass = Class.forName("android.app.Activity");
			Field field = activityClass.getDeclaredField("mSearchManager");
			
			field.setAccessible(true);
			Object object = field.get(this);
			Class<?> searchManagerClass = Class.forName("android.app.SearchManager");
			Field searchDialogField = searchManagerClass.getDeclaredField("mSearchDialog");
			
			searchDialogField.setAccessible(true);
			Object searchDialogObject = searchDialogField.get(object);
			Class<?> searchDialogClass = Class.forName("android.app.SearchDialog");
			Field appIconField = searchDialogClass.getDeclaredField("mAppIcon");
			
			appIconField.setAccessible(true);
			ImageView imageView = (ImageView) appIconField.get(searchDialogObject);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// inSampleSize 2 decodes at half the width and half the height; for example, a 200 by
			// 100 image loads as 100 by 50.
			opts.inSampleSize = 2;
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.search_logo, opts);
			
			imageView.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return true;
	}
}
