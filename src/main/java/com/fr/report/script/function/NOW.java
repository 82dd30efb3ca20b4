package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Date;
import java.util.Stack;

/**
 * 返回当前的日期和时间
 * <p/>
 * Excel例:
 * <p/>
 * =NOW()
 */
public class NOW extends AbstractFunction {

    /**
     * Unlike TODAY, which gives the date as text, the result is a Date that keeps the time.
     */
    public Object run(Stack para) {
        // Each call reads the clock again; any arguments are left on the stack unread.
        return new Date();
    }
}
