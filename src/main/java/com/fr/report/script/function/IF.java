/*
 * Chooses between two values by a Boolean condition, popping the condition, then the value for
 * true, then the value for false.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * If函数
 * 当条件表达式满足时，返回表达式1的值，否则返回表达式2的值
 */
public class IF extends AbstractFunction {
    /**
     * 当条件表达式满足时，返回表达式1的值，否则返回表达式2的值
     *
     * @param children 子节点
     * @return 返回表达式1的值，或返回表达式2的值
     */
    public Object run(Stack children) {
        if (children.size() < 3) {
            return "#NAME?";
        }

        Object cond = null;
        cond = children.pop();

        Object exp1 = null;
        exp1 = children.pop();

        Object exp2 = null;
        exp2 = children.pop();

        // A condition that is not a Boolean, such as the number 1 or the string "true", yields
        // "#NAME?".
        if (cond instanceof Boolean) {
            if (((Boolean) cond).booleanValue()) {
                if (exp1 instanceof Number) {
                    // Any numeric result is widened to Double, so Integer 2 comes back as 2.0.
                    return new Double(((Number) exp1).doubleValue());
                } else {
                    // Non-numeric results become strings by concatenation, so a null branch value
                    // returns "null".
                    return "" + exp1;
                }
            } else if (!((Boolean) cond).booleanValue()) {
                if (exp2 instanceof Number) {
                    return new Double(((Number) exp2).doubleValue());
                } else {
                    return "" + exp2;
                }
            }
        } else {
            return "#NAME?";
        }

        return "#NAME?";
    }
}
