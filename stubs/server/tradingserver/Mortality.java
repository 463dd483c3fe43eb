/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import java.util.List;

import org.json.JSONObject;

/**
 * Mortality: the bird stock lots a vehicle or godown holds, and the dead birds entered against one
 * of them (InsertMortality), taken out of that lot.
 */
class Mortality extends Servlet {
	static final String KIND = "mortality";

	Mortality(Store store) {
		super(store);
	}

	JSONObject answer(JSONObject request) throws Exception {
		String action = request.getString("Mortality");
		String dbName = request.getString("dbName");
		if (action.equals("Items"))
			return reply("Item", items(store, dbName, request.getString("Vehicle_no"), null, "bird"));
		if (action.equals("InsertMortality")) {
			JSONObject lot = store.lot(request.optString("itemId"));
			double qty = request.getDouble("TotalQty");
			double weight = request.getDouble("Weight");
			if (!open(lot, dbName, request.getString("Vehical"), "bird") || qty <= 0 || qty > store.total(lot, "qty"))
				return reply("InsertMort", "FAIL");
			store.add(KIND, request);
			store.move(lot, KIND, -qty, -weight, 0, "", request.getString("Empid")).put("reason",
					request.optString("Reason"));
			if (request.optString("LastDC").equals("YES"))
				lot.put("closed", true);
			return reply("InsertMort", "SUCCESS");
		}
		throw new IllegalArgumentException("Unknown Mortality action " + action);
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

	/**
	 * The open lots of the kinds at a location (and batch) as "\n<item name>$:$<item id>$:$<lot id>$:$<qty>$:$<weight>"
	 * rows, then "<<<count><<<FIFO flag>".
	 */
	static String items(Store store, String dbName, String location, String batch, String... kinds) throws Exception {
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

	/** A figure without a trailing ".0" when it is whole. */
	static String number(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}
}
