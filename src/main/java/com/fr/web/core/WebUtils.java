package com.fr.web.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Utilities to talk to the report server.
 */
public class WebUtils {
	/**
	 * Open the response of the given url of the report server.
	 * @param url the requested url
	 * @return the response body
	 * @throws IOException if the server can't be reached or answers with an error
	 */
	public static InputStream createRemoteInputStream(String url) throws IOException {
		return new URL(url).openStream();
	}
}
