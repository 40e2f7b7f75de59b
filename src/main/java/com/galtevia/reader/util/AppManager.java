package com.galtevia.reader.util;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the list of open activities: each one adds itself when created and removes itself when
 * destroyed.
 */
public final class AppManager {
	private static final AppManager instance = new AppManager();
	private static final List<Activity> activities = new CopyOnWriteArrayList<Activity>();

	private AppManager() {
	}

	public static AppManager getInstance() {
		return instance;
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
