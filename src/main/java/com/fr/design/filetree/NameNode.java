package com.fr.design.filetree;

import com.fr.base.BaseUtils;

import org.w3c.dom.Element;

/**
 * A file or directory of a file tree, known by its name.
 */
public class NameNode {
	private String name;
	private boolean directory;

	public NameNode(String name, boolean directory) {
		this.name = name;
		this.directory = directory;
	}

	/**
	 * A node from a &lt;File name="..." isDirectory="true|false"/&gt; element of a file list.
	 */
	public static NameNode createFileNode(Element element) {
		// Any isDirectory value other than exactly "true", including a missing attribute, gives a
		// plain file node.
		return new NameNode(BaseUtils.getAttrValue(element, "name"), "true".equals(BaseUtils.getAttrValue(element, "isDirectory")));
	}

	public String getName() {
		return name;
	}

	public boolean isDirectory() {
		return directory;
	}

	public String toString() {
		return name;
	}
}
