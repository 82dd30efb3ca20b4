package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.GregorianCalendar;
import java.util.Stack;

/**
 * 返回由年, 月, 日组成的日期
 * <p/>
 * Excel例:
 * <p/>
 * =DATE(2008,3,15) 为 2008-03-15
 */
public class DATE extends AbstractFunction {

    public Object run(Stack para) {
        if (para.size() < 3) {
            return "#NAME?";
        }

        Object year = para.pop();
        // Arguments are popped in formula order: year, then month, then day.
        Object month = para.pop();
        Object day = para.pop();
        // GregorianCalendar is lenient, so a month or day past its range carries over:
        // DATE(2008,14,2) is 2009-02-02.
        if (year instanceof Number && month instanceof Number && day instanceof Number) {
            // Month is zero-based in GregorianCalendar, hence the - 1; a month of 0 gives December
            // of the year before.
            return new GregorianCalendar(((Number) year).intValue(), ((Number) month).intValue() - 1,
                    ((Number) day).intValue()).getTime();
        }
        return "#NAME?";
    }
}
