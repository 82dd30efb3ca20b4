package com.fr.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts directories and the files with one of the given extensions (any case).
 */
public class IOFileFilter implements FileFilter {
	private final String[] extensions;

	public IOFileFilter(String[] extensions) {
		this.extensions = extensions;
	}

	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName().toLowerCase();
		for (int i = 0; i < extensions.length; i++) {
			if (name.endsWith("." + extensions[i].toLowerCase())) {
				return true;
			}
		}
		return false;
	}
}
