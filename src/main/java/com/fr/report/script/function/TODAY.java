package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Calendar;
import java.util.Stack;

/**
 * <p>
 * <dt><b>
 * 
 语法:</b></dt>
 * <dd>T
 * ODAY()
 * </dd>
 * <dt><b>参数:</b></dt>
 * <dd>
 * 无参数 <br>
 * </dd>
 * <dt><b></b> 当前日期</dt>
 * <dd>
 * 当前服务器上的系统时间<br>
 * </dd>
 * <dt><b>例子:</b></dt>
 * <dd>
 * 假定今天是2003－11－3,则<br>
 * 单元格中写入函数 =TODAY()  结果为：2003-11-03<br>
 * </dd>
 * </p>
 */

public class TODAY extends AbstractFunction
{
    public Object run(Stack para)
    {
        Calendar cal = Calendar.getInstance();

        // Returns formatted text, not a Date, so the result compares as a string.
        return "" + FunctionHelper.Date_FORMAT.format(cal.getTime());
    }

}
