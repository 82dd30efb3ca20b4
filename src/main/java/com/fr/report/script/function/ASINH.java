/*
 * Returns the inverse hyperbolic sine of one Number; an empty stack or a non-number gives
 * "#NAME?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 返回数字的反双曲正弦值
 * <p/>
 * Excel例:
 * <p/>
 * =ASINH(0) 为 0
 */
public class ASINH extends AbstractFunction {

    public Object run(Stack para) {
        if (para.size() < 1) {
            return "#NAME?";
        }

        Object obj = para.pop();
        if (obj instanceof Number) {
            double x = ((Number) obj).doubleValue();
            // The square root is defined for every x, so ASINH(0) gives ln(0 + 1) = 0.
            return FunctionHelper.parsePrimitiveDouble(Math.log(x + Math.sqrt(x * x + 1)));
        }
        return "#NAME?";
    }
}
