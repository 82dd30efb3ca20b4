/*
 * Keeps the smallest number added, starting from positive infinity so the first number always
 * replaces it. With nothing added, the result is 0; adding 4, "x" and -2 gives -2, through
 * FunctionHelper.parsePrimitiveDouble.
 */
package com.fr.data.util.function;

import com.fr.report.script.core.FunctionHelper;

/**
 * The smallest number added, 0 when there is none; other values are skipped.
 */
public class MinFunction implements DataFunction {

    private double min = Double.POSITIVE_INFINITY;

    public void reset() {
        min = Double.POSITIVE_INFINITY;
    }

    public void addData(Object data) {
        if (data instanceof Number) {
            min = Math.min(min, ((Number)data).doubleValue());
        }
    }

    public Object getResult() {
        return FunctionHelper.parsePrimitiveDouble(min == Double.POSITIVE_INFINITY ? 0 : min);
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
