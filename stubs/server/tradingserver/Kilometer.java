/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Kilometer: the godowns and vehicles of a tenant, a vehicle's last kilometre reading, whether a
 * vehicle is free today, and the opening-kilometre entries (InsertKm).
 */
class Kilometer extends Servlet {
	static final String KIND = "km";
	static final String HIRED = "HIRED VEHICLE";

	Kilometer(Store store) {
		super(store);
	}

	JSONObject answer(JSONObject request) throws Exception {
		String action = request.getString("Kilometer");
		String dbName = request.getString("dbName");
		JSONObject database = store.database(dbName);
		String superId = request.optString("super_id");
		String vehicle = request.optString("sup_vehicle");
		if (action.equals("getGodown")) {
			JSONArray godowns = database.getJSONArray("godowns");
			StringBuilder rows = new StringBuilder();
			for (int i = 0; i < godowns.length(); i++) {
				JSONObject godown = godowns.getJSONObject(i);
				rows.append("\n").append(godown.getString("name")).append("$:$").append(godown.getString("id"));
			}
			return reply("Godown", rows + "#" + godowns.length());
		}
		if (action.equals("GetVehicleList")) {
			JSONArray vehicles = database.getJSONArray("vehicles");
			StringBuilder rows = new StringBuilder();
			for (int i = 0; i < vehicles.length(); i++)
				rows.append("\n").append(vehicles.getString(i));
			rows.append("\n").append(HIRED);
			return reply("VehicleList", rows + ":" + (vehicles.length() + 1));
		}
		if (action.equals("getVehicle")) {
			JSONObject entry = todaysEntry(store, dbName, superId);
			JSONObject employee = store.employee(dbName, superId);
			if (entry != null)
				return reply("Vehicle", entry.getString("Vehicle"));
			return reply("Vehicle", employee == null ? "" : employee.getString("vehicle"));
		}
		if (action.equals("Valid_Kilometer")) {
			JSONObject last = null;
			for (JSONObject entry : store.list(KIND, dbName)) {
				if (entry.getString("Vehicle").equalsIgnoreCase(vehicle))
					last = entry;
			}
			if (last == null)
				return reply("Vehicle", "New Vehicle");
			return reply("Vehicle", vehicle + ":" + last.getString("kilometer"));
		}
		if (action.equals("ClosingKm")) {
			String free = "1";
			for (JSONObject entry : store.list(KIND, dbName)) {
				if (!vehicle.equals(HIRED) && Store.today(entry)
						&& entry.getString("Vehicle").equalsIgnoreCase(vehicle)
						&& !entry.getString("super_id").equalsIgnoreCase(superId))
					free = "0";
			}
			return reply("closingKM", free + "::" + database.getString("batch") + "::" + database.getString("fifo"));
		}
		if (action.equals("InsertKm")) {
			store.add(KIND, request);
			return reply("login1", "1");
		}
		throw new IllegalArgumentException("Unknown Kilometer action " + action);
	}

	/** The latest opening-kilometre entry an employee made today, or null. */
	static JSONObject todaysEntry(Store store, String dbName, String superId) throws Exception {
		JSONObject found = null;
		List<JSONObject> entries = store.list(KIND, dbName);
		for (JSONObject entry : entries) {
			if (Store.today(entry) && entry.optString("super_id").equalsIgnoreCase(superId))
				found = entry;
		}
		return found;
	}
}
