// Stand-in for the SDK server, which can't be had here: it checks a platform login and issues
// order ids. It runs on the JDK's HTTP server, bound to loopback on the port of the login URL in
// the app's settings file. Run it by itself with `java -cp target/classes sdkserver.SdkServer`.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

public class SdkServer {
	public static final String SETTINGS = "src/main/assets/sdk_config.properties";
	private static final String[] ORDER_FIELDS = {"price", "role_id", "server_id", "user_id", "product_id", "product_name", "count"};
	private static final AtomicLong sOrders = new AtomicLong();

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("SDK server stand-in listening; stop it with Ctrl-C");
	}

	public static HttpServer start() throws Exception {
		Properties settings = new Properties();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(SETTINGS), "UTF-8")) {
			settings.load(in);
		}
		int port = new URL(settings.getProperty("login_url")).getPort();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/login", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				Map<String, String> form = readForm(exchange);
				if (form.get("token").isEmpty() || form.get("pid").isEmpty()) {
					reply(exchange, "{\"status\":\"fail\",\"msg\":\"token or pid empty\"}");
					return;
				}
				reply(exchange, "{\"status\":\"ok\",\"data\":{\"pid\":" + quote(form.get("pid"))
						+ ",\"pid_prefix\":" + quote(form.get("sdkserver_name").toLowerCase() + "_")
						+ ",\"user_type\":" + quote(form.get("user_type")) + "}}");
			}
		});
		server.createContext("/order", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				Map<String, String> form = readForm(exchange);
				for (String field : ORDER_FIELDS) {
					if (form.get(field).isEmpty()) {
						reply(exchange, "{\"status\":\"fail\",\"msg\":" + quote(field + " missing") + "}");
						return;
					}
				}
				String orderId = form.get("server_id") + "-" + System.currentTimeMillis() + "-" + sOrders.incrementAndGet();
				reply(exchange, "{\"status\":\"ok\",\"data\":{\"order_id\":" + quote(orderId) + "}}");
			}
		});
		server.start();
		return server;
	}

	/** The form's fields; a missing field reads "". */
	private static Map<String, String> readForm(HttpExchange exchange) throws java.io.IOException {
		Map<String, String> form = new HashMap<String, String>() {
			@Override
			public String get(Object key) {
				return getOrDefault(key, "");
			}
		};
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static String quote(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void reply(HttpExchange exchange, String json) throws java.io.IOException {
		byte[] body = json.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
