/*
 * Cuts the first popped argument toward zero at the number of decimal places given by the second.
 * A negative count clears whole digits through a long cast, and zero returns a Long with the
 * fraction dropped. A positive count uses BigDecimal with ROUND_DOWN and returns a Double. A
 * non-Number argument gives "#NAME?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.math.BigDecimal;
import java.util.Stack;

/**
 * <p>
 * <dt><b>
 * 
 语法:</b></dt>
 * <dd>R
 * OUNDDOWN(实数值，保留的小数数位)
 * </dd>
 * <dt><b>参数:</b></dt>
 * <dd>
 * 实数值  --  要舍去的数值，不能为空<br>
 * 小数位数  --  要保留的小数位数<br>
 * </dd>
 * <dt><b></b> 舍去数值</dt>
 * <dd>
 * 1. 按照指定的小数位数对“实数值”进行向零方向舍去,如果小数位数部能省略 <br>
 * 2. 如果小数位数为负数，表示将小数位数部分置空<br>
 * 3. 如果小数位数为正数，表示保留位数，小数部分短则补零，长则短去<br>
 * </dd>
 * <dt><b>例子:</b></dt>
 * <dd>
 * 假设单元格B1的数据为2.467，C1为500，则在<br>
 * D1单元格写入函数 =IF(C1>0,ROUNDDOWN(B1,2),"")  结果：2.46<br>
 * D2单元格写入函数 =IF(C2>0,ROUNDDOWN(B2,-2),"") 结果：2.00<br>
 * </dd>
 * </p>
 */

public class ROUNDDOWN extends AbstractFunction
{
    public Object run(Stack para)
    {
        if (para.size() < 2)
            return "#NAME?";

        Object obj = para.pop();
        Object obj_RemainedCount = para.pop();
        double fExp = 1;
        if (obj instanceof Number && obj_RemainedCount instanceof Number)
        {
            // Both signs truncate toward zero: -2.467 at 2 digits gives -2.46.
            if (((Number)obj_RemainedCount).intValue() < 0)
            {
                for (int i = 1; i <= -1 * ((Number)obj_RemainedCount).intValue(); i++)
                {
                    fExp *= 10;
                }
                if (((Number)obj).doubleValue() >= 0)
                {
                    // The long cast drops the fraction of the quotient: 1234 with -2 gives 12 *
                    // 100 = 1200, and -1234 gives -1200. Quotients beyond the long range saturate.
                    return new Double(((long)(((Number)obj).doubleValue() / fExp)) * fExp);
                }
                else
                {
                    return new Double(((long)(((Number)obj).doubleValue() / fExp)) * fExp);
                }
            }
            else
                if (((Number)obj_RemainedCount).intValue() == 0)
            {
                if (((Number)obj).doubleValue() >= 0)
                {
                    // With zero places, 2.9 gives 2 and -2.9 gives -2.
                    return new Long(((long)((Number)obj).doubleValue()));
                }
                else
                {
                    return new Long(((long)((Number)obj).doubleValue()));
                }
            }
            else
            {
                if (((Number)obj).doubleValue() >= 0)
                {
                    // BigDecimal.valueOf takes the decimal text of the double, so 2.467 is cut as
                    // written and gives 2.46, rather than being cut from its binary expansion.
                    return new Double(BigDecimal.valueOf(((Number)obj).doubleValue()).setScale(((Number)obj_RemainedCount).intValue(), BigDecimal.ROUND_DOWN).doubleValue());
                }
                else
                {
                    return new Double(BigDecimal.valueOf(((Number)obj).doubleValue()).setScale(((Number)obj_RemainedCount).intValue(), BigDecimal.ROUND_DOWN).doubleValue());
                }
            }
        }
        return "#NAME?";
    }
}
