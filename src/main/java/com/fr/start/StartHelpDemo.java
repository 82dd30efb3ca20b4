package com.fr.start;

import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.design.core.DesignerContext;

import com.sun.net.httpserver.HttpServer;

import java.awt.Desktop;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;

import javax.swing.JOptionPane;

/**
 * Starts the help: serves the web application with the help documents locally and opens them in
 * the desktop's browser.
 */
public class StartHelpDemo {
	private static HttpServer server;

	private StartHelpDemo() {
	}

	/**
	 * Shows the help page at the given URL, served from the web application in webDir; when there
	 * is no browser to show it in, the user is told where to find it.
	 */
	public static void start(String webDir, String url) {
		try {
			URI uri = new URI(url);
			serve(new File(webDir), uri);
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(uri);
				return;
			}
		} catch (Exception e) {
			FRCoreContext.log(e);
		}
		JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), Inter.getLocText("M_Help-Content") + ": "
				+ url + "\n" + webDir);
	}

	/**
	 * Serves the files of webDir under the URL's first path segment (e.g. /WebReport) at the URL's
	 * host and port, once.
	 */
	private static synchronized void serve(final File webDir, URI uri) throws Exception {
		if (server != null) {
			return;
		}
		final String context = uri.getPath().substring(0, uri.getPath().indexOf('/', 1));
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(context, exchange -> {
			File file = new File(webDir, exchange.getRequestURI().getPath().substring(context.length()));
			if (!file.isFile() || !file.toPath().toAbsolutePath().normalize()
					.startsWith(webDir.toPath().toAbsolutePath().normalize())) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			String type = URLConnection.guessContentTypeFromName(file.getName());
			if (type != null) {
				exchange.getResponseHeaders().set("Content-Type", type);
			}
			exchange.sendResponseHeaders(200, file.length());
			try (OutputStream out = exchange.getResponseBody()) {
				Files.copy(file.toPath(), out);
			}
		});
		// the server's thread is a daemon like the thread that starts it, so it ends with the designer
		Thread starter = new Thread(server::start);
		starter.setDaemon(true);
		starter.start();
		starter.join();
	}
}
