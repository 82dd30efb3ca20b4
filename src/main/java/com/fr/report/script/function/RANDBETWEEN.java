/*
 * Returns a uniformly random whole number between the top two numeric items, both ends included.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Random;
import java.util.Stack;

/**
 * 返回介于指定的两个整数之间(含两端)的一个随机整数
 * <p/>
 * Excel例:
 * <p/>
 * =RANDBETWEEN&#40;1,100&#41;
 */
public class RANDBETWEEN extends AbstractFunction {
    /**
     * 返回介于指定的数字之间的一个随机数
     *
     * @param children 子节点
     * @return 返回介于指定的数字之间的一个随机数
     */
    public Object run(Stack children) {
        if (children.size() < 2) {
            return "#NAME?";
        }

        Object op1 = children.pop();
        Object op2 = children.pop();

        if ((op1 instanceof Number) && (op2 instanceof Number)) {
            // Order does not matter, since max and min are taken from both; intValue truncates, so
            // 1.9 acts as 1.
            int max = Math.max(((Number) op2).intValue(), ((Number) op1).intValue());
            int min = Math.min(((Number) op2).intValue(), ((Number) op1).intValue());
            // A new Random is created on every call.
            Random rand = new Random();

            // nextInt(max - min + 1) gives 0 to max - min, so for 1 and 100 the result is 1 to
            // 100.
            return new Integer(rand.nextInt(max - min + 1) + min);
        }

        return "#NAME?";
    }
}
