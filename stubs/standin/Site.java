// Stand-in for the plugin's site (licence at /verify/, updates at /api/) on 127.0.0.1: the JVM's https requests go to it.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class Site {

	/** The latest release of each plugin the site was told of, by name. */
	public static final Map<String, String> releases = new HashMap<>();
	private static HttpServer server;
	private static int port;

	/** Starts the site and points https at it, once per JVM; again after stop(). */
	public static synchronized void start() throws IOException {
		if (server == null) {
			URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL url) throws IOException {
					return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
				}
			});
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// the licence: this site refuses every one
		server.createContext("/verify/", exchange -> answer(exchange, "error", "Usuario ou senha invalidos."));
		server.createContext("/api/", exchange -> {
			String release = releases.get(form(exchange).get("name"));
			if (release == null) answer(exchange, "error", "Plugin não encontrado.");
			else answer(exchange, "success", release);
		});
		server.start();
		port = server.getAddress().getPort();
	}

	/** The site goes down; its address stays, so requests to it fail. */
	public static void stop() {
		server.stop(0);
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		try (InputStream in = exchange.getRequestBody(); Scanner scanner = new Scanner(in, "UTF-8")) {
			for (String pair : scanner.useDelimiter("\\A").next().split("&")) {
				String[] keyValue = pair.split("=", 2);
				form.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
			}
		}
		return form;
	}

	private static void answer(HttpExchange exchange, String response, String message) throws IOException {
		JsonObject json = new JsonObject();
		json.addProperty("response", response);
		json.addProperty("message", message);
		byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
