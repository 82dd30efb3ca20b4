package com.fr.report.script;

import java.io.Serializable;

/**
 * Marker values of the formula language. NULL is a value that is known to be empty, as opposed
 * to Java null for "no value".
 */
public final class Primitive implements Serializable {

    /**
     * Compare with ==. readResolve keeps this the only instance.
     */
    public static final Primitive NULL = new Primitive();

    private Primitive() {
    }

    /**
     * Keeps NULL a singleton after deserialization, so identity tests still hold.
     */
    private Object readResolve() {
        return NULL;
    }

    /**
     * Prints as "null", the same text DefaultNameSpace reads back as NULL.
     */
    public String toString() {
        return "null";
    }
}
