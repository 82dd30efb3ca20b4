package com.fr.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts every file and directory.
 */
public class AllShowFileFilter implements FileFilter {

	public boolean accept(File file) {
		return true;
	}
}
