/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * RegionDetails: regions (the seed's and those added by RegionMaster), the regional rate lists
 * (the latest rate of each region is its previous rate, and the region marked in the latest list
 * is the HO region), the customers, and the customers' rate differences per region.
 */
class RegionDetails extends Servlet {
	static final String REGION = "region";
	static final String RATE = "region rate";
	static final String CUSTOMER_RATE = "customer rate";

	RegionDetails(Store store) {
		super(store);
	}

	JSONObject answer(JSONObject request) throws Exception {
		String action = request.getString("Region");
		String dbName = request.getString("dbName");
		String empId = request.optString("Emp_id");
		boolean allowed = store.allowed(dbName, empId, "RegionDetails");
		if (action.equals("RegionMaster")) {
			if (!allowed)
				return reply("RegionMaster", "false");
			// The lists that show regions are split on these characters.
			String name = request.getString("RegionName").replaceAll("[$:#,;\\n\\r]", "").trim();
			if (name.isEmpty() || region(dbName, name) != null)
				return reply("RegionMaster", "FAIL");
			store.add(REGION, new JSONObject().put("dbName", dbName).put("emp", empId).put("name", name)
					.put("id", "R" + String.format("%02d", regions(dbName).size() + 1)));
			return reply("RegionMaster", "SUCCESS");
		}
		if (action.equals("getRegPriceDetails")) {
			if (!allowed)
				return reply("regionPriceList", "false");
			List<JSONObject> regions = regions(dbName);
			List<JSONObject> rates = store.list(RATE, dbName);
			String marked = "";
			for (JSONObject rate : rates) {
				if (rate.getInt("list") == rates.get(rates.size() - 1).getInt("list")
						&& rate.getString("identity").equals("1"))
					marked = rate.getString("region");
			}
			StringBuilder rows = new StringBuilder();
			for (JSONObject region : regions) {
				String rate = "0";
				for (JSONObject entry : rates) {
					if (entry.getString("region").equals(region.getString("id")))
						rate = entry.getString("rate");
				}
				rows.append("\n").append(region.getString("name")).append("$").append(region.getString("id"))
						.append("$").append(rate).append("$").append(region.getString("id").equals(marked) ? "1" : "0");
			}
			return reply("regionPriceList", rows + "<<" + regions.size());
		}
		if (action.equals("InsertRegPriceList")) {
			String[] rates = items(request.getString("Rate"));
			String[] ids = items(request.getString("Regionid"));
			String[] marks = items(request.getString("Identity"));
			if (!allowed || ids.length == 0 || rates.length != ids.length || marks.length != ids.length)
				return reply("InsertRegPriceList", "FAIL");
			for (int i = 0; i < ids.length; i++) {
				if (store.find(dbName, "regions", ids[i]) == null && stored(dbName, ids[i]) == null
						|| !(number(rates[i]) > 0))
					return reply("InsertRegPriceList", "FAIL");
			}
			int list = store.list(RATE).size();
			for (int i = 0; i < ids.length; i++)
				store.add(RATE, new JSONObject().put("dbName", dbName).put("emp", empId).put("list", list)
						.put("region", ids[i]).put("rate", rates[i]).put("identity", marks[i]));
			return reply("InsertRegPriceList", "SUCCESS");
		}
		if (action.equals("GetRegionList")) {
			List<JSONObject> regions = regions(dbName);
			return reply("regionList", rows(regions, "$") + "#" + regions.size());
		}
		if (action.equals("GetCustomerList")) {
			if (!allowed)
				return reply("customerList", "false");
			List<JSONObject> customers = objects(store.master(dbName, "customers"));
			return reply("customerList", rows(customers, "$") + "#" + customers.size());
		}
		if (action.equals("InsertCustPriceList")) {
			String region = request.optString("RegionID");
			String customer = request.optString("Cust_id");
			double difference = number(request.getString("Rate"));
			if (!allowed || Double.isNaN(difference) || store.find(dbName, "customers", customer) == null
					|| store.find(dbName, "regions", region) == null && stored(dbName, region) == null)
				return reply("InsertData", "FAIL");
			JSONObject entry = null;
			for (JSONObject old : store.list(CUSTOMER_RATE, dbName)) {
				if (old.getString("customer").equals(customer) && old.getString("region").equals(region))
					entry = old;
			}
			if (entry == null) {
				entry = new JSONObject().put("dbName", dbName).put("customer", customer).put("region", region);
				store.add(CUSTOMER_RATE, entry);
			}
			entry.put("difference", difference).put("emp", empId).put("date", LocalDate.now(Store.clock).toString());
			return reply("InsertData", "SUCCESS");
		}
		throw new IllegalArgumentException("Unknown Region action " + action);
	}

	/** The seed's regions of a tenant followed by those added through RegionMaster. */
	List<JSONObject> regions(String dbName) throws Exception {
		List<JSONObject> regions = new ArrayList<JSONObject>(objects(store.master(dbName, "regions")));
		regions.addAll(store.list(REGION, dbName));
		return regions;
	}

	/** The region of that name, case ignored, or null. */
	JSONObject region(String dbName, String name) throws Exception {
		for (JSONObject region : regions(dbName)) {
			if (region.getString("name").equalsIgnoreCase(name))
				return region;
		}
		return null;
	}

	/** A region added through RegionMaster with that id, or null. */
	JSONObject stored(String dbName, String id) throws Exception {
		for (JSONObject region : store.list(REGION, dbName)) {
			if (region.getString("id").equals(id))
				return region;
		}
		return null;
	}

	/** A number as typed, or NaN. */
	static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** The items of a list sent as its Java text, "[a, b]". */
	static String[] items(String list) {
		String inner = list.trim().replaceAll("^\\[|\\]$", "").trim();
		if (inner.isEmpty())
			return new String[0];
		String[] items = inner.split(",");
		for (int i = 0; i < items.length; i++)
			items[i] = items[i].trim();
		return items;
	}
}
