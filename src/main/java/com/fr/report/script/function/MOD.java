/*
 * Returns the remainder of the top item divided by the next item, as a Long whose sign matches the
 * divisor.
 */
package com.fr.report.script.function;

import com.fr.base.core.FRCoreContext;
import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 返回两数相除的余数
 * 余数的正负号与除数相同
 */
public class MOD extends AbstractFunction {
    /**
     * 返回两数相除的余数
     *
     * @param children 子节点
     * @return 返回两数相除的余数
     */
    public Object run(Stack children) {
        if (children.size() < 2) {
            return "#NAME?";
        }

        Object f = children.pop();
        Object s = children.pop();

        if ((f instanceof Number) && (s instanceof Number)) {
            try {
                // Both operands are truncated to long, so 7.9 acts as 7; a zero divisor throws
                // ArithmeticException, which is logged, and the result is "#NAME?".
                long l = ((Number) f).longValue() % (((Number) s).longValue());

                // The sign follows the divisor: 7 and -3 give 7 % -3 = 1, returned as 1 + (-3) = -2.
                if (l != 0 && ((l < 0) != (((Number) s).longValue() < 0))) {
                    // For -7 and 3, Java gives -7 % 3 = -1, which becomes -1 + 3 = 2.
                    l += ((Number) s).longValue();
                }
                return new Long(l);
            } catch (Exception ex) {
                FRCoreContext.log(ex);
            }
        }

        return "#NAME?";
    }
}
