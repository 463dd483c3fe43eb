/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import java.util.List;

import org.json.JSONObject;

/**
 * BirdsSale: the lists the bird sale form picks from (payment modes, customers, agents, vouchers, the
 * batches and live-bird lots at a vehicle or godown), a customer's pending amount, the sale itself (birds
 * out of their lot, the amount receivable from the customer, an advance received into a payment mode,
 * the agent's commission payable) and the invoice of the employee's latest sale.
 */
class BirdsSale extends Servlet {
	static final String KIND = "birdSale";

	BirdsSale(Store store) {
		super(store);
	}

	JSONObject answer(JSONObject request) throws Exception {
		String action = request.getString("2");
		String dbName = request.getString("1");
		String empId = request.optString("3");
		if (action.equals("GetPaymentMode"))
			return list("PaymentMode", dbName, "paymentModes");
		if (action.equals("Agent")) {
			if (!store.allowed(dbName, empId, "BirdsSale"))
				return reply("Agent", "false");
			List<JSONObject> customers = objects(store.master(dbName, "customers"));
			List<JSONObject> agents = objects(store.master(dbName, "agents"));
			return reply("Agent", rows(customers, "$") + "#" + customers.size() + ";;" + rows(agents, "$") + "#"
					+ agents.size() + ";;" + vouchers(dbName, "birdSale"));
		}
		if (action.equals("VoucherId"))
			return reply("voucher", vouchers(dbName, "birdSale"));
		if (action.equals("Batch"))
			return reply("Batch", batches(dbName, request.getString("Vehicle"), "bird"));
		if (action.equals("Items"))
			return reply("Item", items(dbName, request.getString("Vehicle_no"), request.optString("BatchNo"), "bird"));
		if (action.equals("PendingAmt")) {
			String pending = String.valueOf(store.balance(dbName, request.getString("Trader_ID")));
			return reply("pendingAmount", pending + "##" + pending);
		}
		if (action.equals("InsertBirdSale"))
			return reply("sale", insert(dbName, empId, request.getString("Data").split("#:#", -1)));
		if (action.equals("GetSalePrint"))
			return reply("SalePrint", print(dbName, empId));
		throw new IllegalArgumentException("Unknown BirdsSale action " + action);
	}

	/**
	 * Stores a sale (the 20 fields the form sends) and answers its bill number, or FAIL for an unknown
	 * customer, agent or payment mode, a lot that is not an open bird lot of this tenant, or more birds
	 * or kilograms than the lot holds.
	 */
	String insert(String dbName, String empId, String[] data) throws Exception {
		String customer = data[0], agent = data[1], stockId = data[12], payLedger = data[13];
		double qty = Double.parseDouble(data[3]), weight = Double.parseDouble(data[4]);
		double amount = Double.parseDouble(data[6]), advance = Double.parseDouble(data[14]);
		double commission = agent.equals("NULL") ? 0 : Double.parseDouble(data[2]);
		JSONObject lot = store.lot(stockId);
		if (store.find(dbName, "customers", customer) == null
				|| (!agent.equals("NULL") && store.find(dbName, "agents", agent) == null)
				|| (advance > 0 && store.find(dbName, "paymentModes", payLedger) == null) || lot == null
				|| !lot.getString("dbName").equals(dbName) || !lot.getString("kind").equals("bird")
				|| lot.getBoolean("closed") || qty > store.total(lot, "qty") || weight > store.total(lot, "weight"))
			return "FAIL";
		String bill = "BS-" + (store.list(KIND, dbName).size() + 1);
		JSONObject sale = new JSONObject().put("dbName", dbName).put("emp", empId).put("bill", bill)
				.put("customer", customer).put("agent", agent).put("commission", commission).put("qty", qty)
				.put("weight", weight).put("discount", data[5]).put("amount", amount).put("avgSize", data[7])
				.put("rate", Double.parseDouble(data[8])).put("km", data[9]).put("vehicle", data[10])
				.put("prevKm", data[11]).put("lot", stockId).put("payLedger", payLedger).put("advance", advance)
				.put("voucher", data[15]).put("last", data[16]).put("item", data[17]).put("batch", data[18])
				.put("refNo", data[19]);
		store.add(KIND, sale);
		store.move(lot, "bird sale", -qty, -weight, amount, customer, empId).put("rate", sale.getDouble("rate"))
				.put("bill", bill);
		store.post(dbName, customer, "sale", amount, bill);
		if (advance > 0) {
			store.post(dbName, customer, "advance", -advance, bill);
			store.post(dbName, payLedger, "advance", advance, bill);
		}
		// The commission is entered per kilogram sold.
		if (commission > 0)
			store.post(dbName, agent, "commission", commission * weight, bill);
		if (data[16].equals("YES"))
			lot.put("closed", true);
		return bill;
	}

	/** The invoice of the employee's latest sale: company, customer, bill, payment, item figures, outstanding. */
	String print(String dbName, String empId) throws Exception {
		JSONObject sale = null;
		for (JSONObject entry : store.list(KIND, dbName)) {
			if (entry.getString("emp").equalsIgnoreCase(empId))
				sale = entry;
		}
		if (sale == null)
			return "";
		JSONObject company = store.database(dbName).getJSONObject("company");
		String customer = sale.getString("customer");
		JSONObject mode = store.find(dbName, "paymentModes", sale.getString("payLedger"));
		String[] fields = { company.getString("name"), company.getString("address1"), company.getString("address2"),
				company.getString("contact"), store.find(dbName, "customers", customer).getString("name"),
				sale.getString("bill"), mode == null ? "Credit" : mode.getString("name"),
				store.lot(sale.getString("lot")).getString("itemName"), String.valueOf(Math.round(sale.getDouble("qty"))),
				String.valueOf(sale.getDouble("rate")), String.valueOf(sale.getDouble("amount")),
				String.valueOf(store.balance(dbName, customer)), String.valueOf(sale.getDouble("amount")) };
		return String.join("#", fields);
	}
}
