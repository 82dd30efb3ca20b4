package com.fr.dialog.core;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

/**
 * File view giving files the icon put for their extension (compared ignoring case).
 */
public class ChooseFileView extends FileView {
	private Map iconMap = new HashMap();

	public void putIcon(String extension, Icon icon) {
		// The key is lowercased so that lookup ignores case. A null extension throws
		// NullPointerException.
		iconMap.put(extension.toLowerCase(), icon);
	}

	/**
	 * Directories and files without an icon of their own get the look and feel's icon (null).
	 */
	public Icon getIcon(File f) {
		String name = f.getName();
		// The last dot wins, so "a.tar.gz" looks up "gz" and "name." looks up "".
		int dot = name.lastIndexOf('.');
		if (f.isDirectory() || dot < 0) {
			// Returning null makes the chooser use the look and feel's own icon.
			return null;
		}
		return (Icon) iconMap.get(name.substring(dot + 1).toLowerCase());
	}
}
