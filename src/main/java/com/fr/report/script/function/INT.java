/*
 * Rounds a numeric top argument down to a whole number.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 返回小于或等于数值number的最大整数
 * <p/>
 * Excel例:
 * <p/>
 * =INT&#40;-1.1&#41;&#10;=INT&#40;99.888&#41;&#10;=INT&#40;-199.888&#41;
 */
public class INT extends AbstractFunction {

    /**
     * 返回小于或等于数值number的最大整数
     *
     * @param children 子节点
     * @return 返回小于或等于Number的最大整数
     */
    public Object run(Stack children) {
        if (children.size() < 1) {
            return "#NAME?";
        }

        Object obj = children.pop();

        if (obj instanceof Number) {
            // Math.floor rounds toward negative infinity, so -1.1 gives -2, 99.888 gives 99 and
            // -199.888 gives -200; the double then passes through parsePrimitiveDouble.
            return FunctionHelper.parsePrimitiveDouble(Math.floor(((Number) obj).doubleValue()));
        }

        return "#NAME?";
    }
}
