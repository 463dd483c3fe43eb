package com.example.cf_trading_and;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Talks to the trading backend: every servlet takes a JSON object and answers one.
 */
public class HTTPPoster {
	static final int TIMEOUT = 15000;

	public static JSONObject doPost(String url, JSONObject json) throws Exception {
		HttpURLConnection connection = open(url);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		out.write(json.toString().getBytes("UTF-8"));
		out.close();
		return read(connection);
	}

	public static JSONObject executeHttpGet(String url) throws Exception {
		HttpURLConnection connection = open(url);
		connection.setRequestMethod("GET");
		return read(connection);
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
