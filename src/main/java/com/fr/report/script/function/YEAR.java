package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;

/**
 * 返回日期的年份
 * <p/>
 * Excel例:
 * <p/>
 * =YEAR("2008-03-15") 为 2008
 */
public class YEAR extends AbstractFunction {

    public Object run(Stack para) {
        if (para.size() < 1) {
            return "#NAME?";
        }

        // A date, a serial day number or text in the shared date format; anything else gives
        // "#NAME?".
        Date date = FunctionHelper.toDate(para.pop());
        if (date == null) {
            return "#NAME?";
        }
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return new Integer(calendar.get(Calendar.YEAR));
    }
}
