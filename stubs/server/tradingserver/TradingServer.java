/* Stands in for the trading backend (the servlets under /TRADING/), which is not here. */
package tradingserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** The backend on 127.0.0.1: one handler per servlet path, all sharing one store. */
public class TradingServer {
	public static final String SEED = "stubs/server/seed.json";
	public static final String APK = "stubs/server/TRADING.apk";

	final HttpServer server;
	public final Store store;

	public TradingServer(int port) throws Exception {
		store = new Store(SEED);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/TRADING/Supplier_Login", new SupplierLogin(store));
		server.createContext("/TRADING/Kilometer", new Kilometer(store));
		server.createContext("/TRADING/Purchase", new Purchase(store));
		server.createContext("/TRADING/Report_new", new ReportNew(store));
		server.createContext("/TRADING/Report_GPSLocation", new ReportGPSLocation(store));
		server.createContext("/TRADING/Report", new Report(store));
		server.createContext("/TRADING/RegionDetails", new RegionDetails(store));
		server.createContext("/TRADING/DailyAttendance", new DailyAttendance(store));
		server.createContext("/TRADING/Booking", new Booking(store));
		server.createContext("/TRADING/Crossing", new Crossing(store));
		server.createContext("/TRADING/BirdsSale", new BirdsSale(store));
		server.createContext("/TRADING/BirdProcessing", new BirdProcessing(store));
		server.createContext("/TRADING/ChickenSale", new ChickenSale(store));
		server.createContext("/TRADING/Mortality", new Mortality(store));
		server.createContext("/TRADING/DailyActivity", new DailyActivity(store));
		server.createContext("/TRADING/LastDC", new LastDC(store));
		server.createContext("/TRADING/Expenses", new Expenses(store));
		server.createContext("/TRADING/Receipt", new Receipt(store));
		server.createContext("/apk/TRADING.apk", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, Files.readAllBytes(Paths.get(APK)), "application/octet-stream");
			}
		});
		server.start();
	}

	/** The base address the app keeps as its server URL. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/TRADING/";
	}

	public void stop() {
		server.stop(0);
	}

	static void send(HttpExchange exchange, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
