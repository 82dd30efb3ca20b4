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
 * ANH(数据)
 * </dd>
 * <dt><b>参数:</b></dt>
 * <dd>
 * 数据  --  求双曲正切的实数<br>
 * </dd>
 * <dt><b></b> 结果</dt>
 * <dd>
 * “数据”的双曲正切值<br>
 * </dd>
 * <dt><b>例子:</b></dt>
 * <dd>
 * 假设数据为A1<br>
 * =TANH(A1)<br>
 * </dd>
 * </p>
 */

public class TANH extends AbstractFunction
{
    public Object run(Stack para)
    {
        if (para.size() < 1)
            return "#NAME?";

        Object obj = para.pop();
        if (obj instanceof Number)
        {
            double fValue = ((Number)obj).doubleValue();
            // tanh(x) = (e^x - e^-x)/(e^x + e^-x); very large inputs can overflow both parts to
            // infinity and give NaN.
            return FunctionHelper.parsePrimitiveDouble((Math.pow(Math.E, fValue) - Math.pow(Math.E, -fValue)) / (Math.pow(Math.E, -fValue) + Math.pow(Math.E, fValue)));
        }
        return "#NAME?";
    }
}
