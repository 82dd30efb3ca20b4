/*
 * Adds the double value of each Number since the last reset and skips anything else, so adding 2,
 * "x" and 3.5 gives 5.5; with nothing added the result is built from 0.
 */
package com.fr.data.util.function;

import com.fr.report.script.core.FunctionHelper;

/**
 * The sum of the numbers added; other values are skipped.
 */
public class SumFunction implements DataFunction {

    private double sum = 0;

    public void reset() {
        sum = 0;
    }

    public void addData(Object data) {
        if (data instanceof Number) {
            sum += ((Number)data).doubleValue();
        }
    }

    public Object getResult() {
        return FunctionHelper.parsePrimitiveDouble(sum);
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
