/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import org.json.JSONObject;

/**
 * Receipt: the receipt vouchers, an employee's sales and receipts of the day, the customers, payment
 * modes and responsible persons, a customer's pending amount, and the receipt itself: money taken from
 * a customer ("receipt", less on the customer, with the employee and the phone's position the GPS
 * report reads) into a payment mode (more on that mode).
 */
class Receipt extends Servlet {

	Receipt(Store store) {
		super(store);
	}

	JSONObject answer(JSONObject request) throws Exception {
		String dbName = request.getString("1");
		String action = request.getString("2");
		String empId = request.optString("3");
		if (action.equals("GetVoucher")) {
			if (!store.allowed(dbName, empId, "Receipt"))
				return reply("GetVoucher", "false");
			return reply("GetVoucher", vouchers(dbName, "receipt"));
		}
		if (action.equals("SaleWt")) {
			double weight = 0, amount = 0, received = 0;
			for (JSONObject move : store.list("move", dbName)) {
				String kind = move.getString("kind");
				if (Store.today(move) && move.getString("emp").equalsIgnoreCase(empId)
						&& (kind.equals("bird sale") || kind.equals("chicken sale"))) {
					weight += Math.abs(move.getDouble("weight"));
					amount += Math.abs(move.getDouble("amount"));
				}
			}
			for (JSONObject entry : store.list("ledger", dbName)) {
				if (Store.today(entry) && entry.getString("kind").equals("receipt")
						&& entry.optString("emp").equalsIgnoreCase(empId)
						&& store.find(dbName, "customers", entry.getString("party")) != null)
					received -= entry.getDouble("amount");
			}
			return reply("sale", weight + "#" + amount + "#" + received);
		}
		if (action.equals("PartyName"))
			return list("Party", dbName, "customers");
		if (action.equals("GetPaymentMode"))
			return list("PaymentMode", dbName, "paymentModes");
		if (action.equals("ResponsiblePersonName"))
			return list("ResponsiblePersonName", dbName, "employees");
		if (action.equals("PendingAmt")) {
			String trader = request.getString("Trader_ID");
			double pending = 0;
			for (JSONObject entry : store.list("ledger", dbName)) {
				if (entry.getString("party").equalsIgnoreCase(trader) && !entry.getString("kind").equals("opening"))
					pending += entry.getDouble("amount");
			}
			return reply("pendingAmount", pending + "##" + store.balance(dbName, trader));
		}
		if (action.equals("InsertReceipt")) {
			String[] data = request.getString("Data").split("#:#", -1);
			String trader = data[0], payLedger = data[2], voucher = data[4];
			if (!store.allowed(dbName, empId, "Receipt") || store.find(dbName, "customers", trader) == null)
				return reply("receipt", "FAIL");
			double amount = Double.parseDouble(data[1]);
			store.post(dbName, trader, "receipt", -amount, voucher).put("emp", empId).put("payLedger", payLedger)
					.put("person", data[3]).put("latitude", Double.parseDouble(data[5]))
					.put("longitude", Double.parseDouble(data[6])).put("device", data[7])
					.put("cheque", request.optString("cheque_no"));
			if (store.find(dbName, "paymentModes", payLedger) != null)
				store.post(dbName, payLedger, "receipt", amount, voucher).put("emp", empId).put("from", trader);
			return reply("receipt", "SUCCESS");
		}
		throw new IllegalArgumentException("Unknown Receipt action " + action);
	}
}
