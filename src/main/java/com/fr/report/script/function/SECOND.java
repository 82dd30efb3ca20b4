/*
 * Returns the seconds field, 0 to 59, of a date argument as an Integer. A Date is read through a
 * GregorianCalendar. Anything else is turned into a string and parsed with
 * FunctionHelper.Time_FORMAT, or with a SimpleDateFormat built from the next argument when one is
 * waiting on the stack. A null or blank value returns the empty string.
 */
package com.fr.report.script.function;

import com.fr.base.FRContext;
import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;
import java.util.logging.Level;

/**
 * <p>
 * <b>语法</b><br>
 * SECOND(日期时间字串,日期时间字串格式)
 * <p><b>用法</b><br>
 * 用来得一个日期的秒值，返回值在默认为0-59之间。
 * 如果日期,时间的格式不能被猜测出来，那么必须提供日期格式串。
 * 日期，时间格式串是用 SimpleDateFormat 中规定的日期时间格式符号。
 *<br><br>第二个参数是格式化字符串<br>
 * </p>
 * <p><b>例子</b><br>
 * 设定义一个时间如下<br>
 * time="Oct 12,2003 7:35:22 AM"<br>
 * =SECOND(time,"MMM dd,yyyy hh:mm:ss a") 得到秒值22 <br>
 * </p>
 */
public class SECOND extends AbstractFunction
{
    public Object run(Stack para)
    {
        if (para.size() < 1) {
            return "#NAME?";
        }
        Object obj = null;

        while (!para.isEmpty())
        {
            obj = para.pop();
            if (obj instanceof Date)
            {
                GregorianCalendar now = new GregorianCalendar();
                now.setTime((Date)obj);
                return new Integer(now.get(GregorianCalendar.SECOND));
            }
             else {
                try {
                    Object thmValue = obj;
                    if (thmValue == null) {
                        return "";
                    }
                    String dateString = "" + thmValue;
                    if (dateString.trim().length()<= 0) {
                        return "";
                    }
                    DateFormat formater = FunctionHelper.Time_FORMAT;

                    if (!para.isEmpty()) {
                        Object companion = para.pop();
                        // The pattern is popped before parsing, so it is used up even if the parse
                        // fails. A malformed pattern makes the constructor throw
                        // IllegalArgumentException, which leaves this method because only
                        // ParseException is caught.
                        formater = new SimpleDateFormat(""+companion);
                    }
                    Date fixedDate = formater.parse(dateString);
                    GregorianCalendar now = new GregorianCalendar();
                    now.setTime(fixedDate);
                    return new Integer(now.get(GregorianCalendar.SECOND));
                } catch (ParseException e) {
                    // A failed parse is logged and the loop keeps popping, so any argument still
                    // left is tried as the next value; when none is left the result is "#NAME?".
                    FRContext.getFRContext().getLogger().log(Level.WARNING, e.getMessage(), e);
                }
            }
        }

        return "#NAME?";
    }
}
