/*
 * Returns the minute, 0 to 59, from a date argument or from a value parsed as a time. Items are
 * popped from the top. A Date is read directly, and anything else, numbers included, is parsed
 * from its string form with the default time format or with the next popped item as a
 * SimpleDateFormat pattern. Parse failures are logged and the loop continues, ending with
 * "#NAME?".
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
 * 给定当前日期,返回对应分钟.
 * <p/>
 * Excel例:
 * <p/>
 * =MINUTE&#32;&#32;&#32;&#32;&#91;NOW&#40;&#41;&#93;
 */
public class MINUTE extends AbstractFunction {
    /**
     * 返回指定日期的分钟
     *
     * @param children 子节点
     * @return 返回指定日期的分钟
     */
    public Object run(Stack children) {
        if (children.size() < 1) {
            return "#NAME?";
        }

        Object p = null;

        while (!children.isEmpty()) {
            Object san = children.pop();

            // Unlike HOUR, numbers are not skipped here; they fall through to string parsing.
            if (san instanceof java.util.Date) {
                // The calendar uses the default time zone, so the minute is read in local time.
                GregorianCalendar calendar = new GregorianCalendar();

                calendar.setTime((java.util.Date) san);

                return new Integer(calendar.get(GregorianCalendar.MINUTE));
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

                    DateFormat sdf = FunctionHelper.Time_FORMAT;        // 默认是时间格式

                    if (!children.isEmpty()) {
                        // The next item is consumed as the pattern, so the loop never examines it
                        // as a value.
                        p = children.pop();
                        sdf = new SimpleDateFormat("" + p);
                    }

                    java.util.Date date = sdf.parse(s);
                    GregorianCalendar c = new GregorianCalendar();

                    c.setTime(date);

                    return new Integer(c.get(GregorianCalendar.MINUTE));
                } catch (java.text.ParseException e) {
                    // Only ParseException is caught; after logging, the loop tries any items still
                    // on the stack.
                    FRContext.getFRContext().getLogger().log(Level.WARNING, e.getMessage(), e);
                }

            }
        }

        return "#NAME?";
    }
}
