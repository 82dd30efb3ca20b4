/*
 * Reads the day of the month, 1 to 31, from the first usable value popped off the argument stack.
 * Numbers are taken as day serials and read in UTC, Date objects are read in the default time
 * zone, and anything else is turned into a string and parsed, with the shared date format or with
 * a pattern popped from just below it. A null or blank value returns an empty string, and a string
 * that fails to parse is logged so the loop can try the next value down.
 */
package com.fr.report.script.function;

import com.fr.base.FRContext;
import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;
import java.util.TimeZone;
import java.util.logging.Level;

/**
 * 返回一个月内某天产生的数值，范围从day(1)到day(31)。
 *
 *
 *
 */
public class DAY extends AbstractFunction{

    public Object run(Stack stacks) {
        if(stacks.size() < 1) return "#NAME?";

        while(!stacks.isEmpty()){
            Object op = stacks.pop();
            if (op instanceof Number){ //Excel内的数字转日期
                long suijishu = ((Number) op).longValue();
                Date tmpDate = new Date();
                // Serial numbers count days, so the offset is removed and the days are scaled to
                // milliseconds. A serial of 25570 gives 86,400,000 ms past the Date epoch, and the
                // day is read in UTC.
                tmpDate.setTime((suijishu - 25569) * 1000 * 24*60*60);
                // UTC matches the UTC-based millisecond count above; in a default zone west of
                // UTC, midnight UTC would show the previous day.
                GregorianCalendar theCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                theCalendar.setTime(tmpDate);
                return new Integer(theCalendar.get(Calendar.DATE));
            }else if(op instanceof Date){
                GregorianCalendar theCalendar = new GregorianCalendar();
                theCalendar.setTime((Date) op);
                return new Integer(theCalendar.get(Calendar.DATE));
            }
            try {
                if(op == null){
                    return "";
                }
                String one = "" + op, format = null;
                if(one.trim().length() <= 0){
                    return "";
                }
                DateFormat sdf = FunctionHelper.Date_FORMAT;
                if (!stacks.isEmpty()){
                    //如果自定义了日期型格式
                    Object formatObj = stacks.pop();
                    format = "" + formatObj;
                    sdf = new SimpleDateFormat(format);
                }
                Date date_one = sdf.parse(one);
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime(date_one);
                return new Integer(calendar.get(Calendar.DATE));

            } catch (ParseException e) {
                FRContext.getFRContext().getLogger().log(Level.WARNING, e.getMessage(), e);
            }
        }
        // Reached only after every popped value failed to parse.
        return "#NAME?";
    }
}
