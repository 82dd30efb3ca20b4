package com.fr.report.script.function;

import com.fr.base.FRContext;
import com.fr.report.script.AbstractFunction;

import java.util.Stack;
import java.util.logging.Level;

/**
 * <p>
 * <dt><b>语法:</b></dt>
 * <dd>
 * TODOUBLE(obj)
 * </dd>
 * <dt><b>参数:</b></dt>
 * <dd>
 * obj  --  可以是数字或字符串<br>
 * </dd>
 * <dt><b>结果</b></dt>
 * <dd>
 * 如果obj为数字，结果为其本身；<br>
 * 如果obj为字符串，结果为浮点型数字；<br>
 * 如果没有二参数，认为只有一个obj。<br>
 * 如果obj为不是数字的字符串，返回为#NAME？<br>
 * 反之，返回0.0。<br>
 * </dd>
 * <dt><b>例子:</b></dt>
 * <dd>
 * 1） =TODOUBLE(12)。结果为:12.0<br>
 * 2） =TODOUBLE("2342")。结果为:2342.0<br>
 * 3） =TODOUBLE("wer"),Wer非实数<br>
 * </dd>
 * </p>
 **/
public class TODOUBLE extends AbstractFunction
{
    public Object run(Stack para)
    {
        if (para.size() < 1) {
            return "#NAME?";
        }

        // After the size check this always holds, so the 0.0 branch is never reached.
        if (!para.isEmpty())
        {
            Object thmValue = para.pop();

            // Numbers are widened directly, skipping the text parse.
            if (thmValue instanceof Number)
            {
                return new Double(((Number)thmValue).doubleValue());
            }

            try{
                // A null value becomes the text "null" and fails to parse, giving "#NAME?".
                return new Double(Double.parseDouble("" + thmValue));
            }catch (NumberFormatException e){
                FRContext.getFRContext().getLogger().log(Level.WARNING, e.getMessage(), e);
                return "#NAME?";
            }
        }
        else
        {
            return new Double(0.0);
        }
    }

}
