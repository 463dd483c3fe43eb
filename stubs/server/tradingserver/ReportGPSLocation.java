/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.json.JSONObject;

/**
 * Report_GPSLocation: the employees whose name starts with a typed letter, and where an employee
 * stood when saving each receipt of a day (the position a receipt's ledger entry carries).
 */
class ReportGPSLocation extends Servlet {

	ReportGPSLocation(Store store) {
		super(store);
	}

	JSONObject answer(JSONObject request) throws Exception {
		String action = request.getString("2");
		String dbName = request.getString("1");
		if (action.equals("GetBranch")) {
			String word = request.getString("word").toLowerCase();
			StringBuilder rows = new StringBuilder();
			int count = 0;
			for (JSONObject employee : objects(store.master(dbName, "employees"))) {
				if (employee.getString("name").toLowerCase().startsWith(word)) {
					rows.append("\n").append(employee.getString("id")).append("#:#").append(employee.getString("name"));
					count++;
				}
			}
			return reply("gpsReport", rows + "\nn" + count);
		}
		if (action.equals("BranchDetails")) {
			String day = LocalDate.parse(request.getString("date"), DateTimeFormatter.ofPattern("yyyy/MM/dd")).toString();
			StringBuilder points = new StringBuilder();
			for (JSONObject entry : store.list("ledger", dbName)) {
				if (!entry.getString("kind").equals("receipt") || !entry.optString("emp").equalsIgnoreCase(request.getString("branch_id"))
						|| !entry.getString("date").equals(day) || entry.optDouble("latitude", 0) == 0
						|| entry.optDouble("longitude", 0) == 0)
					continue;
				JSONObject customer = store.find(dbName, "customers", entry.getString("party"));
				points.append(points.length() == 0 ? "" : "#").append(customer == null ? entry.getString("party") : customer.getString("name"))
						.append("^").append(entry.optDouble("latitude")).append("^").append(entry.optDouble("longitude"))
						.append("^").append(entry.getString("time"));
			}
			return reply("BranchDetails", points.length() == 0 ? "Empty" : points.toString());
		}
		throw new IllegalArgumentException("Unknown Report_GPSLocation action " + action);
	}
}
