package com.fr.design.core.properties;

/**
 * A choice of a property combo box: the value stored and the name shown.
 */
public class Tag {
	private Object value;
	private String name;

	public Tag(Object value, String name) {
		this.value = value;
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returning the name makes a combo box of tags show names rather than values.
	 */
	public String toString() {
		return name;
	}
}
