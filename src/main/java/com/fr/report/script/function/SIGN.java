package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * <p>
 * <dt><b>
 * 
 语法:</b></dt>
 * <dd>S
 * IGN(实数)
 * </dd>
 * <dt><b>参数:</b></dt>
 * <dd>
 * 实数  --  需要判断的数字，可以是数字、文本、语句<br>
 * </dd>
 * <dt><b></b> 判断符号</dt>
 * <dd>
 * 1.“实数”值大于0,返回1;<br>
 * 2.“实数”值小于0,返回-1;<br>
 * 3.“实数”值等于0,返回0;<br>
 * 4.“实数”值为空,返回0;<br>
 * 5.“实数”值为文本,返回0;<br>
 * </dd>
 * <dt><b>例子:</b></dt>
 * <dd>
 * A1单元中为公式=SIGN('3'),B1单元中为公式=SIGN(-3)<br>
 * C1单元中为公式=SIGN(0),D1单元中为公式=SIGN(N(A1))<br>
 * E1单元中为公式=SIGN(a)<br>
 * 则A1公式结果为1;B1公式结果为-1；C1公式结果为0;<br>
 * D1中公式结果为0; E1中公式结果0.<br>
 * </dd>
 * </p>
 */

public class SIGN extends AbstractFunction
{
    public Object run(Stack para)
    {
        if (para.size() < 1)
            return "#NAME?";

        Object obj = null;
        // Non-numeric values are skipped; the first number decides the sign.
        while (!para.isEmpty())
        {
            obj = para.pop();
            if (obj instanceof Number)
            {
                double fValue = ((Number)obj).doubleValue();
                if (fValue > 0)
                {
                    return new Integer(1);
                }
                else if (fValue < 0)
                {
                    return new Integer(-1);
                }
                else if (fValue == 0)
                {
                    return new Integer(0);
                }
            }
        }
        // No number at all, such as text or null, gives 0.
        return new Integer(0);
    }
}
