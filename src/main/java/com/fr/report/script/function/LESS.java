/*
 * Counts numeric items smaller than the bottom item of the stack, which serves as the comparison
 * value.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 统计小于比较值的数字个数,比较值为栈底的元素
 */
public class LESS extends AbstractFunction {
    /**
     * 统计小于比较值的数字个数
     *
     * @param children 子节点
     * @return 小于比较值的数字个数
     */
    public Object run(Stack children) {
        if (children.size() < 1) {
            return "#NAME?";
        }

        if (children.size() == 1) {
            // A lone item is only the comparison value, so there is nothing to count.
            return new Integer(0);
        }

        int value = 0;
        Object comparator = children.get(0);

        if (!(comparator instanceof Number)) {
            // A non-numeric comparison value is treated as 0.
            comparator = new Integer(0);
        }

        double comp = ((Number) comparator).doubleValue();

        // The comparison value itself is popped too but is never less than itself; with bottom 5
        // and items 3, 7, 1 the result is 2.
        while (!children.isEmpty()) {
            Object ch = children.pop();

            if (ch instanceof Number) {
                double val = ((Number) ch).doubleValue();

                if (val < comp) {
                    value++;
                }
            }
        }

        return new Integer(value);
    }
}
