package com.example.cf_trading_and;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

import android.os.Looper;

/**
 * Talks to the trading backend: every servlet takes a JSON object and answers one.
 * A screen calls it from its main thread, which the platform keeps off the network: there the exchange
 * runs on a worker thread and the screen waits for its answer.
 */
public class HTTPPoster {
	static final int TIMEOUT = 15000;

	public static JSONObject doPost(final String url, final JSONObject json) throws Exception {
		return offMainThread(new Callable<JSONObject>() {
			public JSONObject call() throws Exception {
				return post(url, json);
			}
		});
	}

	static JSONObject post(String url, JSONObject json) throws Exception {
		HttpURLConnection connection = open(url);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		out.write(json.toString().getBytes("UTF-8"));
		out.close();
		return read(connection);
	}

	public static JSONObject executeHttpGet(final String url) throws Exception {
		return offMainThread(new Callable<JSONObject>() {
			public JSONObject call() throws Exception {
				HttpURLConnection connection = open(url);
				connection.setRequestMethod("GET");
				return read(connection);
			}
		});
	}

	static JSONObject offMainThread(Callable<JSONObject> exchange) throws Exception {
		if (Looper.myLooper() != Looper.getMainLooper())
			return exchange.call();
		FutureTask<JSONObject> task = new FutureTask<JSONObject>(exchange);
		new Thread(task).start();
		try {
			return task.get();
		} catch (ExecutionException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}

	static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	static JSONObject read(HttpURLConnection connection) throws Exception {
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			body.write(buffer, 0, n);
		}
		in.close();
		connection.disconnect();
		return new JSONObject(body.toString("UTF-8"));
	}
}
