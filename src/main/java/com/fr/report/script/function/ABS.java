/*
 * Returns the absolute value of one Number, so ABS(-2.5) gives 2.5; an empty stack or a non-number
 * gives "#NAME?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 返回数字的绝对值
 * <p/>
 * Excel例:
 * <p/>
 * =ABS(-2.5) 为 2.5
 */
public class ABS extends AbstractFunction {

    public Object run(Stack para) {
        if (para.size() < 1) {
            return "#NAME?";
        }

        Object obj = para.pop();
        // The value goes through double, so a BigDecimal loses any digits past double precision.
        if (obj instanceof Number) {
            double x = ((Number) obj).doubleValue();
            return FunctionHelper.parsePrimitiveDouble(Math.abs(x));
        }
        return "#NAME?";
    }
}
