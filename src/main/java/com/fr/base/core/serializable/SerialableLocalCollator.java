/*
 * Compares two strings with the Collator of a locale and hands any other pair to
 * ComparatorUtils.compare. Only the locale is serialized: the collator is transient and is rebuilt
 * from the locale on reading.
 */
package com.fr.base.core.serializable;

import com.fr.base.core.ComparatorUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * A serializable comparator ordering strings by the collator of a locale; other values are
 * compared by ComparatorUtils.
 */
public class SerialableLocalCollator implements Comparator, Serializable {
	private final Locale locale;
	private transient Collator collator;

	public SerialableLocalCollator(Locale locale) {
		this.locale = locale;
		this.collator = Collator.getInstance(locale);
	}

	public int compare(Object o1, Object o2) {
		if (o1 instanceof String && o2 instanceof String) {
			return collator.compare(o1, o2);
		}
		return ComparatorUtils.compare(o1, o2);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The default fields must be read first, because the rebuilt collator needs the restored
		// locale.
		in.defaultReadObject();
		collator = Collator.getInstance(locale);
	}
}
