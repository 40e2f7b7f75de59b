package com.galtevia.reader.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.galtevia.reader.R;
import com.galtevia.reader.config.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads pictures into views off the UI thread, through the memory cache when one is added. A
 * view waits for at most one load: a newer load, or cancelWork, takes the older one's place.
 */
public abstract class ImageWorker {
	private static final Map<ImageView, LoadTask> tasks = Collections
			.synchronizedMap(new WeakHashMap<ImageView, LoadTask>());
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	protected ImageCache imageCache;
	private int loadingImage;
	private volatile boolean exitTasksEarly = false;
	private boolean paused = false;
	private final Object pauseLock = new Object();

	/** Downloads and decodes one picture on a background thread; null when it cannot. */
	protected abstract Bitmap processBitmap(String url);

	/** Sets the placeholder that each view shows while its picture loads. */
	public void initCache() {
		this.loadingImage = R.drawable.prepare_drawable;
	}

	public void addImageCache(FragmentManager fragmentManager, ActivityHelper helper) {
		this.imageCache = new ImageCache(helper);
	}

	public void loadImage(String url, ImageView view) {
		if (url == null) {
			return;
		}
		cancelWork(view);
		Bitmap bitmap = imageCache == null ? null : imageCache.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
		LoadTask task = new LoadTask(url, view);
		tasks.put(view, task);
		AppConfig.GlobalRuntime.executor.execute(task);
	}

	/** Gives up the load that the view waits for, if any. */
	public static void cancelWork(ImageView view) {
		LoadTask task = tasks.remove(view);
		if (task != null) {
			task.cancelled = true;
		}
	}

	/** Gives up every load of this worker. */
	public void cancelTasks() {
		for (ImageView view : new ArrayList<ImageView>(tasks.keySet())) {
			LoadTask task = tasks.get(view);
			if (task != null && task.worker() == this) {
				cancelWork(view);
			}
		}
	}

	/** While paused, loads wait before they start. */
	public void setPaused(boolean paused) {
		synchronized (pauseLock) {
			this.paused = paused;
			if (!paused) {
				pauseLock.notifyAll();
			}
		}
	}

	/** Loads that start while this is set end without a picture. */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
	}

	/** Files reach the disk cache as they are downloaded, so nothing is left to write. */
	public void flushCache() {
	}

	/** Lets go of the cache; later loads go without it. */
	public void closeCache() {
		imageCache = null;
	}

	/** Empties the memory and disk caches. */
	public void clearCache() {
		if (imageCache != null) {
			imageCache.clear();
		}
	}

	private final class LoadTask implements Runnable {
		final String url;
		final ImageView view;
		volatile boolean cancelled = false;

		LoadTask(String url, ImageView view) {
			this.url = url;
			this.view = view;
		}

		ImageWorker worker() {
			return ImageWorker.this;
		}

		@Override
		public void run() {
			synchronized (pauseLock) {
				while (paused && !cancelled) {
					try {
						pauseLock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
			if (cancelled || exitTasksEarly) {
				return;
			}
			final Bitmap bitmap = processBitmap(url);
			ImageCache cache = imageCache;
			if (bitmap == null) {
				return;
			}
			if (cache != null) {
				cache.put(url, bitmap);
			}
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!cancelled && tasks.get(view) == LoadTask.this) {
						tasks.remove(view);
						view.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
