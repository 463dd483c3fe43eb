/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The data every servlet shares: the seed's master data, and each entry the app posts, kept by kind
 * with the server's date of the day it was stored. Two kinds are read by every screen and report:
 * stock lots ("lot": a quantity of one item at one vehicle or godown, branch and batch, with the
 * movements "move" that add to it or take from it) and the ledger ("ledger": signed amounts per party,
 * so a party's balance is their sum: purchases payable to a supplier, sales receivable from a customer
 * less its receipts, a payment mode's money in less its money out).
 */
public class Store {
	/** The server's clock; a run may set it back to store entries of an earlier day. */
	public static Clock clock = Clock.systemDefaultZone();

	final JSONObject seed;
	final Map<String, List<JSONObject>> entries = new HashMap<String, List<JSONObject>>();

	Store(String seedFile) throws Exception {
		seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), "UTF-8"));
		JSONObject databases = seed.getJSONObject("databases");
		for (Iterator<String> names = databases.keys(); names.hasNext();) {
			String dbName = names.next();
			for (String key : new String[] { "customers", "paymentModes" }) {
				JSONArray parties = databases.getJSONObject(dbName).getJSONArray(key);
				for (int i = 0; i < parties.length(); i++) {
					JSONObject party = parties.getJSONObject(i);
					post(dbName, party.getString("id"), "opening", party.getDouble("opening"), "");
				}
			}
			// The feed and medicine stock a tenant holds when the stand-in starts, dated as the seed gives it.
			JSONObject database = databases.getJSONObject(dbName);
			for (int i = 0; i < database.getJSONArray("openingStock").length(); i++) {
				JSONObject opening = database.getJSONArray("openingStock").getJSONObject(i);
				String kind = opening.getString("kind");
				JSONObject item = find(dbName, kind.equals("feed") ? "feeds" : "medicines", opening.getString("item"));
				JSONObject lot = lot(dbName, opening.getString("location"), opening.getString("branch"),
						opening.getString("batch"), item.getString("id"), item.getString("name"), kind);
				move(lot, "opening", opening.getDouble("qty"), 0, 0, "", "").put("date", opening.getString("date"));
			}
		}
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

	/** A master list of a tenant's seed (items, suppliers, customers ...). */
	JSONArray master(String dbName, String key) throws Exception {
		return database(dbName).getJSONArray(key);
	}

	/** The seed entry of a master list with the given id, or null. */
	JSONObject find(String dbName, String key, String id) throws Exception {
		JSONArray list = master(dbName, key);
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).optString("id").equalsIgnoreCase(id))
				return list.getJSONObject(i);
		}
		return null;
	}

	/** Whether the seed lets an employee use a form (a servlet name); unknown employees may not. */
	boolean allowed(String dbName, String empId, String form) throws Exception {
		JSONObject employee = employee(dbName, empId);
		if (employee == null)
			return false;
		JSONArray deny = employee.optJSONArray("deny");
		for (int i = 0; deny != null && i < deny.length(); i++) {
			if (deny.getString(i).equals(form))
				return false;
		}
		return true;
	}

	/** Opens a new stock lot of an item at a vehicle or godown; kind is bird, chicken, feed or medicine. */
	JSONObject lot(String dbName, String location, String branch, String batch, String itemId, String itemName,
			String kind) throws Exception {
		JSONObject lot = new JSONObject().put("dbName", dbName).put("id", "S" + (list("lot").size() + 1001))
				.put("location", location).put("branch", branch).put("batch", batch).put("item", itemId)
				.put("itemName", itemName).put("kind", kind).put("closed", false);
		add("lot", lot);
		return lot;
	}

	/** The lot with that id, or null. */
	JSONObject lot(String id) throws Exception {
		for (JSONObject lot : list("lot")) {
			if (lot.getString("id").equals(id))
				return lot;
		}
		return null;
	}

	/** The open lots of a kind at a location (any when null), of a batch (any when null or empty) that still hold stock. */
	List<JSONObject> lots(String dbName, String location, String batch, String kind) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject lot : list("lot", dbName)) {
			if (lot.getString("kind").equals(kind) && !lot.getBoolean("closed")
					&& (location == null || lot.getString("location").equalsIgnoreCase(location))
					&& (batch == null || batch.isEmpty() || lot.getString("batch").equals(batch))
					&& (total(lot, "qty") > 0 || total(lot, "weight") > 0))
				found.add(lot);
		}
		return found;
	}

	/**
	 * Records a movement of stock into a lot (positive qty and weight) or out of it (negative), of a kind
	 * such as purchase, crossing in, crossing out, mortality, bird sale; the caller may add fields to it.
	 */
	JSONObject move(JSONObject lot, String kind, double qty, double weight, double amount, String party,
			String empId) throws Exception {
		JSONObject move = new JSONObject().put("dbName", lot.getString("dbName")).put("lot", lot.getString("id"))
				.put("kind", kind).put("qty", qty).put("weight", weight).put("amount", amount)
				.put("party", party).put("emp", empId);
		add("move", move);
		return move;
	}

	/** The movements of a lot, oldest first. */
	List<JSONObject> moves(JSONObject lot) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject move : list("move")) {
			if (move.getString("lot").equals(lot.getString("id")))
				found.add(move);
		}
		return found;
	}

	/** What a lot holds now: the sum of its movements' qty or weight. */
	double total(JSONObject lot, String field) throws Exception {
		double sum = 0;
		for (JSONObject move : moves(lot))
			sum += move.getDouble(field);
		return sum;
	}

	/** Posts a signed amount to a party's ledger account; the caller may add fields to it. */
	JSONObject post(String dbName, String party, String kind, double amount, String ref) throws Exception {
		JSONObject entry = new JSONObject().put("dbName", dbName).put("party", party).put("kind", kind)
				.put("amount", amount).put("ref", ref);
		add("ledger", entry);
		return entry;
	}

	/** A party's ledger balance: the sum of its entries. */
	double balance(String dbName, String party) throws Exception {
		double sum = 0;
		for (JSONObject entry : list("ledger", dbName)) {
			if (entry.getString("party").equalsIgnoreCase(party))
				sum += entry.getDouble("amount");
		}
		return sum;
	}

	/** Stores an entry of a kind, stamped with today's date and the time. */
	void add(String kind, JSONObject entry) throws Exception {
		entry.put("date", LocalDate.now(clock).toString());
		entry.put("time", LocalTime.now(clock).withNano(0).toString());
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
		return LocalDate.now(clock).toString().equals(entry.optString("date"));
	}
}
