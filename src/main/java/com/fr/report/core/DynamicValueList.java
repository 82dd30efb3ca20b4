/*
 * Holds doubles by index, where any index past the backing array reads as the default value.
 * Writes grow the array by doubling, inserts and removals shift later entries, and trailing
 * defaults are cut off by getLastIndex and clone. Range sums and getValueIndex treat the entries
 * as consecutive lengths added from a start index.
 */
package com.fr.report.core;

import java.io.Serializable;

public class DynamicValueList implements Cloneable, Serializable {
	/**
	 * Changing the default later does not rewrite stored entries that equal the old default.
	 */
	private double defaultValue = 1.0;
	private double[] intArray;

	public DynamicValueList(double defaultValue) {
		// Starts with room for 10 entries.
		this(defaultValue, 10);
	}
	
	public DynamicValueList(double defaultValue, double[] intArray) {
		this.defaultValue = defaultValue;
		// The given array is stored as it is, not copied.
		this.intArray = intArray;
	}

	public DynamicValueList(double defaultValue, int initialCapacity) {
		if (initialCapacity < 0) {
			throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);
		}
		this.defaultValue = defaultValue;
		this.intArray = createIntArray(initialCapacity);
	}

	public void trimToSize() {
		// Walks back past trailing defaults, e.g. [5,1,1] with default 1 shrinks to [5]; an array
		// of only defaults becomes empty.
		int lastIndex = intArray.length - 1;
		while (lastIndex >= 0) {
			if (intArray[lastIndex] != defaultValue) {
				break;
			}
			lastIndex--;
		}
		if (lastIndex < intArray.length - 1) {
			double[] oldArray = intArray;
			intArray = createIntArray(lastIndex + 1);
			System.arraycopy(oldArray, 0, intArray, 0, intArray.length);
		}
	}

	public double getDefaultValue() {
		return this.defaultValue;
	}

	public void setDefaultValue(double defaultValue) {
		this.defaultValue = defaultValue;
	}

	public int getLastIndex() {
		// Trimming first means trailing defaults don't count; an all-default list gives -1.
		this.trimToSize();
		return this.intArray.length - 1;
	}

	public double get(int index) {
		// Negative indices also read as the default.
		if (index >= 0 && index <= this.intArray.length - 1) {
			return this.intArray[index];
		}
		return this.defaultValue;
	}

	public void set(int index, double value) {
		if (index < 0) {
			return;
		}

		// Doubles until the index fits, e.g. length 10 and index 25 grow to 20 and then 40.
		this.checkIntArrayBounds(index);

		this.intArray[index] = value;
	}

	public void insert(int index) {
		this.insert(index, 1);
	}

	public void insert(int index, int length) {
		if (index < 0 || length <= 0) {
			return;
		}

		// Ensures index is within the array so both copies below stay in bounds; the new slots are
		// filled before the copies, which don't touch them, e.g. [a,b,c] with insert(1,2) becomes
		// [a,d,d,b,c] where d is the default.
		this.checkIntArrayBounds(index);

		double[] oldArray = this.intArray;
		this.intArray = new double[oldArray.length + length];
		for(int i=index;i<index+length;i++){
			this.intArray[i] = defaultValue;
		}
		System.arraycopy(oldArray, 0, this.intArray, 0, index);
		System.arraycopy(oldArray, index, this.intArray, index + length, oldArray.length - index);
	}

	public void remove(int index) {
		// Positions past the array read as default both before and after, so ignoring them leaves
		// every read unchanged.
		if (index < 0 || index > this.intArray.length - 1) {
			return;
		}

		double[] oldArray = this.intArray;
		this.intArray = new double[this.intArray.length - 1];

		System.arraycopy(oldArray, 0, this.intArray, 0, index);
		System.arraycopy(oldArray, index + 1, this.intArray, index, oldArray.length - index - 1);
	}

	public void removeRange(int fromIndex, int toIndex) {
		if (fromIndex < 0 || toIndex < 0 || fromIndex >= this.intArray.length || toIndex >= this.intArray.length
				|| fromIndex >= toIndex) {
			return;
		}

		double[] oldArray = this.intArray;
		// Both bounds are inclusive, e.g. removing 2 to 4 drops three entries; equal bounds are
		// ignored, so a single entry needs remove.
		this.intArray = new double[oldArray.length - (toIndex - fromIndex + 1)];

		System.arraycopy(oldArray, 0, this.intArray, 0, fromIndex);
		System.arraycopy(oldArray, toIndex + 1, this.intArray, fromIndex, oldArray.length - toIndex - 1);
	}

	public void reset() {
		for (int i = 0, len = this.intArray.length; i < len; i++) {
			// Keeps the array length and refills every slot with the current default.
			this.intArray[i] = this.defaultValue;
		}
	}

	/**
	 * 从0到endIndex（不含）的值的和.
	 */
	public double getRangeValueFromZero(int endIndex) {
		return this.getRangeValue(0, endIndex);
	}

	public double getRangeValue(int startIndex, int endIndex) {
		double result = 0.0;
		// Reversed bounds sum the same span and negate it, e.g. getRangeValue(5,2) is -(v2+v3+v4).
		int start = Math.min(startIndex, endIndex);
		int end = Math.max(startIndex, endIndex);
		for (int i = start; i < end; i++) {
			result += this.get(i);
		}
		return startIndex > endIndex ? -result : result;
	}
	
	public int getValueIndex(double value) {
		return this.getValueIndex(value, 0);
	}
	
	public int getValueIndex(double value, int startIndex) {
		double count = 0;
		// Returns the first index where the running sum from startIndex exceeds value, e.g.
		// [10,20,30] with value 25 gives 1 because 10+20 > 25.
		for(int i=startIndex;;i++){
			count += this.get(i);
			if(count > value){
				return i;
			}
		}
	}

	private void checkIntArrayBounds(int index) {
		while (index >= this.intArray.length) {
			doubleIntArray();
		}
	}

	private double[] createIntArray(int initialCapacity) {
		double[] a = new double[initialCapacity];
		for (int i = 0, len = a.length; i < len; i++) {
			a[i] = this.defaultValue;
		}
		return a;
	}

	/**
	 * Doubles the underlying array.
	 */
	private void doubleIntArray() {
		double[] oldArray = this.intArray;
		// At least 10 so that an empty array can still grow.
		this.intArray = new double[Math.max(10, oldArray.length * 2)];
		System.arraycopy(oldArray, 0, this.intArray, 0, oldArray.length);
		for (int i = oldArray.length; i < this.intArray.length; i++) {
			this.intArray[i] = this.defaultValue;
		}
	}

	public Object clone() throws CloneNotSupportedException {
		// 去掉尾部的defaultValue的值。
		this.trimToSize();

		DynamicValueList result = (DynamicValueList)super.clone();
		
		double[] intArray = new double[this.intArray.length];
		System.arraycopy(this.intArray, 0, intArray, 0, intArray.length);
		
		result.intArray = intArray;

		return result;
	}

}
