/*
 * A Serializable Comparator whose compare hands both arguments unchanged to the subclass's
 * innerCompare.
 */
package com.fr.data.util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 比较器基类, 子类只需实现innerCompare。
 */
public abstract class AbstractComparator implements Comparator, Serializable {

	public int compare(Object o1, Object o2) {
		return innerCompare(o1, o2);
	}

	protected abstract int innerCompare(Object o1, Object o2);
}
