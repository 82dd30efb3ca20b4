package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * <p>
 * <dt><b>
 * 
 语法:</b></dt>
 * <dd>S
 * QRT(实数)
 * </dd>
 * <dt><b>参数:</b></dt>
 * <dd>
 * 实数  --  求平方根的数据<br>
 * </dd>
 * <dt><b></b> 结果</dt>
 * <dd>
 * 实数的平方根<br>
 * “实数”小于0，结果为NaN <br>
 * </dd>
 * <dt><b>例子:</b></dt>
 * <dd>
 * 计算16的平方根：<br>
 * =SQRT(16) 为4<br>
 * =SQRT(-16)为 NaN<br>
 * </dd>
 * </p>
 */

public class SQRT extends AbstractFunction
{
    public Object run(Stack para)
    {
        if (para.size() < 1)
            return "#NAME?";

        Object obj = para.pop();
        // Only a Number is accepted; a negative one gives NaN, not an error.
        if (obj instanceof Number)
        {
            return new Double(Math.sqrt(((Number)obj).doubleValue()));
        }
        return "#NAME?";
    }
}
