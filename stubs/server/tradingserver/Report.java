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
		if (action.equals("getBranchForBirdStock") || action.equals("BirdStock_Report"))
			return reply(action, action.equals("BirdStock_Report") ? birdStock(request) : branches(dbName));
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

	/** The branches the bird stock report offers, all of them first: "\n<id>##<name>..." then "#:#<count>". */
	String branches(String dbName) throws Exception {
		List<JSONObject> branches = objects(store.master(dbName, "branches"));
		if (branches.isEmpty())
			return "EMPTY";
		StringBuilder rows = new StringBuilder("\n0##All Branches");
		for (JSONObject branch : branches)
			rows.append("\n").append(branch.getString("id")).append("##").append(branch.getString("name"));
		return rows + "#:#" + (branches.size() + 1);
	}

	/** Where each kind of bird movement goes in a bird stock line (its qty; the weight is next), and whether it takes birds out. */
	static int column(String kind) {
		switch (kind) {
		case "purchase": return 2;
		case "mortality": case "daily": return -5;
		case "crossing in": case "transfer in": return 7;
		case "crossing out": return -9;
		case "processing out": return -11;
		case "bird sale": return -13;
		default: return -16;
		}
	}

	/**
	 * The bird stock of each branch (the one asked for, or all) over a date range, from the movements
	 * of its bird lots: opening (all before the range), purchase, mortality, crossing in and out,
	 * processing, sale, shrinkage (any other movement) and closing, valued at the average rate of all
	 * purchases up to the end of the range; one "#:#"-separated line per branch, "::" the count and the column totals.
	 */
	String birdStock(JSONObject request) throws Exception {
		String dbName = request.getString("dbName");
		DateTimeFormatter form = DateTimeFormatter.ofPattern("d/M/yyyy");
		String from = LocalDate.parse(request.getString("FromDate").trim(), form).toString();
		String to = LocalDate.parse(request.getString("ToDate").trim(), form).toString();
		String selected = request.optString("branch");
		// qty and weight of: 0 opening, 2 purchase, 5 mortality, 7 crossing in, 9 crossing out, 11 processing,
		// 13 sale, 16 shrinkage, 18 closing; 4 purchase amount, 15 sale amount, 20 closing amount
		double[] total = new double[21];
		StringBuilder lines = new StringBuilder();
		int count = 0;
		boolean moved = false;
		double bought = 0, boughtWeight = 0;
		for (JSONObject move : moves(dbName, PURCHASES, "")) {
			if (move.getString("date").compareTo(to) <= 0) {
				bought += move.getDouble("amount");
				boughtWeight += move.getDouble("weight");
			}
		}
		for (JSONObject branch : objects(store.master(dbName, "branches"))) {
			if (!selected.isEmpty() && !selected.equals("0") && !selected.equals(branch.getString("id")))
				continue;
			double[] f = new double[21];
			for (JSONObject move : store.list("move", dbName)) {
				JSONObject lot = store.lot(move.getString("lot"));
				String date = move.getString("date");
				if (!lot.getString("kind").equals("bird") || !lot.getString("branch").equals(branch.getString("id"))
						|| date.compareTo(to) > 0)
					continue;
				moved = true;
				double qty = move.getDouble("qty"), weight = move.getDouble("weight");
				if (date.compareTo(from) < 0) {
					f[0] += qty;
					f[1] += weight;
					continue;
				}
				int column = column(move.getString("kind"));
				int sign = column < 0 ? -1 : 1;
				f[Math.abs(column)] += sign * qty;
				f[Math.abs(column) + 1] += sign * weight;
				if (column == 2 || column == -13)
					f[Math.abs(column) + 2] += Math.abs(move.getDouble("amount"));
			}
			for (int i = 0; i < 2; i++)
				f[18 + i] = f[i] + f[2 + i] + f[7 + i] - f[5 + i] - f[9 + i] - f[11 + i] - f[13 + i] - f[16 + i];
			f[20] = f[19] * (boughtWeight == 0 ? 0 : bought / boughtWeight);
			for (int i = 0; i < f.length; i++)
				total[i] += f[i];
			lines.append("\n").append(branch.getString("name"));
			for (int i = 0; i < f.length; i++)
				lines.append("#:#").append(figure(f, i));
			lines.append("#:#").append(rate(f[4], f[3])).append("#:#").append(rate(f[15], f[14]));
			count++;
		}
		if (!moved)
			return "EMPTY";
		StringBuilder totals = new StringBuilder();
		for (int i : new int[] { 1, 0, 3, 2, -1, 4, 6, 5, 8, 7, 10, 9, 14, 13, -2, 15, 17, 16, 19, 18, 20, 11, 12 })
			totals.append("::").append(i == -1 ? rate(total[4], total[3]) : i == -2 ? rate(total[15], total[14]) : figure(total, i));
		return lines + "::" + count + totals;
	}

	/** A bird stock figure: a qty as a whole number, a weight or amount with two decimals. */
	static String figure(double[] f, int i) {
		return format(Arrays.asList(0, 2, 5, 7, 9, 11, 13, 16, 18).contains(i) ? "%.0f" : "%.2f", f[i]);
	}

	static String rate(double amount, double weight) {
		return format("%.2f", weight == 0 ? 0 : amount / weight);
	}
}
