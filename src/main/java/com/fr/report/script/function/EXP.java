/*
 * Pops one value and returns e raised to it, 1 giving about 2.718, passed through
 * parsePrimitiveDouble; a non-number gives "#NAME?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 返回e(e的自然底)的指定次幂。
 *
 *
 *
 */
public class EXP extends AbstractFunction {

    public Object run(Stack stacks) {
        if (stacks.size() < 1) return "#NAME?";

        Object op = stacks.pop();
        if(op instanceof Number) {
            return FunctionHelper.parsePrimitiveDouble(Math.exp(((Number)op).doubleValue()));
        }else{
            return "#NAME?";
        }
    }
}
