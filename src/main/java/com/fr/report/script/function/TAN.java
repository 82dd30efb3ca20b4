package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * <p>
 * <dt><b>
 * 
 语法:</b></dt>
 * <dd>T
 * AN(数据)
 * </dd>
 * <dt><b>参数:</b></dt>
 * <dd>
 * 数据  --  需要求tan的数据，数据的单位是弧度。<br>
 * </dd>
 * <dt><b></b> 计算结果</dt>
 * <dd>
 * “数据”的TAN值<br>
 * </dd>
 * <dt><b>例子:</b></dt>
 * <dd>
 * 需要求30度角的TAN值：<br>
 * =TAN(3.1415926/180*30) 为 0.577350<br>
 * </dd>
 * </p>
 */

public class TAN extends AbstractFunction
{
    public Object run(Stack para)
    {
        double result = 0;
        Object obj = null;
        // The first number found is used; with none the result is tan of 0.
        while (!para.isEmpty())
        {
            obj = para.pop();
            if (obj instanceof Number)
            {
                result = Math.tan(((Number)obj).doubleValue());
                break;
            }
        }
        return FunctionHelper.parsePrimitiveDouble(result);
    }
}
