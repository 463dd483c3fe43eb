/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import org.json.JSONObject;

/**
 * Supplier_Login: the GET probe answers READY with the app version it expects; the posts sign in
 * ("Daily") or count a postponed subscription renewal ("RenewCount").
 */
class SupplierLogin extends Servlet {

	SupplierLogin(Store store) {
		super(store);
	}

	JSONObject answer(JSONObject request) throws Exception {
		if (request == null)
			return reply("READY", "SUCCESS_" + store.version());
		if (request.optString("login").equals("RenewCount"))
			// Every subscription is held expired here, and a renewal is never granted.
			return reply("login", "0");
		String dbName = request.optString("dbName");
		JSONObject employee = store.employee(dbName, request.optString("Username"));
		if (employee == null || !employee.getString("password").equals(request.optString("Password")))
			return reply("login", "0");
		if (request.optInt("report_flag") == 1)
			return reply("login", "ALERT:" + employee.getInt("report"));
		if (request.optString("SelectedIDType").equals("Employee Login")
				&& employee.getString("role").equals("supervisor")
				&& Kilometer.todaysEntry(store, dbName, employee.getString("id")) == null)
			return reply("login", "20");
		return reply("login", "SUCCESS:1");
	}
}
