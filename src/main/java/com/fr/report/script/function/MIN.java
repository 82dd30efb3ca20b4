/*
 * Returns the smallest numeric argument, ignoring arguments of other types.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 求一组数中的最小值
 * <p/>
 * Excel例:
 * <p/>
 * =MIN&#40;1,2&#41;&#10;=MIN&#40;-1,-2,-3&#41;
 */
public class MIN extends AbstractFunction {
    /**
     * 返回一组数中的最小值
     *
     * @param children 子节点
     * @return 参数中数字的最小值
     */
    public Object run(Stack children) {
        if (children.size() < 1) {
            return "#NAME?";
        }

        // Starting from Double.MAX_VALUE means that value is returned when no argument is numeric,
        // and a positive-infinity argument cannot raise it.
        double min = Double.MAX_VALUE;
        Object obj = null;

        while (!children.isEmpty()) {
            obj = children.pop();

            if (obj instanceof Number) {// 只比较Number
                min = Math.min(min, ((Number) obj).doubleValue());
            }
        }

        // The double result passes through parsePrimitiveDouble.
        return FunctionHelper.parsePrimitiveDouble(min);
    }

}
