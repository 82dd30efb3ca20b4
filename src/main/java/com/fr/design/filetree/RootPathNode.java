package com.fr.design.filetree;

/**
 * The root of a remote file tree: the path of its directory on the server.
 */
public class RootPathNode {
	private String name;

	public RootPathNode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The tree shows this node by its path.
	 */
	public String toString() {
		return name;
	}
}
