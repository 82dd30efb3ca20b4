/*
 * Rounds toward zero. One argument is floored, and two arguments give the nearest multiple of the
 * base (popped second) that does not pass the target (popped first) in its direction. Both must be
 * numbers and share a sign; otherwise the result is "#NAME?" or "#VALUE?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 返回沿绝对值减小方向最接近的基数的倍数。
 *
 *
 *
 */
public class FLOOR extends AbstractFunction {

    public Object run(Stack stacks) {
        if (stacks.size() < 1) return "#NAME?";

        // Math.floor goes toward negative infinity, so a single -2.5 gives -3.0.
        if (stacks.size() == 1) {
            Object op = stacks.pop();

            if (op instanceof Number) {
                return FunctionHelper.parsePrimitiveDouble(Math.floor(((Number) op).doubleValue()));
            } else {
                return "#NAME?";
            }
        } else {
            Object aim = stacks.pop();
            Object base = stacks.pop();

            if (aim instanceof Number && base instanceof Number) {
                double a = ((Number) aim).doubleValue();
                double b = ((Number) base).doubleValue();

                // Opposite signs, such as 5 and -2, give "#VALUE?".
                if (a * b < 0) {
                    return "#VALUE?";
                }
                if (a >= 0) {
                    if (a == 0) {
                        return new Integer(0);
                    }
                    if (b == 0) {
                        return "#VALUE?";
                    }
                    // A base larger than the target has no positive multiple below it, so the
                    // result is 0.
                    if (b > a) {
                        return new Integer(0);
                    }
                    // The search starts three above the rounded quotient and counts down. For 7
                    // and 2, round(3.5) is 4, so i starts at 7 and stops at 3 with 6; the loop
                    // always ends by i = 0, where 0 fits.
                    long max = Math.round(a / b) + 3;
                    double result = 1;
                    for (long i = max; i >= 0; i--) {
                        if (b * i <= a) {
                            result = b * i;
                            break;
                        }
                    }
                    return FunctionHelper.parsePrimitiveDouble(result);

                } else {
                    if (b == 0 || a == 0) {
                        return new Integer(0);
                    }
                    if (b == 0) {
                        return "#VALUE?";
                    }
                    if (b < a) {
                        return new Integer(0);
                    }
                    // The negative case mirrors this, stopping at the first multiple not below the
                    // target: -7 and -2 give -6.
                    long max = Math.round(a / b) + 3;
                    double result = 1;
                    for (long i = max; i >= 0; i--) {
                        if (b * i >= a) {
                            result = b * i;
                            break;
                        }
                    }
                    return FunctionHelper.parsePrimitiveDouble(result);
                }
            } else {
                return "#NAME?";
            }
        }
    }
}
