/*
 * Sends GET and POST requests over HttpURLConnection, one new thread per request. send shows the
 * optional dialog on the caller's thread; execute builds the URL, writes a form-encoded or
 * multipart body and reads the reply. The result is posted back to the main looper, where the
 * dialog is closed before exactly one callback runs. The public methods differ only in their body:
 * get sends none, the first post sends an empty form, and the second sends the given params.
 */
package com.torrenix.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torrenix.common.LoadingDialog;
import com.torrenix.genero.R;
import com.torrenix.genero.callback.DataCallback;
import com.torrenix.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Runs each request on a background thread and answers the DataCallback on the main thread:
 * onSuccess with the body text, onErrorMessage with the body (or the status line) when the server
 * answers with an error status, onError when the connection fails. With showProgress and an
 * Activity as ctx, a LoadingDialog shows until the answer comes.
 */
public class HttpClient {
	/**
	 * Separates the parts of a multipart body; it must match the boundary named in the
	 * Content-Type header set in execute.
	 */
	private static final String BOUNDARY = "----GeneroFormBoundary7d4a6f2c";
	private static HttpClient instance;

	/**
	 * Creates one shared client on first use; the context passed on later calls is ignored.
	 */
	public static synchronized HttpClient getInstance(Context context) {
		if (instance == null) {
			instance = new HttpClient(context);
		}
		return instance;
	}

	// Each call brings its own context, so the client keeps none.
	public HttpClient(Context context) {
	}

	public void get(String url, Context ctx, boolean showProgress, DataCallback cb) {
		send("GET", url, null, ctx, showProgress, cb);
	}

	// A POST with an empty body.
	public void post(String url, Context ctx, boolean showProgress, DataCallback cb) {
		send("POST", url, new RequestParams(), ctx, showProgress, cb);
	}

	public void post(Context ctx, String url, RequestParams params, DataCallback cb, boolean showProgress) {
		send("POST", url, params, ctx, showProgress, cb);
	}

	private void send(final String method, final String url, final RequestParams params, Context ctx,
			boolean showProgress, final DataCallback cb) {
		final LoadingDialog dialog;
		// A dialog needs an Activity's window, so other contexts get no dialog.
		if (showProgress && ctx instanceof Activity) {
			dialog = new LoadingDialog(ctx, R.style.customDialog);
			dialog.show();
		} else {
			dialog = null;
		}
		// Bound to the main looper, so every callback runs on the UI thread, whichever thread
		// called send.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Runnable answer;
				try {
					final Response response = execute(method, url, params);
					// Status 400 and above counts as an error. For example, a 404 with an empty
					// body passes the status line "HTTP 404 ..." as the message.
					if (response.code >= 400) {
						final String message = response.body.length() > 0 ? response.body : response.statusLine;
						answer = new Runnable() {
							@Override
							public void run() {
								cb.onErrorMessage(new IOException(response.statusLine), message);
							}
						};
					} else {
						answer = new Runnable() {
							@Override
							public void run() {
								cb.onSuccess(response.body);
							}
						};
					}
				} catch (final IOException e) {
					// Connection, timeout and read failures, and a malformed URL, end here and
					// reach onError instead.
					answer = new Runnable() {
						@Override
						public void run() {
							cb.onError(e);
						}
					};
				}
				final Runnable reply = answer;
				main.post(new Runnable() {
					@Override
					public void run() {
						// Checking isShowing avoids dismissing a dialog that is no longer shown.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						reply.run();
					}
				});
			}
		}, "HttpClient " + method).start();
	}

	/**
	 * Plain holder of what execute read; it is filled on the worker thread and only read after
	 * that.
	 */
	private static class Response {
		int code;
		String statusLine;
		String body;
	}

	// Callers put plain text such as a city name into the URL; like Android's HTTP stack, the
	// non-ASCII characters and spaces go out percent-encoded as UTF-8.
	private static URL toUrl(String url) throws IOException {
		StringBuilder ascii = new StringBuilder();
		// Each UTF-8 byte of a non-ASCII character is negative as a Java byte and becomes %XX: é
		// is C3 A9, giving %C3%A9, and a space gives %20. Other ASCII passes through unchanged.
		for (byte b : url.getBytes("UTF-8")) {
			ascii.append(b < 0 || b == ' ' ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
		}
		return new URL(ascii.toString());
	}

	private static Response execute(String method, String url, RequestParams params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) toUrl(url).openConnection();
		try {
			// Waits up to 15 s to connect and up to 30 s for each read.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(method);
			// A null params, passed only by get, sends no body.
			if (params != null) {
				conn.setDoOutput(true);
				byte[] body;
				if (params.getFiles().isEmpty()) {
					body = formEncode(params.getStrings()).getBytes("UTF-8");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				} else {
					body = multipart(params);
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				}
				// Fixed-length streaming sends the known length as Content-Length without
				// buffering the body again.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			Response response = new Response();
			response.code = conn.getResponseCode();
			response.statusLine = "HTTP " + response.code + " " + conn.getResponseMessage();
			// HttpURLConnection throws from getInputStream on error statuses, so their body is
			// read from the error stream, which may be null.
			InputStream in = response.code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			response.body = in == null ? "" : new String(readAll(in), "UTF-8");
			return response;
		} finally {
			conn.disconnect();
		}
	}

	private static String formEncode(Map<String, String> fields) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Keys and values are encoded with URLEncoder as UTF-8, so a space becomes + and &
			// becomes %26; for example {a=1, b=x y} gives a=1&b=x+y.
			sb.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(field.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	private static byte[] multipart(RequestParams params) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Text parts come first, then file parts, each in insertion order; the closing delimiter
		// ends with two extra dashes.
		for (Map.Entry<String, String> field : params.getStrings().entrySet()) {
			write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + field.getValue() + "\r\n");
		}
		for (Map.Entry<String, File> field : params.getFiles().entrySet()) {
			File file = field.getValue();
			// The type is guessed from the file name's extension, with application/octet-stream as
			// the fallback.
			String type = URLConnection.guessContentTypeFromName(file.getName());
			write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
					+ (type != null ? type : "application/octet-stream") + "\r\n\r\n");
			// The whole file is read into memory before it is sent.
			out.write(readAll(new FileInputStream(file)));
			write(out, "\r\n");
		}
		write(out, "--" + BOUNDARY + "--\r\n");
		return out.toByteArray();
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}

	/**
	 * Reads to the end of the stream in 8 KB chunks and closes the stream even when a read fails.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}
}
