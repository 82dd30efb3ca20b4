package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;

/**
 * 返回日期在一年中的周数. 一月一日所在的周为第1周; 类型1(默认)每周从星期日开始, 类型2从星期一开始
 * <p/>
 * Excel例:
 * <p/>
 * =WEEKNUM("2008-01-06") 为 2&#10;=WEEKNUM("2008-01-06",2) 为 1
 */
public class WEEKNUM extends AbstractFunction {

    public Object run(Stack para) {
        if (para.size() < 1) {
            return "#NAME?";
        }

        Date date = FunctionHelper.toDate(para.pop());
        Object type = para.isEmpty() ? new Integer(1) : para.pop();
        if (date == null) {
            return "#NAME?";
        }
        // Type 1 starts the week on Sunday (DAY_OF_WEEK 1), type 2 on Monday (2).
        int t = type instanceof Number ? ((Number) type).intValue() : 0;
        if (t != 1 && t != 2) {
            return "#VALUE?";
        }
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        // The days of week 1 that lie before January 1.
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - t + 7) % 7;
        return new Integer((dayOfYear - 1 + offset) / 7 + 1);
    }
}
