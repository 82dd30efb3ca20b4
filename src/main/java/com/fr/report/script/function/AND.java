package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 所有参数的逻辑值都为真时返回true, 否则返回false
 * <p/>
 * Excel例:
 * <p/>
 * =AND(A1>0,B1>0)
 */
public class AND extends AbstractFunction {

    public Object run(Stack para) {
        if (para.size() < 1) {
            return "#NAME?";
        }

        boolean result = true;
        // Values are read as "&&" reads them: a non-zero number and the text "true" are true.
        while (!para.isEmpty()) {
            // toBoolean comes first in the &&, so it runs for every value even after result is
            // false.
            result = FunctionHelper.toBoolean(para.pop()) && result;
        }
        return Boolean.valueOf(result);
    }
}
