package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class ROUNDUP extends AbstractFunction
{
    public Object run(Stack para)
    {
        if (para.size() < 2)
            return "#NAME?";

        Object obj = para.pop();
        Object obj_RemainedCount = para.pop();
        // fExp is 10 to the absolute digit count.
        double fExp = 1;
        if (obj instanceof Number && obj_RemainedCount instanceof Number)
        {
            if (((Number)obj_RemainedCount).intValue() < 0)
            {
                for (int i = 1; i <= -1 * ((Number)obj_RemainedCount).intValue(); i++)
                {
                    fExp *= 10;
                }
                if (((Number)obj).doubleValue() >= 0)
                {
                    // Adding 1 before truncating steps away from zero: 1234 with -2 gives 13*100 =
                    // 1300.
                    return new Double(((long)(((Number)obj).doubleValue() / fExp + 1)) * fExp);
                }
                else
                {
                    return new Double(((long)(((Number)obj).doubleValue() / fExp - 1)) * fExp);
                }
            }
            else
                if (((Number)obj_RemainedCount).intValue() == 0)
            {
                if (((Number)obj).doubleValue() >= 0)
                {
                    // Zero digits returns a Long; an exact whole input still moves by one, 3.0
                    // giving 4.
                    return new Long((long)(((Number)obj).doubleValue() + 1));
                }
                else
                {
                    return new Long((long)(((Number)obj).doubleValue() - 1));
                }
            }
            else
            {
                for (int i = 1; i <= ((Number)obj_RemainedCount).intValue(); i++)
                {
                    fExp *= 10;
                }

                if (((Number)obj).doubleValue() >= 0)
                {
                    // 2.461 at 2 digits: 246.1+1 truncates to 247, giving 2.47.
                    return new Double(((long)(((Number)obj).doubleValue() * fExp + 1)) / fExp);
                }
                else
                {
                    return new Double(((long)(((Number)obj).doubleValue() * fExp - 1)) / fExp);
                }
            }
        }
        return "#NAME?";
    }
}
