/*
 * Converts the first popped argument to an Integer. Numbers go through intValue, which drops the
 * fraction toward zero, so 12.12 gives 12 and -12.9 gives -12. Anything else is turned into a
 * string and parsed with Integer.parseInt.
 */
package com.fr.report.script.function;

import com.fr.base.FRContext;
import com.fr.report.script.AbstractFunction;

import java.util.Stack;
import java.util.logging.Level;

/**
 * <p>
 * <dt><b>语法:</b></dt>
 * <dd>
 * TOINTEGER(obj)
 * </dd>
 * <dt><b>参数:</b></dt>
 * <dd>
 * obj  --  可以是数字或字符串，这字符串只能是整型数字的字符串<br>
 * </dd>
 * <dt><b>结果</b></dt>
 * <dd>
 * 如果obj为数字，结果为obj转为整型；<br>
 * 如果obj为字符串，结果为整型数字；<br>
 * 如果没有二参数，认为只有一个obj。<br>
 * 如果obj为不是整型数字的字符串,返回为#NAME？<br>
 * 反之，返回0。<br>
 * </dd>
 * <dt><b>例子:</b></dt>
 * <dd>
 * 1） =TOINTEGER(12.12)。结果为:12<br>
 * 2） =TOINTEGER("2342")。结果为:2342<br>
 * 3） =TOINTEGER("wer"),非整型数字的字符串<br>
 * </dd>
 * </p>
 **/
public class TOINTEGER extends AbstractFunction
{
    public Object run(Stack para)
    {
        if (para.size() < 1) {
            return "#NAME?";
        }

        if (!para.isEmpty())
        {
            Object thmValue = para.pop();

            if (thmValue instanceof Number)
            {
                return new Integer(((Number)thmValue).intValue());
            }

            try{
                // parseInt accepts only an optional sign and decimal digits, so "12.5", " 12" and
                // a null argument, which is read as "null", all fail. Each failure is logged and
                // gives "#NAME?".
                return new Integer(Integer.parseInt(""+thmValue));
            }catch (NumberFormatException e){
                FRContext.getFRContext().getLogger().log(Level.WARNING, e.getMessage(), e);
                return "#NAME?";
            }
        }
        else
        {
            return new Integer(0);
        }
    }
}
