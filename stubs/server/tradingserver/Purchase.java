/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Purchase: the lists the purchase form picks from, a supplier's pending amount, the division-out
 * entries a vehicle or godown may receive, and the purchase itself: birds into a new stock lot and the
 * amount payable to the supplier (a division-in takes the birds in and marks the entry received).
 */
class Purchase extends Servlet {

	Purchase(Store store) {
		super(store);
	}

	JSONObject answer(JSONObject request) throws Exception {
		String action = request.getString("Purchase");
		String dbName = request.getString("dbName");
		String empId = request.optString("Empid", request.optString("emp_id", request.optString("super_id")));
		if (action.equals("GetVoucher")) {
			if (!store.allowed(dbName, empId, "Purchase"))
				return reply("GetVoucher", "false");
			return reply("GetVoucher", vouchers(dbName, "purchase"));
		}
		if (action.equals("Supplier"))
			return list("Supplier", dbName, "suppliers");
		if (action.equals("Agent"))
			return list("Agent", dbName, "agents");
		if (action.equals("Transpoter"))
			return list("transpoterList", dbName, "transporters");
		if (action.equals("PendingAmt"))
			return reply("pendingAmount", String.valueOf(store.balance(dbName, request.getString("Trader_ID"))));
		if (action.equals("Batch")) {
			String branch = store.employee(dbName, empId).getString("branch");
			StringBuilder rows = new StringBuilder();
			int count = 0;
			for (JSONObject batch : objects(store.master(dbName, "batches"))) {
				if (batch.getString("branch").equals(branch)) {
					rows.append("\n").append(batch.getString("no"));
					count++;
				}
			}
			return reply("Batch", rows + "#:#" + count);
		}
		if (action.equals("Birds")) {
			List<JSONObject> birds = objects(store.master(dbName, "birds"));
			return reply("Birds", rows(birds, "$") + "\nn" + birds.size());
		}
		if (action.equals("GetModuleOutID")) {
			StringBuilder rows = new StringBuilder();
			List<JSONObject> pending = pendingDivisionOuts(dbName, request.getString("Vehicle_no"));
			for (JSONObject out : pending)
				rows.append("\n").append(out.getString("id")).append(">").append(out.getString("ref")).append(">")
						.append(out.getString("module")).append(">").append(out.getString("saleFlag")).append(">")
						.append(out.getString("branch"));
			return reply("ModuleOutId", rows + "#:#" + pending.size());
		}
		if (action.equals("GetModuleOutDetails")) {
			JSONObject out = store.find(dbName, "divisionOuts", request.getString("Id"));
			JSONObject item = store.find(dbName, "birds", out.getString("item"));
			double amount = out.getDouble("weight") * out.getDouble("rate");
			return reply("ModuleOutDetails", item.getString("name") + "#:#" + out.getDouble("weight") + "#:#"
					+ out.getInt("qty") + "#:#" + out.getDouble("rate") + "#:#" + item.getString("id") + "#:#" + amount);
		}
		if (action.equals("InsertPurchase")) {
			String divisionOut = request.optString("Id");
			String trader = request.optString("Trader");
			JSONObject item = store.find(dbName, "birds", request.optString("itemId"));
			if (item == null || (divisionOut.isEmpty() && store.find(dbName, "suppliers", trader) == null))
				return reply("value2", "FAIL");
			store.add("purchase", request);
			String branch = store.employee(dbName, request.getString("super_id")).getString("branch");
			JSONObject lot = store.lot(dbName, request.getString("Vehical"), branch, request.optString("Batch"),
					item.getString("id"), item.getString("name"), "bird");
			double amount = request.getDouble("netRs");
			if (!divisionOut.isEmpty()) {
				store.move(lot, "transfer in", request.getDouble("TotalQty"), request.getDouble("TotalWt"), amount,
						divisionOut, request.getString("super_id"));
				return reply("value2", "SUCCESS");
			}
			store.move(lot, "purchase", request.getDouble("TotalQty"), request.getDouble("TotalWt"), amount, trader,
					request.getString("super_id")).put("rate", request.getDouble("Rate"));
			store.post(dbName, trader, "purchase", amount, lot.getString("id"));
			return reply("value2", "SUCCESS");
		}
		throw new IllegalArgumentException("Unknown Purchase action " + action);
	}

	/** A master list as "\n<name>$<id>" rows and "#<count>"; "Empty" where the seed has none and the form reads that. */
	JSONObject list(String field, String dbName, String key) throws Exception {
		if (store.master(dbName, key).length() == 0 && !field.equals("Supplier"))
			return reply(field, "Empty");
		return super.list(field, dbName, key);
	}

	/** The division-out entries addressed to a vehicle or godown that no Division-In purchase has received. */
	List<JSONObject> pendingDivisionOuts(String dbName, String location) throws Exception {
		List<JSONObject> pending = new ArrayList<JSONObject>();
		for (JSONObject out : objects(store.master(dbName, "divisionOuts"))) {
			boolean received = false;
			for (JSONObject purchase : store.list("purchase", dbName))
				received |= purchase.optString("Id").equals(out.getString("id"));
			if (!received && out.getString("to").equalsIgnoreCase(location))
				pending.add(out);
		}
		return pending;
	}
}
