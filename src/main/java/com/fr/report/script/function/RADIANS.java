/*
 * Converts the top numeric argument from degrees to radians.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 将度转换成弧度，弧度为2*pi,等同360度
 * <p/>
 * Excel例:
 * <p/>
 * =RADIANS&#40;36&#41;
 */
public class RADIANS extends AbstractFunction {

    /**
     * 将度转换成弧度，弧度为2*pi,等同360度
     *
     * @param children 子节点
     * @return 返回的计算结果
     */
    public Object run(Stack children) {
        if (children.size() < 1) {
            return "#NAME?";
        }

        Object z = children.pop();

        if (z instanceof Number) {
            // Math.toRadians multiplies by pi over 180, so 36 gives about 0.628; a non-number
            // gives "#NAME?".
            return FunctionHelper.parsePrimitiveDouble(Math.toRadians(((Number) z).doubleValue()));
        }

        return "#NAME?";
    }
}
