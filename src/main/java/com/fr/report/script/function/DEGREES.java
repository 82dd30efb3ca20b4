/*
 * Pops one value and converts it from radians to degrees, so π gives 180.0, passed through
 * parsePrimitiveDouble; a non-number gives "#NAME?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 把弧度参数转换为角度。
 *
 *
 *
 */
public class DEGREES extends AbstractFunction {

    public Object run(Stack stacks) {
        if (stacks.size() < 1) return "#NAME?";

        Object op = stacks.pop();

        if (op instanceof Number) {

            double radians = ((Number) op).doubleValue();
            return FunctionHelper.parsePrimitiveDouble(Math.toDegrees(radians));

        } else {
            return "#NAME?";
        }
    }
}
