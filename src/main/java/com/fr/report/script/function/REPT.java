package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * <p>
 * <dt><b>语法:</b></dt>
 * <dd>
 * REPT(字符串，重复次数)
 * </dd>
 * <dt><b>参数:</b></dt>
 * <dd>
 * 字符串  --  要重复的字符串，可以是数字，日期等<br>
 * 次数  --  字符串要重复的次数<br>
 * </dd>
 * <dt><b></b> 结果字符串</dt>
 * <dd>
 * 返回由源字符串重复次数组成的字符串。
 * 如果次数为负数，则次数取绝对值。
 * 该函数主要用来产生一些特殊的格式，例如采用直线方式显示精度(=REPT("=",15))。
 * 如果第二个参数省略掉，则函数同<br>
 * ToString("字符串")一样的效果
 * </dd>
 * <dt><b>例子:</b></dt>
 * <dd>
 * 假设单元格B1的数据为abc<br>
 * 计算函数 =REPT(B1,-2) 结果 abcabc<br>
 * 计算函数 =REPT(1,2) 结果 11<br>
 * </dd>
 * </p>
 */

public class REPT extends AbstractFunction
{
    public Object run(Stack para)
    {
        int paraCount = para.size();
        if (paraCount < 1)
            return "#NAME?";

        Object obj = para.pop();
        // Without a count, or with a non-numeric one, the value appears once; negative counts use
        // their absolute value.
        int iRepeated = 1;
        if (!para.isEmpty())
        {
            Object obj_Repeated = para.pop();
            if (obj_Repeated instanceof Number)
            {
                iRepeated = Math.abs(((Number)obj_Repeated).intValue());
            }
        }

        StringBuffer addFix = new StringBuffer();
        for (int i = 0; i < iRepeated; i++)
        {
            // Appending the object uses its string form, so numbers and dates repeat as text.
            addFix.append(obj);
        }

        return addFix.toString();
    }
}
