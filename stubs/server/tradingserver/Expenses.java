/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Expenses: a vehicle's ledger and the expense heads (the seed's and those added through "Other"), the
 * payment modes with their balances, and the expense itself: paid from a payment mode, so it is posted
 * as money out of that mode's ledger ("expense"), which lowers the balance the next form shows.
 */
class Expenses extends Servlet {
	static final String HEAD = "expenseHead";

	Expenses(Store store) {
		super(store);
	}

	JSONObject answer(JSONObject request) throws Exception {
		String action = request.getString("Expense");
		String dbName = request.getString("dbName");
		String empId = request.optString("Empid");
		if (action.equals("GetVehicle")) {
			if (!store.allowed(dbName, empId, "Expenses"))
				return reply("Vehicle", "false");
			String ledger = vehicleLedger(dbName, request.optString("Vehicle_no"));
			if (ledger == null)
				return reply("Vehicle", "EMPTY");
			List<JSONObject> heads = heads(dbName);
			return reply("Vehicle", ledger + "#" + rows(heads, "$") + ":" + heads.size());
		}
		if (action.equals("GetPaymentMode")) {
			List<JSONObject> modes = objects(store.master(dbName, "paymentModes"));
			StringBuilder rows = new StringBuilder();
			for (JSONObject mode : modes)
				rows.append("\n").append(mode.getString("id")).append("#").append(mode.getString("name")).append("$")
						.append(store.balance(dbName, mode.getString("id"))).append(":")
						.append(mode.getString("overdraft"));
			return reply("PaymentMode", rows + ";" + modes.size());
		}
		if (action.equals("InsertExpense")) {
			String vehicleLedger = request.optString("Vehi_Ledger_ID");
			JSONObject mode = store.find(dbName, "paymentModes", request.optString("PaymentID"));
			if (!store.allowed(dbName, empId, "Expenses") || vehicleLedger.isEmpty() || mode == null)
				return reply("Insert", "false");
			JSONObject head = head(dbName, request.optString("ExpenseId"));
			if (head == null)
				return reply("Insert", "FAIL");
			String newExpense = request.optString("NewExpense", "null");
			if (!newExpense.equals("null")) {
				for (JSONObject known : heads(dbName)) {
					if (known.getString("name").equalsIgnoreCase(newExpense.trim()))
						return reply("Insert", "FAIL");
				}
				head = new JSONObject().put("dbName", dbName).put("id", "EX" + (heads(dbName).size() + 100))
						.put("name", newExpense.trim());
				store.add(HEAD, head);
			}
			double amount = Double.parseDouble(request.getString("Amount"));
			store.post(dbName, mode.getString("id"), "expense", -amount, vehicleLedger).put("emp", empId)
					.put("expense", head.getString("id")).put("expenseName", head.getString("name"));
			return reply("Insert", "SUCCESS");
		}
		throw new IllegalArgumentException("Unknown Expense action " + action);
	}

	/** A vehicle's ledger id (the vehicle number), for the seed's vehicles and any vehicle entered at km entry; else null. */
	String vehicleLedger(String dbName, String vehicle) throws Exception {
		List<String> vehicles = new ArrayList<String>();
		JSONArray seeded = store.master(dbName, "vehicles");
		for (int i = 0; i < seeded.length(); i++)
			vehicles.add(seeded.getString(i));
		for (JSONObject km : store.list(Kilometer.KIND, dbName))
			vehicles.add(km.optString("Vehicle"));
		for (String known : vehicles) {
			if (!vehicle.isEmpty() && known.equalsIgnoreCase(vehicle))
				return known;
		}
		return null;
	}

	/** The seed's expense heads, then those added as "Other". */
	List<JSONObject> heads(String dbName) throws Exception {
		List<JSONObject> heads = objects(store.master(dbName, "expenseHeads"));
		heads.addAll(store.list(HEAD, dbName));
		return heads;
	}

	JSONObject head(String dbName, String id) throws Exception {
		for (JSONObject head : heads(dbName)) {
			if (head.getString("id").equalsIgnoreCase(id))
				return head;
		}
		return null;
	}
}
