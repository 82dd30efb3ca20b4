/*
 * Keeps the largest number added, starting from negative infinity so the first number always
 * replaces it. With nothing added, the result is 0; adding 4, "x" and -2 gives 4, through
 * FunctionHelper.parsePrimitiveDouble.
 */
package com.fr.data.util.function;

import com.fr.report.script.core.FunctionHelper;

/**
 * The largest number added, 0 when there is none; other values are skipped.
 */
public class MaxFunction implements DataFunction {

    private double max = Double.NEGATIVE_INFINITY;

    public void reset() {
        max = Double.NEGATIVE_INFINITY;
    }

    public void addData(Object data) {
        if (data instanceof Number) {
            max = Math.max(max, ((Number)data).doubleValue());
        }
    }

    public Object getResult() {
        return FunctionHelper.parsePrimitiveDouble(max == Double.NEGATIVE_INFINITY ? 0 : max);
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
