package com.galtevia.reader.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.galtevia.reader.callback.DownloadCallback;
import com.galtevia.reader.config.AppConfig;
import com.galtevia.reader.util.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tells this app's version and downloads a newer one into the app's files.
 */
public class UpdateChecker {
	private final Context context;
	private final DownloadCallback callback;

	public UpdateChecker(Context context, DownloadCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/** This app's version name, such as "1.0". */
	public String getVersionInfo() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Downloads the file on the background executor, then tells the callback on the UI thread. */
	public void startDownload(final String url) {
		AppConfig.GlobalRuntime.executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					byte[] data = HttpClient.readAll(connection.getInputStream());
					connection.disconnect();
					FileOutputStream out = new FileOutputStream(getDownloadFile(url));
					out.write(data);
					out.close();
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							callback.onDownloadComplete();
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** Where the file of this URL is kept: its last path segment in the app's files. */
	private File getDownloadFile(String url) {
		return new File(context.getFilesDir(), url.substring(url.lastIndexOf('/') + 1));
	}
}
