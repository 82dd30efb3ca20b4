package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;

/**
 * 返回两个日期之间的整年数("Y"), 整月数("M"), 天数("D"), 不计月和年的天数("MD"),
 * 不计年的月数("YM")或不计年的天数("YD")
 * <p/>
 * Excel例:
 * <p/>
 * =DATEDIF("2001-02-01","2003-01-31","Y") 为 1
 */
public class DATEDIF extends AbstractFunction {

    public Object run(Stack para) {
        if (para.size() < 3) {
            return "#NAME?";
        }

        // The start is popped first, so it is the first argument.
        Date start = FunctionHelper.toDate(para.pop());
        Date end = FunctionHelper.toDate(para.pop());
        // Trimmed and upper-cased, so " md " is read as "MD"; a null unit reads as "null" and ends
        // in "#VALUE?".
        String unit = ("" + para.pop()).trim().toUpperCase();
        // A start after the end gives "#VALUE?", as do an unknown unit and values that are no dates.
        if (start == null || end == null || start.after(end)) {
            return "#VALUE?";
        }
        Calendar from = new GregorianCalendar();
        from.setTime(start);
        Calendar to = new GregorianCalendar();
        to.setTime(end);
        // A month is whole when the end's day of month reaches the start's.
        int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
                + to.get(Calendar.MONTH) - from.get(Calendar.MONTH)
                - (to.get(Calendar.DATE) < from.get(Calendar.DATE) ? 1 : 0);
        if ("Y".equals(unit)) {
            return new Integer(months / 12);
        } else if ("M".equals(unit)) {
            return new Integer(months);
        } else if ("YM".equals(unit)) {
            return new Integer(months % 12);
        } else if ("D".equals(unit)) {
            return new Integer(FunctionHelper.toSerial(end) - FunctionHelper.toSerial(start));
        } else if ("MD".equals(unit) || "YD".equals(unit)) {
            // The days left after the whole months or years; adding months keeps the day within
            // the month, so 01-31 plus one month is the last day of February.
            from.add(Calendar.MONTH, "MD".equals(unit) ? months : months / 12 * 12);
            return new Integer(FunctionHelper.toSerial(end) - FunctionHelper.toSerial(from.getTime()));
        }
        return "#VALUE?";
    }
}
