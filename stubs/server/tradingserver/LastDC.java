/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.json.JSONObject;

/**
 * LastDC: the batches and open stock lots of a vehicle or godown, the date of a lot's last movement,
 * and the last DC itself (Insert), which closes the lot so that no list offers it again.
 */
class LastDC extends Servlet {
	static final String KIND = "lastDC";

	LastDC(Store store) {
		super(store);
	}

	JSONObject answer(JSONObject request) throws Exception {
		String action = request.getString("2");
		String dbName = request.getString("1");
		String location = request.optString("Vehicle_no", request.optString("Vehicle"));
		if (action.equals("Batch"))
			return reply("Batch", batches(dbName, location, "bird", "chicken", "feed", "medicine"));
		if (action.equals("Items"))
			return reply("Item", items(dbName, location, request.optString("BatchNo"), "bird",
					"chicken", "feed", "medicine"));
		JSONObject lot = store.lot(request.getString("StockId"));
		if (action.equals("TransactionDt")) {
			List<JSONObject> moves = lot == null ? null : store.moves(lot);
			if (moves == null || moves.isEmpty())
				return reply("TransactDate", "");
			LocalDate last = LocalDate.parse(moves.get(moves.size() - 1).getString("date"));
			return reply("TransactDate", last.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
		}
		if (action.equals("Insert")) {
			if (!open(lot, dbName, location, "bird", "chicken", "feed", "medicine"))
				return reply("Insert", "0");
			store.add(KIND, request.put("dbName", dbName));
			lot.put("closed", true);
			return reply("Insert", "1");
		}
		throw new IllegalArgumentException("Unknown LastDC action " + action);
	}
}
