/*
 * Returns the month, 1 to 12, from a popped item. A Number is read as a spreadsheet day serial,
 * and a Date is read directly. Any other value is parsed from its string form with the default
 * date format, or with the next popped item as a SimpleDateFormat pattern. Parse failures are
 * logged and the loop continues, ending with "#NAME?".
 */
package com.fr.report.script.function;

import com.fr.base.FRContext;
import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Stack;
import java.util.TimeZone;
import java.util.logging.Level;

/**
 * 给定当前日期,返回对应月份.
 * <p/>
 * Excel例:
 * <p/>
 * =MONTH&#32;&#32;&#32;&#32;&#91;NOW&#40;&#41;&#93;
 */
public class MONTH extends AbstractFunction {
    /**
     * 返回指定日期的月份
     *
     * @param children 子节点
     * @return 返回指定日期的月份
     */
    public Object run(Stack children) {
        if (children.size() < 1) {
            return "#NAME?";
        }

        Object p = null;

        while (!children.isEmpty()) {
            Object san = children.pop();

            if (san instanceof Number) {// 如果参数是Number,我们可以看作是Excel的时间
                // longValue drops any fractional time of day from the serial.
                long date0 = ((Number) san).longValue();
                java.util.Date date1;

                date1 = new java.util.Date();

                // Subtracting 25569 moves day 0 to 1970-01-01, and days become milliseconds. The
                // calendar uses UTC, so the serial day is read the same way in every time zone.
                date1.setTime((date0 - 25569L) * 1000L * 24L * 60L * 60L); // 1900/1/1到1970/1/1
                // 的天数为25569.
                GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

                // Serial 25569 is 1970-01-01, giving month 1; serial 25600 is 31 days later,
                // 1970-02-01, giving month 2.
                calendar.setTime(date1);

                // Calendar.MONTH counts from 0, hence the added 1.
                return new Integer(calendar.get(GregorianCalendar.MONTH) + 1);
            } else if (san instanceof java.util.Date) {
                // A Date is read in the default time zone, unlike the UTC calendar used for
                // serials.
                GregorianCalendar calendar = new GregorianCalendar();

                calendar.setTime((java.util.Date) san);

                return new Integer(calendar.get(GregorianCalendar.MONTH) + 1);
            } else {
                try {
                    if (san == null) {
                        // null or a blank string yields an empty string.
                        return "";
                    }

                    String s = "" + san;

                    if (s.trim().length() <= 0) {
                        return "";
                    }

                    DateFormat sdf = FunctionHelper.Date_FORMAT;        // 默认是日期格式

                    if (!children.isEmpty()) {
                        // The next item is consumed as the pattern and not examined again as a
                        // value.
                        p = children.pop();
                        sdf = new SimpleDateFormat("" + p);
                    }

                    java.util.Date date = sdf.parse(s);
                    GregorianCalendar c = new GregorianCalendar();

                    c.setTime(date);

                    return new Integer(c.get(GregorianCalendar.MONTH) + 1);
                } catch (java.text.ParseException e) {
                    // Only ParseException is caught; after logging, the loop tries any items still
                    // on the stack.
                    FRContext.getFRContext().getLogger().log(Level.WARNING, e.getMessage(), e);
                }

            }
        }

        // 如果都没得,我们给它一个默认值.
        return "#NAME?";
    }

}
