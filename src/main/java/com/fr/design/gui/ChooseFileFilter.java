package com.fr.design.gui;

import java.io.File;
import java.util.Arrays;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter showing directories and the files with one of the given extensions
 * (compared ignoring case); the description lists the extensions.
 */
public class ChooseFileFilter extends FileFilter {
	private String[] extensions;
	private String description;

	public ChooseFileFilter(String[] extensions, String description) {
		this.extensions = extensions;
		this.description = description;
	}

	public boolean accept(File f) {
		// Directories always pass so the chooser can browse into them.
		if (f.isDirectory()) {
			return true;
		}
		String name = f.getName().toLowerCase();
		for (int i = 0; i < extensions.length; i++) {
			// The dot is added here, so extensions are given without it: "xml" accepts "a.XML" but
			// not "axml".
			if (name.endsWith("." + extensions[i].toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	public String getDescription() {
		// A null description gives the list alone, e.g. {"xml", "cpt"} gives " (*.xml, *.cpt)".
		StringBuffer sb = new StringBuffer(description == null ? "" : description).append(" (");
		for (int i = 0; i < extensions.length; i++) {
			sb.append(i > 0 ? ", *." : "*.").append(extensions[i]);
		}
		return sb.append(")").toString();
	}

	/**
	 * Filters with the same extensions and description are equal, so a chooser is not given the
	 * same filter twice.
	 */
	public boolean equals(Object obj) {
		return obj instanceof ChooseFileFilter && Arrays.equals(extensions, ((ChooseFileFilter) obj).extensions)
				&& getDescription().equals(((ChooseFileFilter) obj).getDescription());
	}

	/**
	 * Hashes only the extensions, which equal filters share.
	 */
	public int hashCode() {
		return Arrays.hashCode(extensions);
	}
}
