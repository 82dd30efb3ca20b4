/*
 * Counts numeric items larger than the bottom item of the stack, which serves as the comparison
 * value.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * More函数
 * 统计大于比较值的数字个数,比较值为栈底的元素
 */
public class MORE extends AbstractFunction {
    /**
     * 统计大于比较值的数字个数
     *
     * @param children 子节点
     * @return 大于比较值的数字个数
     */
    public Object run(Stack children) {

        if (children.size() < 1) {
            return "#NAME?";
        }

        if (children.size() == 1) {
            // A lone item is only the comparison value, so there is nothing to count.
            return new Integer(0);
        }

        int count = 0;
        Object obj = children.get(0);

        if (!(obj instanceof Number)) {
            // A non-numeric comparison value is treated as 0.
            obj = new Integer(0);
        }

        double mm = ((Number) obj).doubleValue();

        // The comparison value itself is popped too but is never greater than itself; with bottom
        // 2 and items 3, 1, 5 the result is 2.
        while (!children.isEmpty()) {
            obj = children.pop();

            if (obj instanceof Number) {
                double d = ((Number) obj).doubleValue();

                if (d > mm) {
                    count++;
                }
            }
        }

        return new Integer(count);
    }
}
