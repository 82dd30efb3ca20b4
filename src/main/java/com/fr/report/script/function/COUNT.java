package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Date;
import java.util.Stack;

/**
 * 返回参数中数字的个数, 日期也算作数字
 * <p/>
 * Excel例:
 * <p/>
 * =COUNT(A1:A10)
 */
public class COUNT extends AbstractFunction {

    public Object run(Stack para) {
        // No argument check here, so COUNT() gives 0 rather than "#NAME?".
        int count = 0;
        // Empty cells of a range are not passed in, so they are not counted.
        while (!para.isEmpty()) {
            Object obj = para.pop();
            // Text that looks like a number is not counted.
            if (obj instanceof Number || obj instanceof Date) {
                count++;
            }
        }
        return new Integer(count);
    }
}
