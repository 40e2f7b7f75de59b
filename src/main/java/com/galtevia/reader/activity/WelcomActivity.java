/*
 * Splash screen: it records the screen density and pixel size in AppConfig.GlobalRuntime, shows
 * the app's version name, and schedules WelcomeTimerTask with this activity after 2000 ms.
 * openMain starts MainActivity, closes the splash and fades between the two.
 */
package com.galtevia.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.galtevia.reader.R;
import com.galtevia.reader.config.AppConfig;
import com.galtevia.reader.util.AppManager;

import java.util.Timer;

public class WelcomActivity extends Activity {
	private AppManager appManager ;
	private Timer splashTimer;
	private TextView versionText;
	
	final void openMain() {
		this.startActivity(new Intent(this, MainActivity.class));
		this.finish();
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcom);
		AppConfig.GlobalRuntime.density = this.getResources().getDisplayMetrics().density;
		
		// 显示宽高  
		DisplayMetrics dm = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(dm);   
		AppConfig.GlobalRuntime.screenWidth = dm.widthPixels;   
		AppConfig.GlobalRuntime.screenHeight = dm.heightPixels;
		
		this.versionText = (TextView)findViewById(R.id.versionname);
		try {
			// The version comes from the installed package. If the string or the package is not
			// found, the error is only printed and the text stays as laid out.
			this.versionText.setText(this.getResources().getString(R.string.versionname) + " " + this.getPackageManager().getPackageInfo("com.galtevia.reader", 0).versionName); 
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		this.splashTimer = new Timer();
		// java.util.Timer runs the task on its own background thread, not on the UI thread.
		this.splashTimer.schedule(new WelcomeTimerTask(WelcomActivity.this), 2000);
		this.appManager = AppManager.getInstance();
		this.appManager.addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash early must not open the main screen later.
		this.splashTimer.cancel();
		this.appManager.removeActivity(this);
	}
}
