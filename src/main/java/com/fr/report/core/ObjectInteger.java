package com.fr.report.core;

import java.io.Serializable;

/**
 * A mutable int shared by several holders, such as the total page count that is only known
 * after the last page.
 */
public class ObjectInteger implements Serializable {
	private int value;

	public ObjectInteger(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Seen by every holder sharing this instance, so it can be set once the total is known.
	 */
	public void setValue(int value) {
		this.value = value;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
