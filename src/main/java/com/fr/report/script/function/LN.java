/*
 * Returns the natural logarithm of the first numeric item popped from the stack.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 求数的自然对数
 * <p/>
 * Excel例:
 * <p/>
 * =LN(2)
 */
public class LN extends AbstractFunction {
    /**
     * 求数的自然对数
     *
     * @param children 子节点
     * @return 求给定数的自然对数
     */
    public Object run(Stack children) {
        if (children.size() < 1) {
            return "#NAME?";
        }

        Object obj = null;

        while (!children.isEmpty()) {
            obj = children.pop();

            if (obj instanceof Number) {
                // Non-numeric items above it are skipped; Math.log gives negative infinity for 0
                // and NaN for negative input.
                return FunctionHelper.parsePrimitiveDouble(Math.log(((Number) obj).doubleValue()));
            }
        }

        // Reached only when no item is a Number.
        return new Integer(0);
    }
}
