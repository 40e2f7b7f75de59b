package com.galtevia.reader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A memory cache of decoded pictures, sized by its ActivityHelper, over a disk cache of the
 * downloaded files in a folder named by the helper.
 */
public final class ImageCache {
	private final LruCache<String, Bitmap> memoryCache;
	private final File diskDir;

	ImageCache(ActivityHelper helper) {
		int kilobytes = Math.round(helper.memCacheSizePercent * Runtime.getRuntime().maxMemory() / 1024);
		memoryCache = new LruCache<String, Bitmap>(kilobytes) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
		diskDir = getDiskCacheDir(helper.context, helper.name);
	}

	/** The folder for a cache of this name, on external storage when it is mounted. */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File root = StorageUtil.isExternalStorageAvailable() && context.getExternalCacheDir() != null
				? context.getExternalCacheDir() : context.getCacheDir();
		File dir = new File(root, uniqueName);
		dir.mkdirs();
		return dir;
	}

	Bitmap get(String url) {
		Bitmap bitmap = memoryCache.get(url);
		return bitmap == null || bitmap.isRecycled() ? null : bitmap;
	}

	void put(String url, Bitmap bitmap) {
		memoryCache.put(url, bitmap);
	}

	File diskFile(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			return new File(diskDir, new BigInteger(1, digest).toString(16));
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	void clear() {
		memoryCache.evictAll();
		File[] files = diskDir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}
}
