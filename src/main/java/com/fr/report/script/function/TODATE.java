/*
 * Parses the first popped argument into a Date, using the pattern popped next or "MM/dd/yyyy" when
 * none is left.
 */
package com.fr.report.script.function;

import com.fr.base.core.FRCoreContext;
import com.fr.report.script.AbstractFunction;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;

/**
 * <p>
 * <b>语法</b><br>
 * TODATE(字串,字串格式)
 * <p><b>用法</b><br>
 * 将字串转化为日期类型，其中第二个参数如果省略掉，最默认"MM/dd/yyyy"。日期，时间格式串是用
 * SimpleDateFormat 中规定的日期时间格式符号。如果转化不成功，那么将出现
 * #NAME?的错误值。
 * </p>
 * <p><b>例子</b><br>
 * 输入：<br>
 *=TODATE("Oct 12,2003 7:35:22 AM","MMM dd,yyyy hh:mm:ss a") 得到
 * 时间Oct 12 2003,7：35：22<br>
 *输入：<br>
 * =TODATE("-")得到错误值#NAME?<br>
 * </p>
 */

public class TODATE extends AbstractFunction
{
    public Object run(Stack para)
    {
        if (para.size() < 1) {
            return "#NAME?";
        }

        Object obj = para.pop();
        Object obj_SimpleDateFormat = "MM/dd/yyyy";

        if (!para.isEmpty())
        {
            obj_SimpleDateFormat = para.pop();
        }

        // Both arguments must be Strings; a number or null value, or a pattern that is not a
        // String, gives "#NAME?" without parsing.
        if (obj instanceof String && obj_SimpleDateFormat instanceof String)
        {
            try {
                String fPattern = (String)obj_SimpleDateFormat;
                SimpleDateFormat sdsf = new SimpleDateFormat(fPattern.trim());
                // SimpleDateFormat is lenient by default, so an out-of-range field such as month
                // 13 rolls into the next year instead of failing. parse(String) also ignores any
                // text after the part it parsed.
                Date fDate = sdsf.parse(obj + "");
                return fDate;
            } catch (Exception e) {
                FRCoreContext.log(e);
                return "#NAME?";
            }
        } else {
            return "#NAME?";
        }
    }
}
