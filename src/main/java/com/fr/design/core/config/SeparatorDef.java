package com.fr.design.core.config;

import java.io.PrintWriter;
import java.io.Serializable;

/**
 * A separator between the items of a menu or tool bar definition.
 */
public class SeparatorDef implements Serializable {
	/** The one separator every definition shares. */
	public static final SeparatorDef DEFAULT = new SeparatorDef();

	/**
	 * Private, so DEFAULT is the only instance made in this code; MenuDef still tests separators
	 * with instanceof.
	 */
	private SeparatorDef() {
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<SeparatorDef />");
	}
}
