/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The data every servlet shares: the seed's master data, and each entry the app posts, kept by kind
 * with the server's date of the day it was stored.
 */
public class Store {
	final JSONObject seed;
	final Map<String, List<JSONObject>> entries = new HashMap<String, List<JSONObject>>();

	Store(String seedFile) throws Exception {
		seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), "UTF-8"));
	}

	String version() throws Exception {
		return seed.getString("version");
	}

	/** A tenant's master data, or null for an unknown database name. */
	JSONObject database(String dbName) throws Exception {
		return seed.getJSONObject("databases").optJSONObject(dbName);
	}

	JSONObject employee(String dbName, String id) throws Exception {
		JSONObject database = database(dbName);
		if (database == null)
			return null;
		JSONArray employees = database.getJSONArray("employees");
		for (int i = 0; i < employees.length(); i++) {
			if (employees.getJSONObject(i).getString("id").equalsIgnoreCase(id))
				return employees.getJSONObject(i);
		}
		return null;
	}

	/** Stores an entry of a kind, stamped with today's date and the time. */
	void add(String kind, JSONObject entry) throws Exception {
		entry.put("date", LocalDate.now().toString());
		entry.put("time", LocalTime.now().withNano(0).toString());
		list(kind).add(entry);
	}

	List<JSONObject> list(String kind) {
		List<JSONObject> list = entries.get(kind);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			entries.put(kind, list);
		}
		return list;
	}

	/** The entries of a kind stored for a tenant, oldest first. */
	List<JSONObject> list(String kind, String dbName) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject entry : list(kind)) {
			if (dbName.equals(entry.optString("dbName")))
				found.add(entry);
		}
		return found;
	}

	static boolean today(JSONObject entry) throws Exception {
		return LocalDate.now().toString().equals(entry.optString("date"));
	}
}
