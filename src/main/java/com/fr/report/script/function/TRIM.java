package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * <p>
 * <dt><b>
 * 
 语法:</b></dt>
 * <dd>T
 * RIM(字符串)
 * </dd>
 * <dt><b>参数:</b></dt>
 * <dd>
 * 字符串  --  需要删去字符串的空格<br>
 * </dd>
 * <dt><b></b> 结果</dt>
 * <dd>
 * 去掉空格后的结果字符串<br>
 * </dd>
 * <dt><b>例子:</b></dt>
 * <dd>
 * 单元格A1的数据为：  Fine的世界里没有血雨腥风。 （* 提示：空格在字符串的计数位中占一个位置）<br>
 * 则B1单元中输入:=TRIM(A1),B1的值为:Fine的世界里没有血雨腥风。<br>
 * </dd>
 * </p>
 */

public class TRIM extends AbstractFunction
{
    public Object run(Stack para)
    {
        if (para.size() < 1)
            return "#NAME?";

        Object obj = para.pop();
        // Null is returned unchanged rather than as text.
        if (obj != null)
        {
            return (obj + "").trim();
        }
        else
        {
            return obj;
        }
    }
}
