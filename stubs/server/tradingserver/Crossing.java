/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Crossing: the bird stock lots at a vehicle or godown (their batches, qty, weight and average size),
 * where birds may go (vehicles, godowns, branches, batches), and the crossing itself: birds out of a
 * source lot and into a new lot at the target vehicle or godown, branch and batch.
 */
class Crossing extends Servlet {

	Crossing(Store store) {
		super(store);
	}

	JSONObject answer(JSONObject request) throws Exception {
		String action = request.getString("2");
		String dbName = request.getString("1");
		String empId = request.getString("3");
		String source = request.optString("S_Vehicle", request.optString("T_Vehicle", request.optString("Vehicle")));
		if (action.equals("Batch"))
			return reply("Batch", batches(dbName, source, "bird"));
		if (action.equals("ToBatch")) {
			List<String> batches = new ArrayList<String>();
			for (JSONObject batch : objects(store.master(dbName, "batches"))) {
				if (!batch.getString("no").equals(request.getString("SrcBatchNo")))
					batches.add(batch.getString("no"));
			}
			return reply("Batch", lines(batches) + "#:#" + batches.size());
		}
		if (action.equals("GetQtyWtSize"))
			return reply("GetQtyWtSize", figures(store.lots(dbName, source, null, "bird")));
		if (action.equals("Item")) {
			if (!store.allowed(dbName, empId, "Crossing"))
				return reply("Item", "false");
			List<JSONObject> lots = store.lots(dbName, source, request.optString("SrcBatch"), "bird");
			StringBuilder rows = new StringBuilder();
			for (JSONObject lot : lots)
				rows.append("\n").append(lot.getString("itemName")).append("$").append(lot.getString("item"))
						.append("$").append(lot.getString("id")).append("$").append(number(store.total(lot, "qty")))
						.append("$").append(store.total(lot, "weight")).append("$").append(lot.getString("location"));
			return reply("Item", rows + "<<" + lots.size() + "<<" + store.database(dbName).getString("fifo"));
		}
		if (action.equals("GetTVehicle")) {
			StringBuilder rows = new StringBuilder();
			int count = 0;
			for (int i = 0; i < store.master(dbName, "vehicles").length(); i++) {
				String vehicle = store.master(dbName, "vehicles").getString(i);
				if (!vehicle.equalsIgnoreCase(source)) {
					rows.append("\n").append(vehicle).append("#").append(vehicle);
					count++;
				}
			}
			for (JSONObject godown : objects(store.master(dbName, "godowns"))) {
				if (!godown.getString("id").equalsIgnoreCase(source)) {
					rows.append("\n").append(godown.getString("name")).append("#").append(godown.getString("id"));
					count++;
				}
			}
			return reply("TVehicle", rows + ":" + count);
		}
		if (action.equals("GetTBranch")) {
			List<JSONObject> branches = objects(store.master(dbName, "branches"));
			return reply("TBranch", rows(branches, "#") + "::" + branches.size());
		}
		if (action.equals("TGetQtyWtSize")) {
			JSONObject lot = store.lot(request.getString("StockId"));
			List<JSONObject> lots = new ArrayList<JSONObject>();
			if (lot != null && lot.getString("dbName").equals(dbName) && lot.getString("location").equalsIgnoreCase(source))
				lots.add(lot);
			return reply("TGetQtyWtSize", figures(lots));
		}
		if (action.equals("InsertCrossing")) {
			String[] data = request.getString("Data").split("#:#", -1);
			JSONObject lot = store.lot(data[14]);
			double qty = Double.parseDouble(data[5]);
			double weight = Double.parseDouble(data[6]);
			if (lot == null || !lot.getString("dbName").equals(dbName) || lot.getBoolean("closed")
					|| !lot.getString("location").equalsIgnoreCase(data[0]) || !lot.getString("item").equals(data[8])
					|| store.find(dbName, "branches", data[10]) == null || data[13].isEmpty() || qty <= 0
					|| weight <= 0 || qty > store.total(lot, "qty") || weight > store.total(lot, "weight"))
				return reply("Insert", "FAIL");
			store.add("crossing", request);
			String batch = data[12].equals("NULL") ? "" : data[12];
			JSONObject target = store.lot(dbName, data[13], data[10], batch, lot.getString("item"),
					lot.getString("itemName"), "bird");
			store.move(lot, "crossing out", -qty, -weight, 0, data[13], empId);
			store.move(target, "crossing in", qty, weight, 0, data[0], empId).put("from", lot.getString("id"));
			if (data[9].equals("YES"))
				lot.put("closed", true);
			return reply("Insert", "SUCCESS");
		}
		throw new IllegalArgumentException("Unknown Crossing action " + action);
	}

	/** "<qty>$<weight>$<average size>" of what the lots hold together. */
	String figures(List<JSONObject> lots) throws Exception {
		double qty = 0, weight = 0;
		for (JSONObject lot : lots) {
			qty += store.total(lot, "qty");
			weight += store.total(lot, "weight");
		}
		double average = qty == 0 ? 0 : Math.round(weight / qty * 1000) / 1000.0;
		return number(qty) + "$" + weight + "$" + average;
	}
}
