package com.galtevia.reader.util;

import android.content.Context;

/**
 * The settings of one screen's image cache: the disk cache's folder name and the share of the
 * memory that its memory cache may take.
 */
public final class ActivityHelper {
	final Context context;
	final String name;
	float memCacheSizePercent = 0.1f;

	public ActivityHelper(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	/** A share of the largest heap, such as 0.25. */
	public void setMemCacheSizePercent(float percent) {
		this.memCacheSizePercent = percent;
	}
}
