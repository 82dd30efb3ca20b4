/*
 * Gives the weekday number of a date, a serial number or date text, counted as the type argument
 * says. A value that cannot be read as a date gives "#NAME?". A type other than 1, 2 or 3, or a
 * type that is not a Number, gives "#VALUE?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;

/**
 * 返回日期是星期几. 类型1(默认)为星期日1到星期六7, 类型2为星期一1到星期日7, 类型3为星期一0到星期日6
 * <p/>
 * Excel例:
 * <p/>
 * =WEEKDAY("2008-03-15") 为 7&#10;=WEEKDAY("2008-03-15",2) 为 6
 */
public class WEEKDAY extends AbstractFunction {

    public Object run(Stack para) {
        if (para.size() < 1) {
            return "#NAME?";
        }

        Date date = FunctionHelper.toDate(para.pop());
        // The type is popped before the date is checked, so it is used up even when the date is
        // rejected.
        Object type = para.isEmpty() ? new Integer(1) : para.pop();
        if (date == null) {
            return "#NAME?";
        }
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // DAY_OF_WEEK counts from Sunday as 1, which is type 1.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        int t = type instanceof Number ? ((Number) type).intValue() : 0;
        if (t == 1) {
            return new Integer(day);
        } else if (t == 2 || t == 3) {
            // Saturday is DAY_OF_WEEK 7, and (7+5)%7 = 5 gives 6 for type 2 and 5 for type 3;
            // Sunday, 1, gives 7 and 6.
            return new Integer((day + 5) % 7 + (t == 2 ? 1 : 0));
        }
        return "#VALUE?";
    }
}
