/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/** Reads the JSON object the app posts (none for a GET) and answers a JSON object. */
abstract class Servlet implements HttpHandler {
	final Store store;

	Servlet(Store store) {
		this.store = store;
	}

	abstract JSONObject answer(JSONObject request) throws Exception;

	public void handle(HttpExchange exchange) throws IOException {
		try {
			JSONObject request = null;
			if ("POST".equals(exchange.getRequestMethod())) {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				in.transferTo(body);
				request = new JSONObject(body.toString("UTF-8"));
			}
			JSONObject reply;
			synchronized (store) {
				reply = answer(request);
			}
			TradingServer.send(exchange, reply.toString().getBytes("UTF-8"), "application/json");
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		}
	}

	static JSONObject reply(String field, Object value) throws Exception {
		return new JSONObject().put(field, value);
	}

	/** A line "\n<name><separator><id>" for each entry of a list, the first line left empty as the app skips it. */
	static String rows(List<JSONObject> list, String separator) throws Exception {
		StringBuilder rows = new StringBuilder();
		for (JSONObject entry : list)
			rows.append("\n").append(entry.getString("name")).append(separator).append(entry.getString("id"));
		return rows.toString();
	}

	static List<JSONObject> objects(JSONArray array) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++)
			list.add(array.getJSONObject(i));
		return list;
	}
}
