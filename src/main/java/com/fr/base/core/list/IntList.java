package com.fr.base.core.list;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A growable list of ints.
 */
public class IntList implements Serializable, Cloneable {
	private int[] data;
	private int size = 0;

	public IntList() {
		this(12);
	}

	public IntList(int initialCapacity) {
		// Capacity is at least one, even for zero or a negative request.
		data = new int[Math.max(initialCapacity, 1)];
	}

	private void ensureCapacity(int capacity) {
		if (capacity > data.length) {
			int[] old = data;
			// Grows to the larger of the request and half again plus one, e.g. a full list of 12
			// grows to 19.
			data = new int[Math.max(capacity, old.length * 3 / 2 + 1)];
			System.arraycopy(old, 0, data, 0, size);
		}
	}

	public int size() {
		return size;
	}

	public int get(int index) {
		checkIndex(index);
		return data[index];
	}

	public void set(int index, int value) {
		checkIndex(index);
		data[index] = value;
	}

	public void add(int value) {
		ensureCapacity(size + 1);
		data[size++] = value;
	}

	public void add(int index, int value) {
		if (index < 0 || index > size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}
		ensureCapacity(size + 1);
		// The tail moves right one slot to open a gap at index.
		System.arraycopy(data, index, data, index + 1, size - index);
		data[index] = value;
		size++;
	}

	/**
	 * Appends at the end; there is no index form.
	 */
	public void addAll(IntList list) {
		ensureCapacity(size + list.size);
		System.arraycopy(list.data, 0, data, size, list.size);
		size += list.size;
	}

	public int remove(int index) {
		checkIndex(index);
		int old = data[index];
		// Shifts the tail left over the removed slot; the old last slot lies past size.
		System.arraycopy(data, index + 1, data, index, size - index - 1);
		size--;
		return old;
	}

	public void clear() {
		// Only the size is reset; capacity stays.
		size = 0;
	}

	public int indexOf(int value) {
		for (int i = 0; i < size; i++) {
			if (data[i] == value) {
				return i;
			}
		}
		return -1;
	}

	public boolean contain(int value) {
		return indexOf(value) != -1;
	}

	/**
	 * Sorts the list in ascending order.
	 */
	public void sort() {
		// Sorts only the first size values; spare slots stay out of the sort.
		Arrays.sort(data, 0, size);
	}

	public int[] toArray() {
		int[] array = new int[size];
		System.arraycopy(data, 0, array, 0, size);
		return array;
	}

	private void checkIndex(int index) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof IntList)) {
			return false;
		}
		// Compares only the first size values, so capacity and stale slots never matter.
		return Arrays.equals(toArray(), ((IntList) obj).toArray());
	}

	public int hashCode() {
		return Arrays.hashCode(toArray());
	}

	public String toString() {
		return Arrays.toString(toArray());
	}

	public Object clone() throws CloneNotSupportedException {
		IntList list = (IntList) super.clone();
		// The clone gets its own array so the two lists do not share storage.
		list.data = data.clone();
		return list;
	}

	/**
	 * A list holding the array's values; a null array gives an empty list.
	 */
	public static IntList asList(int[] array) {
		IntList list = new IntList(array == null ? 0 : array.length);
		if (array != null) {
			System.arraycopy(array, 0, list.data, 0, array.length);
			list.size = array.length;
		}
		return list;
	}

	/**
	 * Sorts the list in ascending order.
	 */
	public static void sort(IntList list) {
		list.sort();
	}

	/**
	 * The decimal numbers in a string separated by the given char ("1,3,5"); blank parts are
	 * skipped.
	 */
	public static IntList toIntListDecimal(String str, char separator) {
		IntList list = new IntList();
		if (str == null) {
			return list;
		}
		int start = 0;
		// Running to i == length treats the end of the string as a final separator.
		for (int i = 0; i <= str.length(); i++) {
			if (i == str.length() || str.charAt(i) == separator) {
				String part = str.substring(start, i).trim();
				if (part.length() > 0) {
					// A part that is not a number makes parseInt throw NumberFormatException.
					list.add(Integer.parseInt(part));
				}
				start = i + 1;
			}
		}
		return list;
	}

	/**
	 * The values in both arrays, in the order of the first. A null array stands for "all", so the
	 * other array is returned.
	 */
	public static int[] intersectIntArray(int[] a, int[] b) {
		// The other argument itself is returned, not a copy; two nulls give null.
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		IntList other = asList(b);
		IntList result = new IntList();
		for (int i = 0; i < a.length; i++) {
			// Linear search in b for each value of a; duplicates in a are kept.
			if (other.contain(a[i])) {
				result.add(a[i]);
			}
		}
		return result.toArray();
	}

	/**
	 * The sorted union of the two arrays, without duplicates.
	 */
	public static int[] mergeIntList(int[] a, int[] b) {
		// Null arrays count as empty.
		return mergeIntList(asList(a), asList(b)).toArray();
	}

	/**
	 * The sorted union of the two lists, without duplicates.
	 */
	public static IntList mergeIntList(IntList a, IntList b) {
		// Sorts all values, then keeps only those unlike their neighbour: {3,1} and {1,2} give
		// 1,1,2,3 and then 1,2,3.
		IntList all = new IntList(a.size + b.size);
		all.addAll(a);
		all.addAll(b);
		sort(all);
		IntList result = new IntList(all.size);
		for (int i = 0; i < all.size; i++) {
			if (i == 0 || all.data[i] != all.data[i - 1]) {
				result.add(all.data[i]);
			}
		}
		return result;
	}
}
