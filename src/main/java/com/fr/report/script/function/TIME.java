package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Stack;

/**
 * <p>
 * <dt><b>
 * 
 语法:</b></dt>
 * <dd>
 * TIME(小时数，分钟数，秒钟数)
 * </dd>
 * <dt><b>参数:</b></dt>
 * <dd>
 * 小时数  --  时间中的小时数<br>
 * 分钟数  --  时间中的分钟数<br>
 * 秒钟数  --  时间中的秒钟数<br>
 * </dd>
 * <dt><b></b> 结果</dt>
 * <dd>
 * 根据输入的小时数，分钟数，秒钟数计算出对应一天中的时间。 <br>
 * </dd>
 * <dt><b>例子:</b></dt>
 * <dd>
 * 假设A1为一天中的第90分钟，A2中第30秒，则B1得到的结果为 1:30 AM<br>
 * 输入 =TIME(0,A1,A2) 则得到结果为 01:30:30 AM<br>
 * </dd>
 * </p>
 */

public class TIME extends AbstractFunction
{
    public Object run(Stack para)
    {
        if (para.size() < 3) {
            return "#NAME?";
        }

        Object obj_Hours = para.pop();
        Object obj_Minutes = para.pop();
        Object obj_Seconds = para.pop();

        if (obj_Hours instanceof Number && obj_Minutes instanceof Number && obj_Seconds instanceof Number)
        {
            // The date is fixed to January 1 with a two-digit year, and GregorianCalendar's
            // leniency carries overflow, so 0,90,30 becomes 01:30:30.
            Calendar baseCalend = new GregorianCalendar(70, Calendar.JANUARY, 1, ((Number)obj_Hours).intValue(), ((Number)obj_Minutes).intValue(), ((Number)obj_Seconds).intValue());
            return baseCalend.getTime();
        }
        else
        {
            return "#NAME?";
        }
    }
}
