package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.util.Utils;

import java.util.Stack;

/**
 * <p>
 * <dt><b>语法:</b></dt>
 * <dd>
 * SUBSTITUTE(字符串，要替换的字符串,新字符串)
 * </dd>
 * <dt><b>参数:</b></dt>
 * <dd>
 * 字符串  --  源字符串<br>
 * 要替换的字符串  --  要替换的字符串<br>
 * 替换字符串 --  替换后的字符串<br>
 * 替换倍数 -- 替换次数<br>
 * </dd>
 * <dt><b></b> 字符串</dt>
 * <dd>
 * 字符串中替换了新字符串后的结果。<br>
 * 如果替换次数省略掉，表示将字符串中全部用新字符串替换掉。
 * 替换次数表示替换多少次，如果大于字符串中已经存在的次数，则按字符串中存在的次数成替换。<br>
 * </dd>
 * <dt><b>例子:</b></dt>
 * <dd>
 * 设某单元内容为 FineReport<br>
 * 计算=SUBSTITUTE(A1,"ne","No") 结果 FiNoReport<br>
 * 计算=SUBSTITUTE(A1,"e","p",1) 结果 FinpReport<br>
 * 计算=SUBSTITUTE(A1,"rxs","p") 结果 FineReport<br>
 * </dd>
 * </p>
 */

public class SUBSTITUTE extends AbstractFunction
{
    public Object run(Stack para)
    {
        if (para.size() < 3) {
            return "#NAME?";
        }

        Object mainString = para.pop();
        Object fixString = para.pop();
        Object rep = para.pop();
        // -1 is the count passed when none is given or it is not numeric.
        int times = -1;
        Object obj_Times = null;
        if (!para.isEmpty())
        {
            obj_Times = para.pop();
            if (obj_Times instanceof Number)
            {
                // Negative counts use their absolute value.
                times = Math.abs(((Number)obj_Times).intValue());
            }
        }

        // Each argument is concatenated into a string, so a null becomes the text "null".
        return Utils.replaceAllString(mainString + "", fixString + "", rep + "", times);
    }
}
