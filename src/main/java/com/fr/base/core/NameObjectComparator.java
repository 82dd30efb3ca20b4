package com.fr.base.core;

import com.fr.data.util.AbstractComparator;

/**
 * Compares NameObjects by their display name, falling back to their name.
 * Other objects are compared by their string form; null sorts first.
 */
public class NameObjectComparator extends AbstractComparator {
    
    /**
     * Stateless; one instance can be shared between sorts.
     */
    public NameObjectComparator() {
    }
    
	protected int innerCompare(Object o1, Object o2) {
        if (o1 != null && o2 != null) {
            if (o1 instanceof NameObject && o2 instanceof NameObject) {
                NameObject no1 = (NameObject)o1;
                NameObject no2 = (NameObject)o2;
                String s1 = no1.getName();
                // A display name, when not null, replaces the name as the sort key, decided for
                // each side separately.
                if (no1.getDisplayName() != null) {
                    s1 = no1.getDisplayName();
                }
                String s2 = no2.getName();
                if (no2.getDisplayName() != null) {
                    s2 = no2.getDisplayName();
                }
                return ComparatorUtils.compare(s1, s2);
            }
            // Also reached when only one side is a NameObject; both sides are then compared by
            // toString.
            return o1.toString().compareTo(o2.toString());
        } else {
            // Null sorts before any object, and two nulls are equal.
            return o1 == null && o2 == null ? 0: o1 != null ?  1: -1;
        }
	}
}
