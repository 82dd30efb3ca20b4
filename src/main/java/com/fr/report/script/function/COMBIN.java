package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 返回从给定数目的对象中提取若干对象的组合数
 * <p/>
 * Excel例:
 * <p/>
 * =COMBIN(8,2) 为 28
 */
public class COMBIN extends AbstractFunction {

    public Object run(Stack para) {
        if (para.size() < 2) {
            return "#NAME?";
        }

        Object number = para.pop();
        Object chosen = para.pop();
        if (!(number instanceof Number && chosen instanceof Number)) {
            return "#NAME?";
        }
        // Both values are truncated to whole numbers; a chosen count below 0 or above the number
        // gives "#VALUE?".
        int n = ((Number) number).intValue();
        int k = ((Number) chosen).intValue();
        // k > n also rejects a negative n, since k is then at least 0.
        if (k < 0 || k > n) {
            return "#VALUE?";
        }
        double result = 1;
        for (int i = 1; i <= k; i++) {
            // Each step stays a whole count: COMBIN(8,2) runs 1 * 7 / 1 = 7, then 7 * 8 / 2 = 28.
            result = result * (n - k + i) / i;
        }
        // rint removes the small error the double steps can add for large n.
        return FunctionHelper.parsePrimitiveDouble(Math.rint(result));
    }
}
