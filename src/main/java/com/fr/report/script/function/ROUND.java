/*
 * Rounds the first popped argument to the number of decimal places given by the second, rounding
 * halves through Math.round, and returns a Double. A negative count rounds to tens, hundreds and
 * so on, zero rounds to a whole number, and a positive count keeps that many decimals. Either
 * argument not being a Number gives "#NAME?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * <p>
 * <dt><b>语法:</b></dt>
 * <dd>R
 * OUND(实数值，保留的小数位数)
 * </dd>
 * <dt><b>参数:</b></dt>
 * <dd>
 * 实数值  --  要四舍五入的数值，不能为空<br>
 * 小数位数  --  要保留的小数位数，位数不能为空<br>
 * </dd>
 * <dt><b></b> 四舍五入数值</dt>
 * <dd>
 * 1. 按照指定的小数位数对“实数值”进行四舍五入,如果小数位数部能省略 <br>
 * 2. 如果小数位数为负数，表示将小数位数部分置空<br>
 * 3. 如果小数位数为正数，表示保留位数，小数部分短则补零，长则四舍五入<br>
 * C列为条件列：如果C列中的内容大于0，则为计算，否则为空白。<br>
 * </dd>
 * <dt><b>例子:</b></dt>
 * <dd>
 * 假设单元格B1的数据为2.457、C1为500元、D1为85000，则在<br>
 * E1单元格写入函数 =IF(C1,ROUND(B1,2),"")  结果：2.46<br>
 * E2单元格写入函数 =IF(C2,ROUND(D1,-2),"") 结果：85000<br>
 * </dd>
 * </p>
 */

public class ROUND extends AbstractFunction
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
            if (((Number)obj_RemainedCount).intValue() < 0)
            {
                // fExp becomes 10 raised to the absolute count, so -2 gives 100.
                for (int i = 1; i <= -1 * ((Number)obj_RemainedCount).intValue(); i++)
                {
                    fExp *= 10;
                }
                if (((Number)obj).doubleValue() >= 0)
                {
                    // 85000 with -2 gives round(850) * 100 = 85000, and 1234 gives 12 * 100 =
                    // 1200. Math.round rounds halves toward positive infinity, so -250 gives
                    // round(-2.5) * 100 = -200.
                    return new Double(Math.round((((Number)obj).doubleValue() / fExp)) * fExp);
                }
                else
                {
                    return new Double(Math.round((((Number)obj).doubleValue() / fExp)) * fExp);
                }
            }
            else
                if (((Number)obj_RemainedCount).intValue() == 0)
            {
                if (((Number)obj).doubleValue() >= 0)
                {
                    return new Double(Math.round(((Number)obj).doubleValue()));
                }
                else
                {
                    return new Double(Math.round((((Number)obj).doubleValue())));
                }
            }
            else
            {
                for (int i = 1; i <= ((Number)obj_RemainedCount).intValue(); i++)
                {
                    fExp *= 10;
                }

                if (((Number)obj).doubleValue() >= 0)
                {
                    // The value is scaled up, rounded to a long and scaled back: 2.457 * 100 =
                    // 245.7, which rounds to 246, and 246 / 100 gives 2.46.
                    return new Double(Math.round(((Number)obj).doubleValue() * fExp) / fExp);
                }
                else
                {
                    return new Double(Math.round(((Number)obj).doubleValue() * fExp) / fExp);
                }
            }
        }
        return "#NAME?";
    }
}
