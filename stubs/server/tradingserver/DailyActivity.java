/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * DailyActivity: the batches with stock at a vehicle or godown, whether a batch's entry of the day is
 * done, its bird, feed and medicine lots, a feed's unit rules, and the day's entry itself (Insert):
 * dead birds out of their lot, and the feed and medicine used out of theirs.
 */
class DailyActivity extends Servlet {
	static final String KIND = "daily";

	DailyActivity(Store store) {
		super(store);
	}

	JSONObject answer(JSONObject request) throws Exception {
		String action = request.getString("2");
		String dbName = request.getString("1");
		String empId = request.optString("3");
		String batch = request.optString("Batch");
		String location = request.optString("Vehicle_no", request.optString("Vehicle", request.optString("Vehical")));
		if (action.equals("Batch")) {
			if (!store.allowed(dbName, empId, "DailyActivity"))
				return reply("Batch", "false");
			return reply("Batch", batches(dbName, location, "bird", "chicken", "feed", "medicine"));
		}
		if (action.equals("Flag"))
			return reply("Flag", flag(dbName, batch, location));
		if (action.equals("Items"))
			return reply("Item", items(dbName, location, batch, "bird"));
		if (action.equals("GetFeedItems"))
			return reply("FeedItem", stock(dbName, location, batch, "feed"));
		if (action.equals("GetMedicine"))
			return reply("Medicine", stock(dbName, location, batch, "medicine"));
		if (action.equals("GetItemUnit")) {
			JSONObject lot = store.lot(request.getString("FeedStockId"));
			JSONObject feed = store.find(dbName, "feeds", lot.getString("item"));
			JSONObject unit = store.find(dbName, "units", feed.getString("unit"));
			return reply("CUnit", unit.getInt("decimals") + ":$:" + unit.getInt("factor"));
		}
		if (action.equals("Insert"))
			return reply("Insert", insert(request, dbName, empId, batch, location) ? "SUCCESS" : "FAIL");
		throw new IllegalArgumentException("Unknown DailyActivity action " + action);
	}

	/** "1" when the batch's entry of today is stored, "2" when days since its last entry have none, else "0". */
	String flag(String dbName, String batch, String location) throws Exception {
		String last = null;
		for (JSONObject entry : store.list(KIND, dbName)) {
			if (entry.optString("Batch").equals(batch) && entry.optString("Vehical").equalsIgnoreCase(location))
				last = entry.getString("date");
		}
		if (last == null)
			return "0";
		LocalDate today = LocalDate.now(Store.clock);
		if (last.equals(today.toString()))
			return "1";
		return LocalDate.parse(last).plusDays(1).isBefore(today) ? "2" : "0";
	}

	/** Stores the day's entry and takes the dead birds, feed and medicine out of their lots; false if any does not hold it. */
	boolean insert(JSONObject request, String dbName, String empId, String batch, String location) throws Exception {
		if (flag(dbName, batch, location).equals("1"))
			return false;
		List<JSONObject> lots = new ArrayList<JSONObject>();
		List<Double> used = new ArrayList<Double>();
		List<String> kinds = new ArrayList<String>();
		double qty = request.getDouble("TotalQty");
		if (request.has("itemId") || qty > 0) {
			lots.add(store.lot(request.optString("itemId")));
			used.add(qty);
			kinds.add("bird");
		}
		for (String[] list : new String[][] { { "FeedStock1", "Feedconsum1", "feed" }, { "MedStock1", "MedConsume", "medicine" } }) {
			String ids = request.optString(list[0]);
			if (ids.isEmpty())
				continue;
			String[] stock = ids.split(">")[0].split(":");
			String[] qtys = request.getString(list[1]).split(">")[0].split(":");
			for (int i = 0; i < stock.length; i++) {
				lots.add(store.lot(stock[i]));
				used.add(Double.parseDouble(qtys[i]));
				kinds.add(list[2]);
			}
		}
		for (int i = 0; i < lots.size(); i++) {
			JSONObject lot = lots.get(i);
			if (!open(lot, dbName, location, kinds.get(i)) || !lot.getString("batch").equals(batch)
					|| used.get(i) <= 0 || used.get(i) > store.total(lot, "qty"))
				return false;
		}
		store.add(KIND, request.put("dbName", dbName));
		for (int i = 0; i < lots.size(); i++) {
			double weight = kinds.get(i).equals("bird") ? request.getDouble("Weight") : 0;
			store.move(lots.get(i), KIND, -used.get(i), -weight, 0, "", empId).put("reason", request.optString("Reason"));
		}
		if (request.optString("LastDC").equals("YES") && request.has("itemId"))
			lots.get(0).put("closed", true);
		return true;
	}

	/** The feed or medicine lots as "\n<name>$:$<lot id>$:$<qty>" rows, then ";;;<count>". */
	String stock(String dbName, String location, String batch, String kind) throws Exception {
		StringBuilder rows = new StringBuilder();
		List<JSONObject> lots = store.lots(dbName, location, batch, kind);
		for (JSONObject lot : lots)
			rows.append("\n").append(lot.getString("itemName")).append("$:$").append(lot.getString("id")).append("$:$")
					.append(number(store.total(lot, "qty")));
		return rows + ";;;" + lots.size();
	}
}
