/*
 * Turns a date string, parsed with the shared date format, into a day serial; numbers and
 * unparsable strings give "#NAME?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.text.ParseException;
import java.util.Stack;

/**
 * 传入的日期转换成序列数
 *
 *
 *
 */
public class DAYVALUE extends AbstractFunction {

    public Object run(Stack stacks) {
        if (stacks.size() < 1) return "#NAME?";
        if (!stacks.isEmpty()) {
            Object op = stacks.pop();
            if (op instanceof Number) {
                return "#NAME?";
            }
            try {
                long time1 = FunctionHelper.Date_FORMAT.parse("" + op).getTime();
                // Whole days since the Date epoch are added to 25570, so 0 ms gives 25570 and
                // 86,400,000 ms gives 25571.
                int a = 25570 + (int) (time1 / (24 * 3600 * 1000.0));
                return new Integer(a);
            } catch (ParseException e) {
                return "#NAME?";
            }
        }
        return "#NAME?";
    }
}
