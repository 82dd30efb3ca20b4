/*
 * Rounds the first numeric item popped away from zero to the nearest odd whole number and returns
 * it as a Long.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 返回沿绝对值增大方向取整后最接近的奇数
 * <p/>
 * Excel例:
 * <p/>
 * =ODD&#40;1.5&#41;&#10;=ODD&#40;3&#41;&#10;=ODD&#40;-2&#41;&#10;=ODD&#40;-3&#41;
 */
public class ODD extends AbstractFunction {
    /**
     * 返回沿绝对值增大方向取整后最接近的奇数
     *
     * @param children 子节点
     * @return 返回沿绝对值增大方向取整后最接近的奇数
     */
    public Object run(Stack children) {
        if (children.size() < 1) {
            return "#NAME?";
        }

        Object obj = null;

        while (!children.isEmpty()) {
            obj = children.pop();

            if (obj instanceof Number) {
                // 本身就是奇数的整数直接返回
                if (((obj instanceof Long) || ((Number) obj).doubleValue() == ((Number) obj).longValue())
                        && (Math.abs(((Number) obj).longValue() % 2) == 1)) {
                    return new Long(((Number) obj).longValue());
                }

                double num = ((Number) obj).doubleValue();
                // l is the remainder of the truncated value, so it is negative for negative odd
                // truncations.
                long l = (long) (num) % 2;

                if (num >= 0) {
                    // For 2, l is 0, giving 3; for 1.5, truncation gives 1 with l of 1, giving 1 +
                    // 2 = 3; for 0 the result is 1.
                    return (l == 0) ? (new Long((long) num + 1)) : (new Long((long) num + 2));
                } else {
                    // For -2, l is 0, giving -3; for -1.5, truncation gives -1 with l of -1,
                    // giving -3.
                    return (l == 0) ? (new Long((long) num - 1)) : (new Long((long) num - 2));
                }
            }
        }

        // Reached when no item is a Number.
        return new Integer(0);
    }
}
