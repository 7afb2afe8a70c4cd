/*
 * Stand-in for the vendor's web server (www.vendor.example), which is not here.
 * Run: java stubs/VendorServer.java "title|link|content|date" admob|brarotra [port]   (port 80 by default)
 * It serves the news line at /news.php and the ad network word at /whichad.php, and
 * counts the clicks reported to /updateclicks.php?seller=NAME, printing each.
 * The app reaches it when www.vendor.example resolves to this machine, e.g. through a
 * hosts file given to the JVM with -Djdk.net.hosts.file (src/test/resources/hosts).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class VendorServer {
	public static void main(String[] args) throws IOException {
		String news = args.length > 0 ? args[0] : "";
		String whichAd = args.length > 1 ? args[1] : "brarotra";
		int port = args.length > 2 ? Integer.parseInt(args[2]) : 80;
		Map<String, Integer> clicks = new TreeMap<>();
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/news.php", exchange -> answer(exchange, news));
		server.createContext("/whichad.php", exchange -> answer(exchange, whichAd));
		server.createContext("/updateclicks.php", exchange -> {
			String query = String.valueOf(exchange.getRequestURI().getQuery());
			String seller = query.startsWith("seller=") ? query.substring(7) : "";
			int count;
			synchronized (clicks) {
				count = clicks.merge(seller, 1, Integer::sum);
			}
			System.out.println("click for seller " + seller + ": " + count);
			answer(exchange, String.valueOf(count));
		});
		server.start();
		System.out.println("VendorServer on port " + port + ": news \"" + news + "\", ad network " + whichAd);
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = (body + "\n").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
