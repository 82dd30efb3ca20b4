/*
 * Returns the cosine of one Number read as radians; an empty stack or a non-number gives "#NAME?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 返回角度的余弦值, 角度以弧度表示
 * <p/>
 * Excel例:
 * <p/>
 * =COS(0) 为 1
 */
public class COS extends AbstractFunction {

    public Object run(Stack para) {
        if (para.size() < 1) {
            return "#NAME?";
        }

        Object obj = para.pop();
        // Angles in degrees must be converted first, since COS(180) is not -1.
        if (obj instanceof Number) {
            double x = ((Number) obj).doubleValue();
            return FunctionHelper.parsePrimitiveDouble(Math.cos(x));
        }
        return "#NAME?";
    }
}
