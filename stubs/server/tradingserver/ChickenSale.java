/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import java.util.List;

import org.json.JSONObject;

/**
 * ChickenSale: payment modes, customers with the chicken-sale vouchers, the chicken lots at a vehicle or
 * godown, a customer's pending amount, and the sale: chicken weight out of its lot, the amount receivable
 * from the customer and any advance paid into the chosen payment mode.
 */
class ChickenSale extends Servlet {
	static final String FORM = "ChickenSale";

	ChickenSale(Store store) {
		super(store);
	}

	JSONObject answer(JSONObject request) throws Exception {
		String dbName = request.getString("1");
		String action = request.getString("2");
		String empId = request.optString("3");
		if (action.equals("GetPaymentMode"))
			return list("PaymentMode", dbName, "paymentModes");
		if (action.equals("Trader")) {
			if (!store.allowed(dbName, empId, FORM))
				return reply("Trader", "false");
			List<JSONObject> customers = objects(store.master(dbName, "customers"));
			return reply("Trader", rows(customers, "$") + "#" + customers.size() + ";;" + vouchers(dbName, "chickenSale"));
		}
		if (action.equals("Items")) {
			List<JSONObject> lots = store.lots(dbName, request.getString("Vehicle_no"), null, "chicken");
			StringBuilder rows = new StringBuilder();
			for (JSONObject lot : lots)
				rows.append("\n").append(lot.getString("itemName")).append("$").append(lot.getString("item")).append("$")
						.append(lot.getString("id")).append("$").append(number(store.total(lot, "weight")));
			return reply("Item", rows + "<<" + lots.size());
		}
		if (action.equals("PendingAmt")) {
			String pending = String.valueOf(store.balance(dbName, request.getString("Trader_ID")));
			return reply("pendingAmount", pending + "##" + pending);
		}
		if (action.equals("InsertBirdSale")) {
			// Customer, weight, discount, amount, average size, rate, km, previous km, stock lot, payment
			// mode, advance, voucher.
			String[] data = request.getString("Data").split("#:#", -1);
			JSONObject customer = store.find(dbName, "customers", data[0]);
			JSONObject lot = store.lot(data[8]);
			double weight = Double.parseDouble(data[1]);
			double amount = Double.parseDouble(data[3]);
			double advance = Double.parseDouble(data[10]);
			JSONObject mode = store.find(dbName, "paymentModes", data[9]);
			if (!store.allowed(dbName, empId, FORM) || customer == null || lot == null
					|| !lot.getString("dbName").equals(dbName) || !lot.getString("kind").equals("chicken")
					|| lot.getBoolean("closed") || weight <= 0 || weight > store.total(lot, "weight") + 0.0005
					|| (advance > 0 && mode == null))
				return reply("sale", "FAIL");
			JSONObject entry = new JSONObject().put("dbName", dbName).put("emp", empId).put("Data", request.getString("Data"));
			store.add("chickenSale", entry);
			String bill = "CS" + store.list("chickenSale", dbName).size();
			store.move(lot, "chicken sale", 0, -weight, amount, customer.getString("id"), empId)
					.put("rate", Double.parseDouble(data[5])).put("bill", bill).put("voucher", data[11]);
			store.post(dbName, customer.getString("id"), "sale", amount, bill);
			if (advance > 0) {
				store.post(dbName, customer.getString("id"), "advance", -advance, bill);
				store.post(dbName, mode.getString("id"), "advance", advance, bill);
			}
			return reply("sale", bill);
		}
		throw new IllegalArgumentException("Unknown ChickenSale action " + action);
	}
}
