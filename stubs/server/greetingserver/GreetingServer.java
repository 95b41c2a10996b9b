package greetingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the greeting server (www.greetings-app.example), which can't be had here. It runs
 * on this machine; stubs/hosts maps the server's name to 127.0.0.1.
 *
 * GET /android/greeting/NAME.php answers {"NAME":[{"image_path":"http://HOST/android/greeting/NAME/FILE"}, ...]}
 * with one entry per file in ROOT/android/greeting/NAME/, sorted by name. Any other path is
 * served as the file under ROOT.
 *
 * Run: java stubs/server/greetingserver/GreetingServer.java [port, 80] [root, stubs/server/files]
 */
public class GreetingServer {

	public static HttpServer start(int port, File root) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> handle(exchange, root.getCanonicalFile()));
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange, File root) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(root, path).getCanonicalFile();
		byte[] body = null;
		String type = "image/png";
		if (!file.toPath().startsWith(root.toPath())) {
			body = null;
		} else if (path.endsWith(".php")) {
			String name = file.getName().substring(0, file.getName().length() - 4);
			String[] files = new File(file.getParentFile(), name).list();
			if (files != null) {
				Arrays.sort(files);
				String base = "http://" + exchange.getRequestHeaders().getFirst("Host")
						+ path.substring(0, path.length() - 4) + "/";
				StringBuilder json = new StringBuilder("{\"" + name + "\":[");
				for (int i = 0; i < files.length; i++) {
					json.append(i > 0 ? "," : "").append("{\"image_path\":\"").append(base)
							.append(files[i]).append("\"}");
				}
				body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
				type = "application/json";
			}
		} else if (file.isFile()) {
			body = Files.readAllBytes(file.toPath());
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		File root = new File(args.length > 1 ? args[1] : "stubs/server/files");
		start(port, root);
		System.out.println("Greeting server stand-in on 127.0.0.1:" + port + ", serving " + root);
	}
}
