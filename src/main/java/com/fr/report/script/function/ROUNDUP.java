/*
 * Rounds the first popped argument away from zero at the number of decimal places given by the
 * second. Negative counts scale by powers of ten and take the ceiling or the floor depending on
 * the sign. Zero returns a Long, and positive counts use BigDecimal with ROUND_UP. A non-Number
 * argument gives "#NAME?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.math.BigDecimal;
import java.util.Stack;

public class ROUNDUP extends AbstractFunction
{
    public Object run(Stack para)
    {
        if (para.size() < 2)
            return "#NAME?";

        Object obj = para.pop();
        Object obj_RemainedCount = para.pop();
        double fExp = 1;
        if (obj instanceof Number && obj_RemainedCount instanceof Number)
        {
            if (((Number)obj_RemainedCount).intValue() < 0)
            {
                // fExp is 10 raised to the absolute count, so -2 gives 100.
                for (int i = 1; i <= -1 * ((Number)obj_RemainedCount).intValue(); i++)
                {
                    fExp *= 10;
                }
                if (((Number)obj).doubleValue() >= 0)
                {
                    // Rounding the quotient away from zero: 1234 with -2 gives 13*100 = 1300, and
                    // 1200 stays 1200.
                    return new Double(Math.ceil(((Number)obj).doubleValue() / fExp) * fExp);
                }
                else
                {
                    // The floor moves negatives away from zero: -1234 with -2 gives floor(-12.34)
                    // = -13, so the result is -1300.
                    return new Double(Math.floor(((Number)obj).doubleValue() / fExp) * fExp);
                }
            }
            else
                if (((Number)obj_RemainedCount).intValue() == 0)
            {
                if (((Number)obj).doubleValue() >= 0)
                {
                    // Zero digits returns a Long; an exact whole input stays, 3.0 giving 3.
                    return new Long((long)Math.ceil(((Number)obj).doubleValue()));
                }
                else
                {
                    // -2.1 gives -3, and -2.0 stays -2.
                    return new Long((long)Math.floor(((Number)obj).doubleValue()));
                }
            }
            else
            {
                if (((Number)obj).doubleValue() >= 0)
                {
                    // 2.461 at 2 digits rounds away from zero to 2.47; 2.46 stays 2.46.
                    return new Double(BigDecimal.valueOf(((Number)obj).doubleValue()).setScale(((Number)obj_RemainedCount).intValue(), BigDecimal.ROUND_UP).doubleValue());
                }
                else
                {
                    // ROUND_UP also pulls negatives away from zero: -2.461 at 2 places gives
                    // -2.47.
                    return new Double(BigDecimal.valueOf(((Number)obj).doubleValue()).setScale(((Number)obj_RemainedCount).intValue(), BigDecimal.ROUND_UP).doubleValue());
                }
            }
        }
        // Reached only when an argument is not a Number.
        return "#NAME?";
    }
}
