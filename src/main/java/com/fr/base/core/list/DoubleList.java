/*
 * Keeps doubles in an array with a count of used slots and grows the array on demand. Every
 * insertion except the plain append goes through addAll, which shifts the tail and copies the new
 * values in. Equality, hashing, text and sums look only at the used slots, so spare capacity never
 * shows.
 */
package com.fr.base.core.list;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A growable list of doubles.
 */
public class DoubleList implements Serializable, Cloneable {
	private double[] data;
	private int size = 0;

	public DoubleList() {
		this(12);
	}

	public DoubleList(int initialCapacity) {
		// A zero or negative capacity becomes one slot.
		data = new double[Math.max(initialCapacity, 1)];
	}

	private void ensureCapacity(int capacity) {
		if (capacity > data.length) {
			double[] old = data;
			// Grows to the larger of the need and half again plus one: with 12 slots and 12
			// values, adding 20 more needs 32, which beats 19.
			data = new double[Math.max(capacity, old.length * 3 / 2 + 1)];
			System.arraycopy(old, 0, data, 0, size);
		}
	}

	public int size() {
		return size;
	}

	public double get(int index) {
		checkIndex(index);
		return data[index];
	}

	public void set(int index, double value) {
		checkIndex(index);
		data[index] = value;
	}

	public void add(double value) {
		ensureCapacity(size + 1);
		data[size++] = value;
	}

	public void add(int index, double value) {
		// Single and array inserts wrap the values in a temporary list and reuse addAll.
		addAll(index, asList(new double[]{value}));
	}

	/**
	 * Appends all the values.
	 */
	public void add(double[] values) {
		addAll(size, asList(values));
	}

	public void addAll(DoubleList list) {
		addAll(size, list);
	}

	public void addAll(int index, DoubleList list) {
		if (index < 0 || index > size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}
		ensureCapacity(size + list.size);
		// The tail moves right first to open a gap of list.size slots, and arraycopy copes with
		// the overlap; inserting at size moves nothing.
		System.arraycopy(data, index, data, index + list.size, size - index);
		System.arraycopy(list.data, 0, data, index, list.size);
		size += list.size;
	}

	public double remove(int index) {
		checkIndex(index);
		double old = data[index];
		// Shifts the tail left over the removed slot; the old last slot keeps its value but lies
		// past size.
		System.arraycopy(data, index + 1, data, index, size - index - 1);
		size--;
		return old;
	}

	public void clear() {
		// Only the count is reset; the array keeps its capacity.
		size = 0;
	}

	public double toSum() {
		return toRangeSum(0, size);
	}

	/**
	 * Sum of the values from index from (inclusive) to index to (exclusive); indexes outside the
	 * list add nothing.
	 */
	public double toRangeSum(int from, int to) {
		double sum = 0;
		// The bounds are clamped: from -2 to 100 on three values sums indexes 0 to 2.
		for (int i = Math.max(from, 0), end = Math.min(to, size); i < end; i++) {
			sum += data[i];
		}
		return sum;
	}

	public double[] toArray() {
		double[] array = new double[size];
		System.arraycopy(data, 0, array, 0, size);
		return array;
	}

	private void checkIndex(int index) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof DoubleList)) {
			return false;
		}
		return Arrays.equals(toArray(), ((DoubleList) obj).toArray());
	}

	public int hashCode() {
		return Arrays.hashCode(toArray());
	}

	public String toString() {
		return Arrays.toString(toArray());
	}

	public Object clone() throws CloneNotSupportedException {
		DoubleList list = (DoubleList) super.clone();
		// The array is copied so the clone and this list do not share storage.
		list.data = data.clone();
		return list;
	}

	/**
	 * A list holding the array's values; a null array gives an empty list.
	 */
	public static DoubleList asList(double[] array) {
		DoubleList list = new DoubleList(array == null ? 0 : array.length);
		if (array != null) {
			System.arraycopy(array, 0, list.data, 0, array.length);
			list.size = array.length;
		}
		return list;
	}
}
