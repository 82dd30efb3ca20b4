/*
 * Cuts a number toward zero at a given number of decimal places. With one argument, the value must
 * be a Number, and an Integer of its whole part comes back. With two, the first popped is the
 * value and the second is the place count. Negative counts clear whole digits through a long cast,
 * zero returns a Long, and positive counts use BigDecimal ROUND_DOWN and return a Double.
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
 * <dd>T
 * RUNC(实数，截取位数)
 * </dd>
 * <dt><b>参数:</b></dt>
 * <dd>
 * 实数  --  要截取的数值，不能为空<br>
 * 截取位数  --  要截取的位数<br>
 * </dd>
 * <dt><b></b> 截取后的数</dt>
 * <dd>
 * 1. 按照指定的位数对“实数”进行截取，如果截取位数省略，表示用0替代截取位数 <br>
 * 2. 如果截取位数为负数，表示将小数位数部分置空，且字符位数处也置为0<br>
 * 3. 如果截取位数为正数，表示保留位数，多了的位数去掉，少了补齐（注意补齐为0）<br>
 * </dd>
 * <dt><b>例子:</b></dt>
 * <dd>
 * 1.在B1单元中输入数值：65743.34521。<br>
 * 在C10中输入=TRUNC(B1) 得结果为65743 <br>
 * 在C11中输入=TRUNC(B1,-2) 得结果为65700<br>
 * 在C12中输入=TRUNC(B1,2) 得结果为65743.34 <br>
 * 在C14中输入=TRUNC(B1,-4) 得结果为60000 <br>
 * </dd>
 * </p>
 */

public class TRUNC extends AbstractFunction
{
    public Object run(Stack para)
    {
        if (para.size() < 1)
            return "#NAME?";

        if (para.size() == 1)
        {
            Object obj = para.pop();
            // With only one argument, a value that is not a Number makes the cast throw instead of
            // returning "#NAME?". The int cast saturates beyond the int range, and 65743.34521
            // gives 65743.
            return new Integer((int) ((Number) obj).doubleValue());
        }

        Object number_String = para.pop();
        Object remainedPosCount = para.pop();

        double fExp = 1;
        if (number_String instanceof Number && remainedPosCount instanceof Number)
        {
            if (((Number) remainedPosCount).intValue() < 0)
            {
                for (int i = 1; i <= -1 * ((Number) remainedPosCount).intValue(); i++)
                {
                    fExp *= 10;
                }
                if (((Number) number_String).doubleValue() >= 0)
                {
                    // 65743.34521 with -2 gives (long)657.43 * 100 = 65700, and with -4 it gives 6
                    // * 10000 = 60000. -65743 with -2 gives -65700.
                    return new Double(((long) (((Number) number_String).doubleValue() / fExp)) * fExp);
                }
                else
                {
                    return new Double(((long) (((Number) number_String).doubleValue() / fExp)) * fExp);
                }
            }
            else
                if (((Number) remainedPosCount).intValue() == 0)
            {
                if (((Number) number_String).doubleValue() >= 0)
                {
                    return new Long(((long) ((Number) number_String).doubleValue()));
                }
                return new Long(((long) ((Number) number_String).doubleValue()));
            }
            else
            {
                if (((Number) number_String).doubleValue() >= 0)
                {
                    // Two digits: 65743.34521 truncates toward zero to 65743.34.
                    return new Double(BigDecimal.valueOf(((Number) number_String).doubleValue()).setScale(((Number) remainedPosCount).intValue(), BigDecimal.ROUND_DOWN).doubleValue());
                }
                return new Double(BigDecimal.valueOf(((Number) number_String).doubleValue()).setScale(((Number) remainedPosCount).intValue(), BigDecimal.ROUND_DOWN).doubleValue());
            }
        }
        // Reached when either of the two arguments is not a Number.
        return "#NAME?";
    }
}
