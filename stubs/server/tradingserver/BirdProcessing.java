/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import java.util.List;

import org.json.JSONObject;

/**
 * BirdProcessing: the chicken types, the batches and live-bird lots on a vehicle or godown, the target
 * godowns, and the processing itself: birds out of their lot and the chicken they give (its type and
 * weight) into a new chicken lot at the target godown.
 */
class BirdProcessing extends Servlet {
	static final String FORM = "BirdProcessing";

	BirdProcessing(Store store) {
		super(store);
	}

	JSONObject answer(JSONObject request) throws Exception {
		String dbName = request.getString("1");
		String action = request.getString("2");
		String empId = request.optString("3");
		if (action.equals("ChickenType")) {
			if (!store.allowed(dbName, empId, FORM))
				return reply("ChickenType", "false");
			List<JSONObject> types = objects(store.master(dbName, "chickenTypes"));
			return reply("ChickenType", rows(types, "$") + "##" + types.size());
		}
		if (action.equals("Batch"))
			return reply("Batch", batches(dbName, request.getString("Vehicle"), "bird"));
		if (action.equals("Items"))
			return reply("Item", items(dbName, request.getString("Vehicle_no"), request.optString("BatchNo"), "bird"));
		if (action.equals("GetTGodown")) {
			List<JSONObject> godowns = objects(store.master(dbName, "godowns"));
			return reply("TGodown", rows(godowns, "#") + ":" + godowns.size());
		}
		if (action.equals("InsertData")) {
			// Chicken type, qty, bird weight, chicken weight, rate, stock lot, item, last transaction, godown.
			String[] data = request.getString("Data").split("#:#", -1);
			JSONObject type = store.find(dbName, "chickenTypes", data[0]);
			JSONObject lot = store.lot(data[5]);
			JSONObject godown = store.find(dbName, "godowns", data[8]);
			double qty = Double.parseDouble(data[1]);
			double birdWeight = Double.parseDouble(data[2]);
			double chickenWeight = Double.parseDouble(data[3]);
			double rate = Double.parseDouble(data[4]);
			if (!store.allowed(dbName, empId, FORM) || type == null || godown == null || lot == null
					|| !lot.getString("dbName").equals(dbName) || !lot.getString("kind").equals("bird")
					|| lot.getBoolean("closed") || qty <= 0 || qty > store.total(lot, "qty")
					|| chickenWeight <= 0 || chickenWeight >= birdWeight)
				return reply("sale", "FAIL");
			JSONObject entry = new JSONObject().put("dbName", dbName).put("emp", empId).put("Data", request.getString("Data"))
					.put("BatchNo", request.optString("BatchNo"));
			store.add("processing", entry);
			double amount = chickenWeight * rate;
			store.move(lot, "processing out", -qty, -birdWeight, 0, godown.getString("id"), empId);
			JSONObject chicken = store.lot(dbName, godown.getString("id"), lot.getString("branch"), lot.getString("batch"),
					type.getString("id"), type.getString("name"), "chicken");
			store.move(chicken, "processing in", 0, chickenWeight, amount, lot.getString("id"), empId).put("rate", rate);
			if (data[7].equals("YES"))
				lot.put("closed", true);
			return reply("sale", String.valueOf(store.list("processing", dbName).size()));
		}
		throw new IllegalArgumentException("Unknown BirdProcessing action " + action);
	}
}
