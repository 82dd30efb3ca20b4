/*
 * Rounds the first number popped, skipping non-numbers, away from zero to an even integer and
 * returns it as a Long; with no number left it returns 0.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 返回沿绝对值增大方向取整后最接近的偶数。
 *
 *
 *
 */
public class EVEN extends AbstractFunction {

    public Object run(Stack stacks) {
        if (stacks.size() < 1) return "#NAME?";
        Object op = null;
        while (true) {
            if (stacks.isEmpty()) {
                return new Integer(0);
            }
            op = stacks.pop();
            if (op instanceof Number) {
                break;
            }
        }

        if (op instanceof Long) {
            if (((Number) op).longValue() % 2 == 0L) {
                return new Long(((Number) op).longValue());
            }
        }

        double i = ((Number) op).doubleValue();
        // The remainder of the truncated value picks the step: 2.5 truncates to 2, which is even,
        // and goes to 4. 3 is odd and goes to 4. For -3, Java's signed remainder gives -1, and the
        // result is -4.
        long i_r = ((long) i) % 2;
        // 本身已是偶数的整数值直接返回
        if (i == (long) i && i_r == 0L) {
            return new Long((long) i);
        }
        if (i > 0.0D) {
            if (i_r == 0L) {
                return new Long((long) (i) + 2);
            } else {
                return new Long((long) (i) + 1);
            }
        } else {
            if (i_r == 0L) {
                return new Long((long) (i) - 2);
            } else {
                return new Long((long) (i) - 1);
            }
        }
    }
}
