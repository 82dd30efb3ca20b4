package com.fr.base.core;

import com.fr.base.Nameable;
import com.fr.data.util.AbstractComparator;

/**
 * Compares Nameable objects by their name.
 * Other objects are compared by their string form; null sorts first.
 */
public class NameableComparator extends AbstractComparator {
    
    public NameableComparator() {
    }
    
	protected int innerCompare(Object o1, Object o2) {
        if (o1 != null && o2 != null) {
            if (o1 instanceof Nameable && o2 instanceof Nameable) {
                // Only the name counts; there is no display-name fallback as in
                // NameObjectComparator.
                return ComparatorUtils.compare(((Nameable)o1).getName(), ((Nameable)o2).getName());
            }
            // A Nameable paired with a non-Nameable is also compared by toString.
            return o1.toString().compareTo(o2.toString());
        } else {
            // Null sorts first; two nulls are equal.
            return o1 == null && o2 == null ? 0: o1 != null ?  1: -1;
        }
	}
}
