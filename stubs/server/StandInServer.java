// Stand-in for the two servers the app calls and that cannot be had here: the online translation
// service (GoogleTranslator, POST /translate) and the voice download host (DownloadTask, GET /voices/).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves on a free loopback port and points the app's service URLs (system properties
 * dictionary.translate.url and dictionary.download.url) at itself until close().
 *
 * /translate answers the POSTed form (text, sl, tl) from stubs/server/glossary.txt, whose lines read
 * "dict|sent SL TL TEXT = T1; T2": a dict line gives a dictionary answer ({"dict":[{"terms":[...]}]}),
 * a sent line a sentence answer ({"sentences":[{"trans":...}]}); nothing after "=" gives an empty list;
 * an unknown text gets "{}".
 * /voices/NAME serves stubs/server/voices/NAME, else 404. The voice files are sound databases in
 * IndexFile's format: an int (skipped), the little-endian entry count, then entries (id, offset,
 * length; little-endian ints, sorted by id), then the data: 8-bit samples, one clip per sound id of
 * the sample dictionaries. Both files are found relative to the project directory, where Maven runs.
 */
public final class StandInServer {
	private static final Path HOME = Paths.get("stubs", "server");
	private static final String TRANSLATE = "dictionary.translate.url";
	private static final String DOWNLOAD = "dictionary.download.url";

	private final HttpServer http;
	private final String oldTranslate = System.getProperty(TRANSLATE);
	private final String oldDownload = System.getProperty(DOWNLOAD);

	public StandInServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/translate", StandInServer::translate);
		http.createContext("/voices/", StandInServer::download);
		http.start();
		String base = "http://127.0.0.1:" + http.getAddress().getPort();
		System.setProperty(TRANSLATE, base + "/translate");
		System.setProperty(DOWNLOAD, base + "/voices/");
	}

	/** Stops serving and gives the properties back their former values. */
	public void close() {
		http.stop(0);
		restore(TRANSLATE, oldTranslate);
		restore(DOWNLOAD, oldDownload);
	}

	private static void restore(String key, String value) {
		if (value == null)
			System.clearProperty(key);
		else
			System.setProperty(key, value);
	}

	private static void translate(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2)
				form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		String answer = "{}";
		String key = form.get("sl") + " " + form.get("tl") + " " + form.get("text") + " =";
		for (String line : Files.readAllLines(HOME.resolve("glossary.txt"), StandardCharsets.UTF_8)) {
			int space = line.indexOf(' ');
			if (space < 0 || !line.startsWith(key, space + 1))
				continue;
			boolean dict = line.startsWith("dict");
			StringBuilder items = new StringBuilder();
			for (String t : line.substring(space + 1 + key.length()).split(";")) {
				if (t.isBlank())
					continue;
				String quoted = '"' + t.trim().replace("\\", "\\\\").replace("\"", "\\\"") + '"';
				items.append(items.length() == 0 ? "" : ",").append(dict ? quoted : "{\"trans\":" + quoted + "}");
			}
			answer = dict ? "{\"dict\":[{\"terms\":[" + items + "]}]}" : "{\"sentences\":[" + items + "]}";
			break;
		}
		send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
	}

	private static void download(HttpExchange exchange) throws IOException {
		Path file = HOME.resolve("voices").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
		if (Files.isRegularFile(file))
			send(exchange, 200, Files.readAllBytes(file));
		else
			send(exchange, 404, new byte[0]);
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
