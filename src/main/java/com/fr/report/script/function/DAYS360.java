package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;

/**
 * 按一年360天(每月30天)计算两个日期之间的天数
 * <p/>
 * 用f(x)表示函数，PA、PB、PC表示参数,那么
 * <p/>
 * f(x) = (PB的YEAR - PA的YEAR)*360
 * <p/>
 * + (PB的MONTH - PA的MONTH)*30
 * <p/>
 * + (PB的DAY - PA的DAY)
 * <p/>
 * <p/>
 * f(x) = DAYS360("2001-2-1","2001-2-28")               27
 * <p/>
 * f(x) = DAYS360("2001-2-1","2001-3-31")               60
 * <p/>
 * f(x) = DAYS360(40937,40939,false)=2
 * <p/>
 * f(x) = DAYS360(40937,40939,"FALSE")=2
 *
 *
 *
 */
public class DAYS360 extends AbstractFunction {

    /**
     * Counts days between the first two popped dates on a 360-day year of twelve 30-day months.
     * Strings are parsed with the shared date format, numbers are read as serials and dates are
     * taken as they are. A value of another type stays as the current time, and a parse failure on
     * the first string leaves both dates as the current time.
     */
    public Object run(Stack stacks) {
        if (stacks.size() < 2) return "#NAME?";
        Object[] args = new Object[3];
        args[0] = stacks.pop();
        args[1] = stacks.pop();
        Date date0 = new Date();
        Date date1 = new Date();

        GregorianCalendar cal0 = new GregorianCalendar();
        GregorianCalendar cal1 = new GregorianCalendar();
        try {
            if (args[0] instanceof String)
                date0 = FunctionHelper.Date_FORMAT.parse(args[0] + "");
            if (args[1] instanceof String)
                date1 = FunctionHelper.Date_FORMAT.parse(args[1] + "");
        } catch (ParseException e) {

        }
        if (args[0] instanceof Number) { //Excel内的数字转日期
            date0 = FunctionHelper.toDate(args[0]);
        }
        if (args[1] instanceof Number) { //Excel内的数字转日期
            date1 = FunctionHelper.toDate(args[1]);
        }
        if (args[0] instanceof Date) date0.setTime(((Date) args[0]).getTime());
        if (args[1] instanceof Date) date1.setTime(((Date) args[1]).getTime());
        cal0.setTime(date0);
        cal1.setTime(date1);
        // With no third value the "FALSE" rule applies. A start on the 31st moves back a day. An
        // end on the 31st moves forward a day when the start is before the 30th, otherwise back to
        // the 30th. The start is adjusted first so the end checks see its new day.
        if (stacks.size() < 1) {
            //没有PC
            if (cal0.get(Calendar.DATE) == 31) {
                //PA是31日
                date0.setTime(date0.getTime() - 24 * 3600 * 1000);
                cal0.setTime(date0);
            }
            if (cal1.get(Calendar.DATE) == 31 && cal0.get(Calendar.DATE) < 30) {
                //PA不是30日,PB是31日
                date1.setTime(date1.getTime() + 24 * 3600 * 1000);
                cal1.setTime(date1);
            }
            if (cal1.get(Calendar.DATE) == 31 && cal0.get(Calendar.DATE) == 30) {
                //PA是30日,PB是31日
                date1.setTime(date1.getTime() - 24 * 3600 * 1000);
                cal1.setTime(date1);
            }
        } else {
            //获得PC参数
            args[2] = stacks.pop();
            if (((args[2] instanceof String) && args[2].toString().equals("FALSE")) || Boolean.FALSE.equals(args[2])) {
                //为false时
                if (cal0.get(Calendar.DATE) == 31) {
                    //PA是31日
                    date0.setTime(date0.getTime() - 24 * 3600 * 1000);
                    cal0.setTime(date0);
                }
                if (cal1.get(Calendar.DATE) == 31 && cal0.get(Calendar.DATE) < 30) {
                    //PA不是30日,PB是31日
                    date1.setTime(date1.getTime() + 24 * 3600 * 1000);
                    cal1.setTime(date1);
                }
                if (cal1.get(Calendar.DATE) == 31 && cal0.get(Calendar.DATE) == 30) {
                    //PA是30日,PB是31日
                    date1.setTime(date1.getTime() - 24 * 3600 * 1000);
                    cal1.setTime(date1);
                }
            }
            // "TRUE" moves any 31st, start or end, back a day with no dependence on the other
            // date. A third value other than these two strings or booleans applies no adjustment.
            if (((args[2] instanceof String) && args[2].toString().equals("TRUE")) || Boolean.TRUE.equals(args[2])) {
                //为true时
                if (cal0.get(Calendar.DATE) == 31) {
                    //PA是31日
                    date0.setTime(date0.getTime() - 24 * 3600 * 1000);
                    cal0.setTime(date0);
                }
                if (cal1.get(Calendar.DATE) == 31) {
                    //PB是31日
                    date1.setTime(date1.getTime() - 24 * 3600 * 1000);
                    cal1.setTime(date1);
                }
            }
        }
        // Only differences of the zero-based Calendar months are used. Example: 2001-2-1 to
        // 2001-3-31 moves the end to April 1, giving 0*360 + 2*30 + 0 = 60.
        int num = (cal1.get(Calendar.YEAR) - cal0.get(Calendar.YEAR)) * 360
                + (cal1.get(Calendar.MONTH) - cal0.get(Calendar.MONTH)) * 30
                + cal1.get(Calendar.DATE) - cal0.get(Calendar.DATE);
        return new Integer(num);
    }

}
