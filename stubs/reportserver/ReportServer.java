// Stand-in for the product's report server (its web application's ReportServer servlet), which is
// not part of this project: answers the designer's fr_file_list and fr_file_open requests.
package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Serves http://localhost:8080/WebReport/ReportServer from the web application folder that the
 * system property reportserver.dir names (e.g. Report_HOME/WebReport); a request's path is taken
 * relative to that folder.
 * <ul>
 * <li>op=fr_file_list&amp;path=dir: the folder's entries, as
 * &lt;FileList&gt;&lt;File name="..." isDirectory="true|false"/&gt;...&lt;/FileList&gt;</li>
 * <li>op=fr_file_open&amp;path=file: the file's bytes</li>
 * </ul>
 */
public class ReportServer {

	public static void main(String[] args) throws IOException {
		final File root = new File(System.getProperty("reportserver.dir", "."));
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
		server.createContext("/WebReport/ReportServer", exchange -> answer(exchange, root));
		server.start();
		System.out.println("Report server stand-in at http://localhost:8080/WebReport/ReportServer, serving "
				+ root.getAbsolutePath());
	}

	private static void answer(HttpExchange exchange, File root) throws IOException {
		String op = parameter(exchange, "op");
		String path = parameter(exchange, "path");
		File file = new File(root, path == null ? "" : path);
		byte[] body;
		if ("fr_file_list".equals(op) && file.isDirectory()) {
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<FileList>\n");
			for (File child : file.listFiles()) {
				xml.append("<File name=\"").append(escape(child.getName())).append("\" isDirectory=\"")
						.append(child.isDirectory()).append("\"/>\n");
			}
			body = xml.append("</FileList>\n").toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		} else if ("fr_file_open".equals(op) && file.isFile()) {
			body = Files.readAllBytes(file.toPath());
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String parameter(HttpExchange exchange, String name) {
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).equals(name)) {
					return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				}
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
