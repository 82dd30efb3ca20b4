package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.math.BigDecimal;
import java.util.Stack;

/**
 * 返回沿绝对值增大方向最接近的基数的倍数。
 * <p/>
 * Excel例:
 * <p/>
 * =CEILING(2.5,1) 为 3&#10;=CEILING(-2.5,-2) 为 -4
 */
public class CEILING extends AbstractFunction {

    public Object run(Stack para) {
        if (para.size() < 1) {
            return "#NAME?";
        }

        Object obj = para.pop();
        // Without a base the number is rounded up to a whole number, as FLOOR does with one value.
        Object base = para.isEmpty() ? new Integer(1) : para.pop();
        if (!(obj instanceof Number && base instanceof Number)) {
            return "#NAME?";
        }
        // The values are divided as decimals, so CEILING(2.5,0.1) stays 2.5.
        BigDecimal a = new BigDecimal(obj.toString());
        BigDecimal b = new BigDecimal(base.toString());
        // Opposite signs give "#VALUE?", as in FLOOR; a zero base gives 0.
        if (a.signum() * b.signum() < 0) {
            return "#VALUE?";
        } else if (b.signum() == 0) {
            return new Integer(0);
        }
        // Scale 0 with ROUND_CEILING rounds the quotient up before multiplying back: -2.5 / -2 =
        // 1.25 becomes 2, times -2 gives -4.
        return FunctionHelper.parsePrimitiveDouble(a.divide(b, 0, BigDecimal.ROUND_CEILING).multiply(b).doubleValue());
    }
}
