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
 * IN(数据)
 * </dd>
 * <dt><b>参数:</b></dt>
 * <dd>
 * 数据  --  需要计算正弦值的实数引用，值得注意的是数据是以弧度为单位<br>
 * </dd>
 * <dt><b></b> 结果</dt>
 * <dd>
 * “数据”的正弦值<br>
 * </dd>
 * <dt><b>例子:</b></dt>
 * <dd>
 * 假设角度为A可在B1中写入公式:=SIN(PI()/180*A)<br>
 * </dd>
 * </p>
 */

public class SIN extends AbstractFunction
{
    public Object run(Stack para)
    {
        if (para.size() < 1)
            return "#NAME?";

        double result = 0;
        Object obj = null;
        // The first number found is used; others are ignored.
        while (!para.isEmpty())
        {
            obj = para.pop();
            if (obj instanceof Number)
            {
                result = Math.sin(((Number)obj).doubleValue());
                break;
            }
        }
        // With no number, the result is sin of 0 fed through the same conversion.
        return FunctionHelper.parsePrimitiveDouble(result);

    }
}
