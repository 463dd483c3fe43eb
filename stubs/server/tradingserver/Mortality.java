/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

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
			return reply("Item", items(dbName, request.getString("Vehicle_no"), null, "bird"));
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
}
