package com.fr.base.core;

import java.io.Serializable;

/**
 * A name (of a table or column) with an optional display name shown in its place.
 */
public class NameDisplayName implements Serializable {
	private String name;
	private String displayName;

	public NameDisplayName(String name) {
		this(name, null);
	}

	public NameDisplayName(String name, String displayName) {
		this.name = name;
		this.displayName = displayName;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Equal only when both the name and the display name match, each compared through
	 * ComparatorUtils.
	 */
	public boolean equals(Object obj) {
		return obj instanceof NameDisplayName && ComparatorUtils.equals(name, ((NameDisplayName) obj).name)
				&& ComparatorUtils.equals(displayName, ((NameDisplayName) obj).displayName);
	}

	public int hashCode() {
		// Only the name is hashed, which still agrees with equals: objects that are equal always
		// share a name.
		return name == null ? 0 : name.hashCode();
	}

	/**
	 * The display name when there is one, else the name.
	 */
	public String toString() {
		return displayName != null ? displayName : name;
	}
}
