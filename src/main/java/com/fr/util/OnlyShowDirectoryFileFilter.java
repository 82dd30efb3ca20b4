package com.fr.util;

import java.io.File;

/**
 * Accepts directories only; serves file lists and file choosers alike.
 */
public class OnlyShowDirectoryFileFilter extends javax.swing.filechooser.FileFilter implements java.io.FileFilter {

	public boolean accept(File file) {
		return file.isDirectory();
	}

	public String getDescription() {
		return "Directory";
	}
}
