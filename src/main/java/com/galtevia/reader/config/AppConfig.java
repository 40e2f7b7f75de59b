package com.galtevia.reader.config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * State shared between the screens of one process.
 */
public final class AppConfig {
	/** Set when the catalog screen is destroyed. */
	public static boolean catalogDestroyed = false;
	/** Set when the magazine reader opens the catalog; its onRestart then honours "isjump". */
	public static boolean catalogOpened = false;
	/** The search tab last selected: 0 news, 1 magazines. */
	public static int currentIndex = 0;

	/**
	 * Display metrics recorded by the splash screen, and the background executor every loader
	 * runs on.
	 */
	public static final class GlobalRuntime {
		public static float density = 1.0f;
		public static int screenWidth;
		public static int screenHeight;
		public static final ExecutorService executor = Executors.newCachedThreadPool();
	}
}
