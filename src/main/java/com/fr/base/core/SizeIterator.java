package com.fr.base.core;

import java.util.Iterator;

/**
 * An iterator that knows in advance how many items it gives.
 */
public class SizeIterator implements Iterator {
	private final int size;
	private final Iterator iterator;

	public SizeIterator(int size, Iterator iterator) {
		this.size = size;
		this.iterator = iterator;
	}

	/**
	 * The size given at construction; it is not counted and does not shrink as items are taken.
	 */
	public int getSize() {
		return size;
	}

	public boolean hasNext() {
		return iterator.hasNext();
	}

	public Object next() {
		return iterator.next();
	}

	public void remove() {
		iterator.remove();
	}
}
