/*
 * Returns the base-10 logarithm of the top item, computed as its natural log divided by the
 * natural log of 10.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 返回一个数基于10的对数
 * <p/>
 * Excel例:
 * <p/>
 * =LOG10(3)
 */
public class LOG10 extends AbstractFunction {
    /**
     * 返回一个数基于10的对数
     *
     * @param children 子节点
     * @return 返回一个数基于10的对数
     */
    public Object run(Stack children) {
        if (children.size() < 1) {
            return "#NAME?";
        }

        Object obj = null;

        obj = children.pop();

        if (obj instanceof Number) {
            // For 100 this is log(100)/log(10), which is 2 up to floating-point rounding.
            return FunctionHelper.parsePrimitiveDouble(Math.log(((Number) obj).doubleValue()) / Math.log(10.0));
        }

        // Only the top item is examined; a non-number gives Integer 0.
        return new Integer(0);
    }
}
