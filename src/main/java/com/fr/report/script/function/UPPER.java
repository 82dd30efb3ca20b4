package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * <p>
 * <dt><b>
 * 
 语法:</b></dt>
 * <dd>U
 * PPER(字符串)
 * </dd>
 * <dt><b>参数:</b></dt>
 * <dd>
 * 字符串 --  需要把字符串内所有小写字符转换成大写字符的字符，字符串也可以是文本或者是文本型引用。<br>
 * </dd>
 * <dt><b></b> 结果</dt>
 * <dd>
 * 把字符串内所有小写字符转换成大写字符,置换掉 FineReport中UPPER函数将只转换字符类型的字符 <br>
 * </dd>
 * <dt><b>例子:</b></dt>
 * <dd>
 * 假设A1单元格中写入函数: =UPPER("FineReport")<br>
 * 则不论 UPPER("fineReport") 或 UPPER("FineReport") 结果都是 FINEREPORT<br>
 * </dd>
 * </p>
 */


public class UPPER extends AbstractFunction
{
    public Object run(Stack para)
    {
        if (para.size() < 1)
            return "#NAME?";

        Object obj = para.pop();
        // Null is passed through as null; everything else is uppercased in its string form.
        if (obj != null)
        {
            return (obj + "").toUpperCase();
        }
        else
        {
            return null;
        }
    }
}
