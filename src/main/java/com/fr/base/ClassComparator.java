package com.fr.base;

import com.fr.base.core.ComparatorUtils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders values of mixed classes: values of one class by their natural order, values of different
 * classes by class name; null first.
 */
public class ClassComparator implements Comparator, Serializable {

	public int compare(Object o1, Object o2) {
		if (o1 == null || o2 == null) {
			// Null sorts before every value, and two nulls are equal.
			return o1 == o2 ? 0 : (o1 == null ? -1 : 1);
		}
		// Classes must match exactly, so a subclass counts as a different class. Values of one
		// class end up next to each other.
		if (o1.getClass() != o2.getClass()) {
			return o1.getClass().getName().compareTo(o2.getClass().getName());
		}
		return ComparatorUtils.compare(o1, o2);
	}
}
