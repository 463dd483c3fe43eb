/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Booking: the customers and agents a booking names, the birds in stock on the vehicle, and the
 * booking itself: customer, agent and commission, and one line per item with weight, rate and size.
 */
class Booking extends Servlet {
	static final String KIND = "booking";

	Booking(Store store) {
		super(store);
	}

	JSONObject answer(JSONObject request) throws Exception {
		String action = request.getString("Booking");
		String dbName = request.getString("dbName");
		String empId = request.optString("Empid");
		if (action.equals("Agent")) {
			if (!store.allowed(dbName, empId, "Booking"))
				return reply("Agent", "false");
			List<JSONObject> customers = objects(store.master(dbName, "customers"));
			List<JSONObject> agents = objects(store.master(dbName, "agents"));
			return reply("Agent", rows(customers, "$") + "#" + customers.size() + ":" + rows(agents, "$") + "#"
					+ agents.size());
		}
		if (action.equals("Items")) {
			List<JSONObject> lots = store.lots(dbName, request.getString("Vehicle_no"), null, "bird");
			if (lots.isEmpty())
				return reply("Item", "");
			StringBuilder rows = new StringBuilder();
			for (JSONObject lot : lots)
				rows.append("\n").append(lot.getString("itemName")).append("$").append(lot.getString("item")).append("$")
						.append(lot.getString("id")).append("$").append(store.total(lot, "qty")).append("$")
						.append(store.total(lot, "weight"));
			return reply("Item", rows + "<<" + lots.size());
		}
		if (action.equals("InsertBooking")) {
			String[] items = request.getString("Stock_Id").split(":");
			String[] weights = request.getString("TotalWt").split(":");
			String[] sizes = request.getString("avgSize").split(":");
			String[] rates = request.getString("Rate").replaceAll(">\\d*$", "").split(":");
			String agent = request.getString("Agent");
			double commission = RegionDetails.number(request.getString("Comm"));
			if (!store.allowed(dbName, empId, "Booking") || store.find(dbName, "customers", request.getString("Trader")) == null
					|| !agent.equals("NULL") && (store.find(dbName, "agents", agent) == null || !(commission > 0))
					|| items.length == 0 || items[0].isEmpty() || weights.length != items.length
					|| sizes.length != items.length || rates.length != items.length)
				return reply("booking", "FAIL");
			JSONArray lines = new JSONArray();
			for (int i = 0; i < items.length; i++) {
				double weight = RegionDetails.number(weights[i]), rate = RegionDetails.number(rates[i]),
						size = RegionDetails.number(sizes[i]);
				if (store.find(dbName, "birds", items[i]) == null || !(weight > 0) || !(rate > 0) || !(size > 0))
					return reply("booking", "FAIL");
				lines.put(new JSONObject().put("item", items[i]).put("weight", weight).put("rate", rate).put("size", size));
			}
			store.add(KIND, new JSONObject().put("dbName", dbName).put("trader", request.getString("Trader"))
					.put("agent", agent.equals("NULL") ? "" : agent).put("commission", agent.equals("NULL") ? 0 : commission)
					.put("emp", empId).put("lines", lines));
			return reply("booking", "SUCCESS");
		}
		throw new IllegalArgumentException("Unknown Booking action " + action);
	}
}
