/*
 * Multiplies every numeric argument together.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 将其参数相乘，并将结果返回
 * <p/>
 * Excel例:
 * <p/>
 * =PRODUCT&#40;3,5&#41;&#10;=PRODUCT&#40;1,true,2&#41;
 */
public class PRODUCT extends AbstractFunction {
    /**
     * 将其参数相乘，并返回积
     *
     * @param children 子节点
     * @return 用于返回所有参数的乘积
     */
    public Object run(Stack children) {
        // With no size check, an empty stack returns the starting product 1.
        double prod = 1;
        Object obj = null;

        while (!children.isEmpty()) {
            obj = children.pop();

            if (obj instanceof Number) {
                prod *= ((Number) obj).doubleValue();
            } else if ((obj instanceof Boolean) && ((Boolean) obj).booleanValue()) {
                prod *= 1d;
            }
        }

        // The double product passes through parsePrimitiveDouble.
        return FunctionHelper.parsePrimitiveDouble(prod);
    }
}
