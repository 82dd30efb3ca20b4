/*
 * Counts values added since the last reset, skipping both Java null and Primitive.NULL, so adding
 * 1, null, "a", Primitive.NULL and 0 gives 3 as a new Integer.
 */
package com.fr.data.util.function;

import com.fr.report.script.Primitive;

/**
 * The number of values added that are not empty.
 */
public class CountFunction implements DataFunction {

    private int count = 0;

    public void reset() {
        count = 0;
    }

    public void addData(Object data) {
        if (data != null && data != Primitive.NULL) {
            count++;
        }
    }

    public Object getResult() {
        return new Integer(count);
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
