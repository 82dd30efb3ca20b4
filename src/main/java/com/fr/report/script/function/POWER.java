/*
 * Raises the top item to the power of the item beneath it.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 返回给出数字的乘幂
 * <p/>
 * Excel例:
 * <p/>
 * =POWER(5,2),它等于25
 * <p/>
 * =POWER(5,-2)
 */
public class POWER extends AbstractFunction {

    /**
     * 返回给出数字的乘幂
     *
     * @param children 子节点
     * @return 返回给出数字的乘幂
     */
    public Object run(Stack children) {
        if (children.size() < 2) {
            return "#NAME?";
        }

        // The base is on top and the exponent beneath, so 5, 2 gives 25 and 5, -2 gives 0.04.
        Object x = children.pop();
        Object y = children.pop();

        if ((x instanceof Number) && (y instanceof Number)) {
            double xx = ((Number) x).doubleValue();
            double yy = ((Number) y).doubleValue();

            // Math.pow can return NaN, for example for a negative base with a fractional exponent;
            // the result passes through parsePrimitiveDouble.
            return FunctionHelper.parsePrimitiveDouble(Math.pow(xx, yy));
        }

        return "#NAME?";
    }
}
