package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 返回给定的X及Y坐标值的反正切值, 以弧度表示
 * <p/>
 * Excel例:
 * <p/>
 * =ATAN2(1,1) 为 0.7853981633974483
 */
public class ATAN2 extends AbstractFunction {

    public Object run(Stack para) {
        if (para.size() < 2) {
            return "#NAME?";
        }

        // x is popped first, so it is the first argument written in the formula.
        Object x = para.pop();
        Object y = para.pop();
        // The X coordinate comes first, as in Excel, so the arguments swap for Math.atan2.
        if (x instanceof Number && y instanceof Number) {
            // Both zero has no angle, so "#DIV/0!" replaces the 0 that Math.atan2 would return.
            if (((Number) x).doubleValue() == 0 && ((Number) y).doubleValue() == 0) {
                return "#DIV/0!";
            }
            // The result lies from -pi to pi; ATAN2(-1,0) gives pi.
            return FunctionHelper.parsePrimitiveDouble(Math.atan2(((Number) y).doubleValue(), ((Number) x).doubleValue()));
        }
        return "#NAME?";
    }
}
