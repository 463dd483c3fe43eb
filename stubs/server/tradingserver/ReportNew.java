/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Report_new: what is payable (to suppliers and agents) and receivable (from customers), from the
 * ledger: each party's balance, and bill-wise each open bill (an amount posted to the party, less
 * what was paid or received against it, oldest bill first) with its days since the bill date.
 */
class ReportNew extends Servlet {
	static final String[] PAYABLE = { "suppliers", "agents" };
	static final String[] RECEIVABLE = { "customers" };

	ReportNew(Store store) {
		super(store);
	}

	JSONObject answer(JSONObject request) throws Exception {
		String action = request.getString("2");
		String dbName = request.getString("1");
		String[] side = request.optString("Code").equals("RECEIVE") ? RECEIVABLE : PAYABLE;
		if (action.equals("PayableAmt"))
			return reply("Report", format(sum(balances(dbName, PAYABLE))) + "::" + format(sum(balances(dbName, RECEIVABLE))));
		if (action.equals("PayableList")) {
			List<JSONObject> balances = balances(dbName, side);
			if (balances.isEmpty())
				return reply("Report", "EMPTY");
			StringBuilder rows = new StringBuilder();
			for (JSONObject balance : balances)
				rows.append("\n").append(balance.getString("name")).append("#").append(format(balance.getDouble("amount")));
			return reply("Report", rows + "::" + balances.size());
		}
		if (action.equals("B_PayableAmt"))
			return reply("Report", format(sum(bills(dbName, PAYABLE))) + "::" + format(sum(bills(dbName, RECEIVABLE))));
		if (action.equals("B_PayableAgewise")) {
			List<JSONObject> bills = bills(dbName, side);
			if (bills.isEmpty())
				return reply("Report", "EMPTY:::0");
			StringBuilder rows = new StringBuilder();
			for (JSONObject bill : bills)
				rows.append("\n").append(bill.getString("ref")).append("##").append(bill.getString("name")).append("##")
						.append(format(bill.getDouble("amount"))).append("##").append(bill.getLong("days"));
			return reply("Report", rows + ":::" + bills.size());
		}
		throw new IllegalArgumentException("Unknown Report_new action " + action);
	}

	/** The parties of the given master lists whose balance is not zero: name and amount. */
	List<JSONObject> balances(String dbName, String[] lists) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (String list : lists) {
			for (JSONObject party : objects(store.master(dbName, list))) {
				double balance = Math.round(store.balance(dbName, party.getString("id")) * 100) / 100.0;
				if (balance != 0)
					found.add(new JSONObject().put("name", party.getString("name")).put("amount", balance));
			}
		}
		return found;
	}

	/**
	 * The open bills of the parties of the given master lists, by party name then bill date: every
	 * amount posted to a party, less the amounts taken off it, oldest bill first.
	 */
	List<JSONObject> bills(String dbName, String[] lists) throws Exception {
		List<JSONObject> parties = new ArrayList<JSONObject>();
		for (String list : lists)
			parties.addAll(objects(store.master(dbName, list)));
		parties.sort((a, b) -> a.optString("name").compareToIgnoreCase(b.optString("name")));
		LocalDate today = LocalDate.now(Store.clock);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject party : parties) {
			List<JSONObject> bills = new ArrayList<JSONObject>();
			double paid = 0;
			for (JSONObject entry : store.list("ledger", dbName)) {
				if (!entry.getString("party").equalsIgnoreCase(party.getString("id")))
					continue;
				double amount = entry.getDouble("amount");
				if (amount < 0) {
					paid -= amount;
					continue;
				}
				String ref = entry.optString("ref");
				long days = ChronoUnit.DAYS.between(LocalDate.parse(entry.getString("date")), today);
				bills.add(new JSONObject().put("ref", ref.isEmpty() ? "Opening" : ref).put("name", party.getString("name"))
						.put("amount", amount).put("days", Math.max(0, days)));
			}
			for (JSONObject bill : bills) {
				double pending = bill.getDouble("amount") - paid;
				paid = Math.max(0, -pending);
				if (Math.round(pending * 100) > 0)
					found.add(bill.put("amount", pending));
			}
		}
		return found;
	}

	static double sum(List<JSONObject> list) throws Exception {
		double sum = 0;
		for (JSONObject entry : list)
			sum += entry.getDouble("amount");
		return sum;
	}

	static String format(double amount) {
		return Report.format("%.2f", amount);
	}
}
