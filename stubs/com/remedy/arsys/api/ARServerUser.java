// Stand-in for the AR System Java API class of this name: serves forms and entries from the local store named by -Darsys.store.
package com.remedy.arsys.api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * A connection to the store: a folder (system property arsys.store) holding one UTF-8 file
 * "&lt;form name&gt;.tsv" per form, its first line the tab-separated field names and each further
 * line an entry; an optional users.properties there lists user=password.
 */
public class ARServerUser {

	private String server;
	private AccessNameID user;
	private AccessNameID password;

	public void setServer(String server) {
		this.server = server;
	}

	public void setUser(AccessNameID user) {
		this.user = user;
	}

	public void setPassword(AccessNameID password) {
		this.password = password;
	}

	/**
	 * Ignored in this stub, as are the locale, charset and time zone below; the AR System API uses
	 * the port to reach the server.
	 */
	public void setPort(int port) {
	}

	public void setLocale(String locale) {
	}

	public void setCharset(String charset) {
	}

	public void setTimeZone(String timeZone) {
	}

	public void verifyUser(VerifyUserCriteria criteria) throws ARException {
		store();
	}

	/**
	 * The store folder, after checking the user.
	 */
	File store() throws ARException {
		String path = System.getProperty("arsys.store");
		if (path == null || !new File(path).isDirectory()) {
			throw new ARException("Cannot connect to AR System server " + server + ": no store folder (arsys.store)");
		}
		File users = new File(path, "users.properties");
		if (users.isFile()) {
			Properties properties = new Properties();
			try {
				InputStream in = new FileInputStream(users);
				try {
					properties.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new ARException(e.getMessage());
			}
			String userName = user == null ? null : user.getValue();
			String expected = userName == null ? null : properties.getProperty(userName);
			if (expected == null || !expected.equals(password == null ? "" : password.getValue())) {
				throw new ARException("Authentication failed for user " + userName);
			}
		}
		return new File(path);
	}

	/**
	 * The names of all forms, sorted.
	 */
	String[] formNames() throws ARException {
		List names = new ArrayList();
		File[] files = store().listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String name = files[i].getName();
			if (name.endsWith(".tsv")) {
				names.add(name.substring(0, name.length() - 4));
			}
		}
		String[] result = (String[])names.toArray(new String[names.size()]);
		Arrays.sort(result);
		return result;
	}

	/**
	 * The lines of a form, each split at tabs; the first holds the field names.
	 */
	List readForm(String form) throws ARException {
		File file = new File(store(), form + ".tsv");
		if (!file.isFile()) {
			throw new ARException("Form does not exist on server: " + form);
		}
		List lines = new ArrayList();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					if (line.length() > 0) {
						lines.add(line.split("\t", -1));
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new ARException(e.getMessage());
		}
		if (lines.isEmpty()) {
			throw new ARException("Form has no fields: " + form);
		}
		return lines;
	}
}
