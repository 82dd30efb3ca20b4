/*
 * Returns the hyperbolic cosine of one Number; an empty stack or a non-number gives "#NAME?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 返回数字的双曲余弦值
 * <p/>
 * Excel例:
 * <p/>
 * =COSH(0) 为 1
 */
public class COSH extends AbstractFunction {

    public Object run(Stack para) {
        if (para.size() < 1) {
            return "#NAME?";
        }

        Object obj = para.pop();
        if (obj instanceof Number) {
            double x = ((Number) obj).doubleValue();
            // Math.cosh is at least 1 for every finite x, and for large x it becomes infinity.
            return FunctionHelper.parsePrimitiveDouble(Math.cosh(x));
        }
        return "#NAME?";
    }
}
