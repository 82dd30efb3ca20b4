package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * <p>
 * <dt><b>
 * 
 语法:</b></dt>
 * <dd>S
 * INH(数据)
 * </dd>
 * <dt><b>参数:</b></dt>
 * <dd>
 * 数据  --  求双曲正弦值的输入实数<br>
 * </dd>
 * <dt><b></b> 结果</dt>
 * <dd>
 * “数据”的双曲正弦值<br>
 * </dd>
 * <dt><b>例子:</b></dt>
 * <dd>
 * 假定数据角为A1：<br>
 * =SINH(A1)<br>
 * 则表达式的值为5.1。<br>
 * </dd>
 * </p>
 */

public class SINH extends AbstractFunction
{
    public Object run(Stack para)
    {
        if (para.size() < 1)
            return "#NAME?";

        Object obj = para.pop();
        // Only a Number is accepted; other input gives "#NAME?".
        if (obj instanceof Number)
        {
            double fValue = ((Number)obj).doubleValue();
            // sinh(x) = (e^x - e^-x)/2, so 0 gives 0.0.
            Double fSinH = new Double((Math.pow(Math.E, fValue) - Math.pow(Math.E, -fValue)) / 2);
            return fSinH;
        }
        return "#NAME?";
    }
}
