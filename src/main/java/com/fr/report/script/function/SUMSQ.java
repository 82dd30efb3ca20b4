package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * <p>
 * <dt><b>
 * 
 语法:</b></dt>
 * <dd>S
 * UMSQ(参数)
 * </dd>
 * <dt><b>参数:</b></dt>
 * <dd>
 * 数值  --  要求平方和的数值，可以是单个的引用<br>
 * 数值区域  --  要求平方和的数值区域<br>
 * </dd>
 * <dt><b></b> 平方和</dt>
 * <dd>
 * 数值或数值区域的平方和<br>
 * </dd>
 * <dt><b>例子:</b></dt>
 * <dd>
 * 假定单元内容如下：<br>
 * A1：5 A2：6 A3：7 则表达式为 =SUMSQ(A1:A3) 等于110<br>
 * </dd>
 * </p>
 */


public class SUMSQ extends AbstractFunction
{
    public Object run(Stack para)
    {
        double result = 0;
        Object obj = null;
        while (!para.isEmpty())
        {
            obj = para.pop();
            if (obj instanceof Number)
            {
                // Squares are summed, so 5,6,7 give 25+36+49 = 110.
                result += (((Number)obj).doubleValue() * ((Number)obj).doubleValue());
            }
            else
                if (obj instanceof Boolean)
            {
                // A true Boolean adds 1, the same as squaring 1.
                if (((Boolean)obj).booleanValue())
                    result += 1;
            }

        }
        return FunctionHelper.parsePrimitiveDouble(result);
    }
}
