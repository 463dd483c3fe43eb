/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * Report: the admin reports' figures, summed from the stock movements the screens stored (purchases,
 * bird and chicken sales, dead birds) by day, month and year, optionally for one party, and the
 * parties' lists and outstanding amounts from the seed and the ledger.
 */
class Report extends Servlet {
	static final List<String> PURCHASES = Arrays.asList("purchase");
	static final List<String> SALES = Arrays.asList("bird sale", "chicken sale");
	static final List<String> DEATHS = Arrays.asList("mortality", "daily");

	Report(Store store) {
		super(store);
	}

	JSONObject answer(JSONObject request) throws Exception {
		String action = request.getString("Report");
		String dbName = request.optString("dbName");
		String party = request.optString("Supplier");
		if (action.equals("Supplier")) {
			List<JSONObject> suppliers = objects(store.master(dbName, "suppliers"));
			return reply("Supplier", rows(suppliers, "$") + "::" + suppliers.size());
		}
		if (action.equals("Customer")) {
			List<JSONObject> customers = objects(store.master(dbName, "customers"));
			return reply("Customer", rows(customers, "$") + "::" + customers.size());
		}
		if (action.equals("Get_Customer")) {
			List<JSONObject> customers = objects(store.master(dbName, "customers"));
			return reply("CashReport", rows(customers, "$:$") + "#" + customers.size());
		}
		if (action.equals("OutstandingAmt"))
			return reply("SaleReport", format("%.2f", store.balance(dbName, party)));
		if (action.equals("Get_Purchase_Year") || action.equals("Get_Sale_Year")) {
			List<String> kinds = action.equals("Get_Sale_Year") ? SALES : PURCHASES;
			String years = years(dbName, kinds);
			return reply(kinds == SALES ? "SaleReport" : "PurchaseReport", years.equals("EMPTY") ? years
					: years + totals(dbName, kinds, "", "d", LocalDate.now(Store.clock).toString(), false));
		}
		if (action.equals("Get_Mort_Year")) {
			String years = years(dbName, DEATHS);
			if (years.equals("EMPTY"))
				return reply("MortalityReport", years);
			String yesterday = LocalDate.now(Store.clock).minusDays(1).toString();
			return reply("MortalityReport", years + "#" + deaths(dbName, "d", yesterday) + "#"
					+ deaths(dbName, "d", LocalDate.now(Store.clock).toString()));
		}
		String period = action.startsWith("Daily") ? "d" : action.startsWith("Monthly") ? "m" : "y";
		String when;
		if (period.equals("d"))
			when = LocalDate.parse(request.getString("Date").trim(), DateTimeFormatter.ofPattern("d/M/yyyy")).toString();
		else if (period.equals("m"))
			when = request.optString("Year", String.valueOf(LocalDate.now(Store.clock).getYear())) + "-"
					+ format("%02d", request.getInt("Month"));
		else
			when = request.optString("Select_year", String.valueOf(LocalDate.now(Store.clock).getYear()));
		if (action.endsWith("Purchase"))
			return reply("PurchaseReport", totals(dbName, PURCHASES, party, period, when, false).substring(1));
		if (action.endsWith("Sale"))
			return reply("SaleReport", totals(dbName, SALES, party, period, when, true).substring(1));
		if (action.endsWith("Mortality"))
			return reply("MortalityReport", deaths(dbName, period, when));
		throw new IllegalArgumentException("Unknown Report action " + action);
	}

	/** Whether a stored date falls on the day, in the month (yyyy-MM) or year (yyyy) asked for. */
	static boolean within(String date, String period, String when) {
		return period.equals("d") ? date.equals(when) : date.startsWith(when + "-");
	}

	/** The bird-lot movements of the given kinds, optionally for one party. */
	List<JSONObject> moves(String dbName, List<String> kinds, String party) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject move : store.list("move", dbName)) {
			if (kinds.contains(move.getString("kind")) && (party.isEmpty() || move.getString("party").equals(party))
					&& !store.lot(move.getString("lot")).getString("kind").matches("feed|medicine"))
				found.add(move);
		}
		return found;
	}

	/** "\n<year>..." newest first, then "$<count>"; "EMPTY" when nothing of those kinds is stored. */
	String years(String dbName, List<String> kinds) throws Exception {
		TreeSet<String> years = new TreeSet<String>();
		for (JSONObject move : moves(dbName, kinds, ""))
			years.add(move.getString("date").substring(0, 4));
		if (years.isEmpty())
			return "EMPTY";
		StringBuilder rows = new StringBuilder();
		for (String year : years.descendingSet())
			rows.append("\n").append(year);
		return rows + "$" + years.size();
	}

	/** "#<weight>#<birds>#<average weight>#<average rate>", and "#<amount>" when asked, over a period. */
	String totals(String dbName, List<String> kinds, String party, String period, String when, boolean amount)
			throws Exception {
		double weight = 0, birds = 0, value = 0;
		for (JSONObject move : moves(dbName, kinds, party)) {
			if (within(move.getString("date"), period, when)) {
				weight += Math.abs(move.getDouble("weight"));
				birds += Math.abs(move.getDouble("qty"));
				value += move.getDouble("amount");
			}
		}
		return "#" + format("%.2f", weight) + "#" + format("%.0f", birds) + "#" + format("%.2f", birds == 0 ? 0 : weight / birds)
				+ "#" + format("%.2f", weight == 0 ? 0 : value / weight) + (amount ? "#" + format("%.2f", value) : "");
	}

	/** The birds that died over a period, from mortality and daily entries. */
	String deaths(String dbName, String period, String when) throws Exception {
		double birds = 0;
		for (JSONObject move : moves(dbName, DEATHS, "")) {
			if (within(move.getString("date"), period, when))
				birds -= move.getDouble("qty");
		}
		return format("%.0f", birds);
	}

	static String format(String pattern, Object value) {
		return String.format(Locale.ROOT, pattern, value);
	}
}
