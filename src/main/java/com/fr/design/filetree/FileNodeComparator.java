package com.fr.design.filetree;

import java.util.Comparator;

/**
 * Orders NameNodes directories first, then by name ignoring case.
 */
public class FileNodeComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		NameNode n1 = (NameNode) o1;
		NameNode n2 = (NameNode) o2;
		if (n1.isDirectory() != n2.isDirectory()) {
			return n1.isDirectory() ? -1 : 1;
		}
		return n1.getName().toLowerCase().compareTo(n2.getName().toLowerCase());
	}
}
