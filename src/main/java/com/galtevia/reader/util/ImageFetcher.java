/*
 * Supplies ImageWorker's background step, which turns a URL into a bitmap. processBitmap reads the
 * cached file when there is one, otherwise it downloads the bytes and stores them, and then decode
 * samples the picture down toward size.
 */
package com.galtevia.reader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches pictures over HTTP into the disk cache and decodes them scaled down to about the
 * fetcher's size.
 */
public class ImageFetcher extends ImageWorker {
	private final int size;

	public ImageFetcher(Context context, int size) {
		this.size = size;
	}

	@Override
	protected Bitmap processBitmap(String url) {
		try {
			ImageCache cache = imageCache;
			// With no image cache added, the picture is downloaded each time and never written to
			// disk.
			File file = cache == null ? null : cache.diskFile(url);
			byte[] data;
			if (file != null && file.exists()) {
				data = HttpClient.readAll(new FileInputStream(file));
			} else {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				try {
					data = HttpClient.readAll(connection.getInputStream());
				} finally {
					connection.disconnect();
				}
				if (file != null) {
					FileOutputStream out = new FileOutputStream(file);
					out.write(data);
					out.close();
				}
			}
			return decode(data);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Halves the picture while both sides stay at least the fetcher's size. */
	private Bitmap decode(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only reads the width and height into options, without decoding any
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sampleSize = 1;
		// A 1600 by 1200 picture with size 300 gets sampleSize 4, because 1600/8 is 200 and 1200/8
		// is 150; a size of 0 or less keeps the full picture.
		while (size > 0 && options.outWidth / (sampleSize * 2) >= size
				&& options.outHeight / (sampleSize * 2) >= size) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
