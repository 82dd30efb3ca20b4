/*
 * Returns the largest numeric argument, ignoring arguments of other types.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 求出一组数中的最大值
 * <p/>
 * Excel例:
 * <p/>
 * =MAX&#40;12,13&#41;&#10;=MAX&#40;D1,E1,F1&#41;
 */
public class MAX extends AbstractFunction {
    /**
     * 求出一组数中的最大值
     *
     * @param children 子节点
     * @return 参数中数字的最大值
     */
    public Object run(Stack children) {
        if (children.size() < 1) {
            return "#NAME?";
        }

        // Starting from -Double.MAX_VALUE means that value is returned when no argument is
        // numeric, and a negative-infinity argument cannot lower it.
        double max = -Double.MAX_VALUE;
        Object obj = null;

        while (!children.isEmpty()) {
            obj = children.pop();

            if (obj instanceof Number) {// 只比较Number
                max = Math.max(max, ((Number) obj).doubleValue());
            }
        }

        // The double result passes through parsePrimitiveDouble.
        return FunctionHelper.parsePrimitiveDouble(max);
    }

}
