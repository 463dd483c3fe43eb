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

	/** A master list as "\n<name>$<id>" rows and "#<count>". */
	JSONObject list(String field, String dbName, String key) throws Exception {
		List<JSONObject> list = objects(store.master(dbName, key));
		return reply(field, rows(list, "$") + "#" + list.size());
	}

	/** A form's voucher series as "\n<name>><id>" rows and "#<count>". */
	String vouchers(String dbName, String form) throws Exception {
		List<JSONObject> vouchers = objects(store.database(dbName).getJSONObject("vouchers").getJSONArray(form));
		return rows(vouchers, ">") + "#" + vouchers.size();
	}

	/** The batches of the open lots of the kinds at a location, as "\n<batch>" rows and "#:#<count>". */
	String batches(String dbName, String location, String... kinds) throws Exception {
		List<String> batches = new ArrayList<String>();
		for (String kind : kinds) {
			for (JSONObject lot : store.lots(dbName, location, null, kind)) {
				if (!lot.getString("batch").isEmpty() && !batches.contains(lot.getString("batch")))
					batches.add(lot.getString("batch"));
			}
		}
		return lines(batches) + "#:#" + batches.size();
	}

	/**
	 * The open lots of the kinds at a location (and batch) as "\n<item name>$:$<item id>$:$<lot id>$:$<qty>$:$<weight>"
	 * rows, then "<<<count><<<FIFO flag>".
	 */
	String items(String dbName, String location, String batch, String... kinds) throws Exception {
		StringBuilder rows = new StringBuilder();
		int count = 0;
		for (String kind : kinds) {
			List<JSONObject> lots = store.lots(dbName, location, batch, kind);
			for (JSONObject lot : lots)
				rows.append("\n").append(lot.getString("itemName")).append("$:$").append(lot.getString("item"))
						.append("$:$").append(lot.getString("id")).append("$:$").append(number(store.total(lot, "qty")))
						.append("$:$").append(number(store.total(lot, "weight")));
			count += lots.size();
		}
		return rows + "<<" + count + "<<" + store.database(dbName).getString("fifo");
	}

	/** Whether a lot is an open one of this tenant, location and one of the kinds. */
	static boolean open(JSONObject lot, String dbName, String location, String... kinds) throws Exception {
		if (lot == null || lot.getBoolean("closed") || !lot.getString("dbName").equals(dbName)
				|| !lot.getString("location").equalsIgnoreCase(location))
			return false;
		for (String kind : kinds) {
			if (lot.getString("kind").equals(kind))
				return true;
		}
		return false;
	}

	/** A stock figure without the float noise that sums of movements leave, and without ".0" when whole. */
	static String number(double value) {
		value = Math.round(value * 1000) / 1000.0;
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	static String lines(List<String> list) {
		StringBuilder lines = new StringBuilder();
		for (String line : list)
			lines.append("\n").append(line);
		return lines.toString();
	}

	static List<JSONObject> objects(JSONArray array) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++)
			list.add(array.getJSONObject(i));
		return list;
	}
}
