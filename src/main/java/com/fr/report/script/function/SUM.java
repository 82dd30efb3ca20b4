/*
 * Adds every Number popped from the stack, counts each true Boolean as 1 and skips anything else.
 * An empty stack sums to 0.0 before FunctionHelper.parsePrimitiveDouble converts the total.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

public class SUM extends AbstractFunction
{
    public Object run(Stack para)
    {
        Object o = null;
        double sum = 0.0D;
        while (!para.isEmpty()) {
            o = para.pop();
            if (o instanceof Number)
                sum += ((Number)o).doubleValue();
            else if ((o instanceof Boolean) && 
                (((Boolean)o).booleanValue()))
                sum += 1.0D;
        }
        return FunctionHelper.parsePrimitiveDouble(sum);
    }
}
