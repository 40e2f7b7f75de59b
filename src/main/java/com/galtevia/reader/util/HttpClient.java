/*
 * Runs blocking GET and POST requests and returns the response body decoded as UTF-8. Each public
 * call builds the URL or form body, then request submits the work to the class's own pool and
 * waits for it on the caller's thread. A status other than 200 becomes an IOException inside the
 * task, which reaches the caller wrapped in an ExecutionException. The overall wait and the
 * connect and read timeouts all use TIMEOUT_SECONDS.
 */
package com.galtevia.reader.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Blocking HTTP calls that return the response body as text. Each request runs on this class's
 * own pool and is given up after TIMEOUT_SECONDS.
 */
public final class HttpClient {
	private static final int TIMEOUT_SECONDS = 20;
	private static final ExecutorService pool = Executors.newCachedThreadPool();

	private HttpClient() {
	}

	public static String get(String url) throws InterruptedException, ExecutionException, TimeoutException {
		return request(url, null);
	}

	/** Appends the parameters to the URL as a query string. */
	public static String get(String url, Map<String, String> params)
			throws InterruptedException, ExecutionException, TimeoutException {
		// The query joins with & when the URL already has a ?, so {a=1} on list?x=2 gives
		// list?x=2&a=1.
		return request(url + (url.contains("?") ? "&" : "?") + encode(params), null);
	}

	/** Sends the parameters as a form body. */
	public static String post(String url, Map<String, String> params)
			throws InterruptedException, ExecutionException, TimeoutException {
		return request(url, encode(params));
	}

	private static String request(final String url, final String body)
			throws InterruptedException, ExecutionException, TimeoutException {
		Future<String> future = pool.submit(new Callable<String>() {
			@Override
			public String call() throws IOException {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				// Both timeouts take milliseconds, so 20 seconds becomes 20000.
				connection.setConnectTimeout(TIMEOUT_SECONDS * 1000);
				connection.setReadTimeout(TIMEOUT_SECONDS * 1000);
				try {
					if (body != null) {
						// Setting doOutput makes the connection send the form body, which turns
						// the request into a POST.
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = connection.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
					}
					return new String(readAll(connection.getInputStream()), "UTF-8");
				} finally {
					// The connection is let go on every path, including the IOException thrown for
					// a status other than 200.
					connection.disconnect();
				}
			}
		});
		try {
			return future.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
		} catch (TimeoutException e) {
			// On a timeout the running task is interrupted before the TimeoutException is passed
			// on to the caller.
			future.cancel(true);
			throw e;
		}
	}

	/** Reads a stream to its end and closes it. */
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Each read copies at most 8192 bytes, and the loop ends when read returns -1 at the end
		// of the stream.
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static String encode(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				// Keys and values are URL-encoded as UTF-8, and each value goes through
				// String.valueOf, so a null value is sent as the text null; an empty map gives an
				// empty string.
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8 support, so this only wraps a checked exception that the code
			// must catch.
			throw new IllegalStateException(e);
		}
		return query.toString();
	}
}
