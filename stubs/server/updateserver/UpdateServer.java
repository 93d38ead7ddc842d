/*
 * Stand-in for the game's update server (not part of this project). It knows one release: its
 * version code, its apk file and its tips. GET /update?version=N answers with the XML that
 * HttpRequest reads: status 1, the url of the apk on this server and the tips when its release is
 * newer than N, else status 0. GET /app.apk serves the apk. It listens on loopback only.
 *
 * Start: java stubs/server/updateserver/UpdateServer.java PORT VERSION_CODE APK_FILE TIPS
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UpdateServer {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Paths.get(args[2]), args[3]);
		System.out.println("update server on http://localhost:" + args[0] + "/update, version " + args[1]);
	}

	public static HttpServer start(int port, int versionCode, Path apk, String tips) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/update", exchange -> {
			String answer = "<status>0</status>";
			if (versionCode > Integer.parseInt(parameter(exchange, "version"))) {
				String apkUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/app.apk";
				answer = "<status>1</status><url>" + apkUrl + "</url><tips>"
						+ tips.replace("&", "&amp;").replace("<", "&lt;") + "</tips>";
			}
			String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><update>" + answer + "<debug>0</debug></update>";
			reply(exchange, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/app.apk", exchange ->
				reply(exchange, "application/vnd.android.package-archive", Files.readAllBytes(apk)));
		server.start();
		return server;
	}

	private static String parameter(HttpExchange exchange, String name) {
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return null;
	}

	private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
