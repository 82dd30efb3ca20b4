/*
 * Stores booleans in an array that grows as values are appended. size counts the used slots, and
 * get rejects any index at or beyond it, even where the array has room.
 */
package com.fr.base.core.list;

import java.io.Serializable;

/**
 * A growable list of booleans.
 */
public class BoolList implements Serializable {
	private boolean[] data = new boolean[12];
	private int size = 0;

	public int size() {
		return size;
	}

	public boolean get(int index) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}
		return data[index];
	}

	public boolean[] toArray() {
		boolean[] array = new boolean[size];
		System.arraycopy(data, 0, array, 0, size);
		return array;
	}

	public void add(boolean value) {
		if (size == data.length) {
			boolean[] old = data;
			// Grows by half plus one: 12 slots become 19, then 29.
			data = new boolean[old.length * 3 / 2 + 1];
			System.arraycopy(old, 0, data, 0, size);
		}
		data[size++] = value;
	}
}
