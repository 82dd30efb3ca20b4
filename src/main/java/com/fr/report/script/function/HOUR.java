/*
 * Returns the hour of day, 0 to 23, from a date argument or from a string parsed as a time. Items
 * are popped from the top: numbers are skipped, a Date is read directly, and any other value is
 * parsed with the default time format, or with the next popped item as a SimpleDateFormat pattern.
 * A parse failure is logged and the loop goes on, ending with "#NAME?" if no item yields an hour.
 */
package com.fr.report.script.function;

import com.fr.base.FRContext;
import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Stack;
import java.util.logging.Level;

/**
 * 给定当前日期,返回对应小时.
 * <p/>
 * Excel例:
 * <p/>
 * =HOUR(&#34;&#34;&#41;&#10;=HOUR&#40;NOW&#40;&#41;&#41;
 */
public class HOUR extends AbstractFunction {
    /**
     * 返回指定日期的小时
     *
     * @param children 子节点
     * @return 指定日期的小时
     */
    public Object run(Stack children) {
        if (children.size() < 1) {
            return "#NAME?";
        }

        Object p = null;
        while (!children.isEmpty()) {
            Object san = children.pop();

            if (san instanceof Number) {
                // A numeric item does not end the search; the next item down is examined instead.
                continue;
            } else if (san instanceof java.util.Date) {
                // The calendar uses the default time zone, so the hour is local time.
                GregorianCalendar calendar = new GregorianCalendar();

                calendar.setTime((java.util.Date) san);

                return new Integer(calendar.get(GregorianCalendar.HOUR_OF_DAY));
            } else {
                try {
                    if (san == null) {
                        // A null or blank string yields an empty string rather than an error code.
                        return "";
                    }

                    String s = "" + san;

                    if (s.trim().length() <= 0) {
                        return "";
                    }

                    DateFormat sdf = FunctionHelper.Time_FORMAT;        // 默认是时间格式

                    if (!children.isEmpty()) {
                        // The item under the string is consumed as its pattern, so the loop never
                        // examines it as a value.
                        p = children.pop();
                        sdf = new SimpleDateFormat("" + p);
                    }

                    java.util.Date date = sdf.parse(s);
                    GregorianCalendar c = new GregorianCalendar();

                    c.setTime(date);

                    return new Integer(c.get(GregorianCalendar.HOUR_OF_DAY));
                } catch (java.text.ParseException e) {
                    // Only ParseException is caught; after logging, the loop continues with any
                    // items still on the stack.
                    FRContext.getFRContext().getLogger().log(Level.WARNING, e.getMessage(), e);
                }

            }
        }

        return "#NAME?";
    }
}
