package com.fr.util;

import java.io.File;

/**
 * Product name, version and the paper id of a custom paper.
 */
public class Consts {
	public static final String APP_NAME = "Report";
	public static final String Main_Version = "6";
	public static final String Minor_Version = "5";

	/** Paper id of a paper the print service does not predefine. */
	public static final String CUSTOM_PAPER = "CUSTOM";

	/**
	 * Directory holding the environment files: ~/.APP_NAME, created when missing.
	 */
	public static String getEnvHome() {
		File home = new File(System.getProperty("user.home"), "." + APP_NAME);
		Utils.mkdirs(home);
		return home.getPath();
	}
}
