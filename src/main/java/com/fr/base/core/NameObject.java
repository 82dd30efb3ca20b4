/*
 * Pairs a name with any object and an optional display name that toString shows in place of the
 * name. Equality needs the name, display name and object to match, while the hash uses only the
 * name, so equal objects still hash alike.
 */
package com.fr.base.core;

import com.fr.base.Nameable;

import java.io.Serializable;

/**
 * A named object, with an optional display name shown in place of the name.
 */
public class NameObject implements Nameable, Serializable, Cloneable {
	private String name;
	private String displayName = null;
	private Object object;

	public NameObject(String name, Object object) {
		this.name = name;
		this.object = object;
	}

	public NameObject(String name, String displayName, Object object) {
		this(name, object);
		this.displayName = displayName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof NameObject)) {
			return false;
		}
		NameObject no = (NameObject) obj;
		return ComparatorUtils.equals(name, no.name) && ComparatorUtils.equals(displayName, no.displayName)
				&& ComparatorUtils.equals(object, no.object);
	}

	/**
	 * Hashing just the name keeps hashCode consistent with equals, since equal objects share a
	 * name; a null name hashes to 0.
	 */
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	/**
	 * The display name when there is one, else the name.
	 */
	public String toString() {
		return displayName != null ? displayName : name;
	}

	/**
	 * A shallow copy: the clone shares the held object with this one.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
