import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the remote print-jobs API (a server that can't be had here), run as
 * "java stubs/api/PrintJobsApi.java PORT". It keeps what it is given and makes nothing up:
 * <ul>
 * <li>GET /jobs?guid=G&amp;configVersion=V (the client, with its x-api-key and x-mytoll-identity
 * headers): 200 with the next PrintJobs body queued for G, taken off the queue, or 400 when none is
 * queued.</li>
 * <li>POST /printers (the client's PrinterList): kept as the latest printer list of the guid in
 * x-mytoll-identity; 200.</li>
 * <li>POST /jobs?guid=G (the server's side): queues the PrintJobs JSON body for G.</li>
 * <li>GET /printers?guid=G (the server's side): the latest printer list received for G, or 404.</li>
 * </ul>
 * It also serves requests sent to it as a proxy (absolute request URIs), by their path.
 */
public class PrintJobsApi {

	private static final Map<String, Deque<byte[]>> queuedJobs = new ConcurrentHashMap<>();
	private static final Map<String, byte[]> printerLists = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
		server.createContext("/jobs", PrintJobsApi::jobs);
		server.createContext("/printers", PrintJobsApi::printers);
		server.start();
		System.out.println("Print-jobs API stand-in listening on port " + args[0]);
	}

	private static void jobs(HttpExchange exchange) throws IOException {
		String guid = query(exchange).get("guid");
		if ("POST".equals(exchange.getRequestMethod())) {
			queuedJobs.computeIfAbsent(guid, g -> new ArrayDeque<>()).add(body(exchange));
			System.out.println("Queued a print-jobs reply for " + guid);
			reply(exchange, 200, null);
		} else if (!authorised(exchange)) {
			reply(exchange, 401, null);
		} else {
			Deque<byte[]> queue = queuedJobs.get(guid);
			byte[] next = queue == null ? null : queue.poll();
			System.out.println("Print jobs asked for " + guid + ": " + (next == null ? "none" : "sent"));
			reply(exchange, next == null ? 400 : 200, next);
		}
	}

	private static void printers(HttpExchange exchange) throws IOException {
		if ("POST".equals(exchange.getRequestMethod())) {
			if (!authorised(exchange)) {
				reply(exchange, 401, null);
				return;
			}
			String guid = exchange.getRequestHeaders().getFirst("x-mytoll-identity");
			printerLists.put(guid, body(exchange));
			System.out.println("Printer list received for " + guid);
			reply(exchange, 200, null);
		} else {
			byte[] list = printerLists.get(query(exchange).get("guid"));
			reply(exchange, list == null ? 404 : 200, list);
		}
	}

	private static boolean authorised(HttpExchange exchange) {
		return exchange.getRequestHeaders().getFirst("x-api-key") != null
				&& exchange.getRequestHeaders().getFirst("x-mytoll-identity") != null;
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] keyValue = pair.split("=", 2);
				params.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
			}
		}
		return params;
	}

	private static byte[] body(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			return in.readAllBytes();
		}
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		if (body != null) {
			exchange.getResponseHeaders().set("Content-Type", "application/json");
		}
		exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}
}
