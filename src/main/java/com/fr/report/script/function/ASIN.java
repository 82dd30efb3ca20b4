package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 返回数字的反正弦值, 以弧度表示
 * <p/>
 * Excel例:
 * <p/>
 * =ASIN(1) 为 1.5707963267948966
 */
public class ASIN extends AbstractFunction {

    public Object run(Stack para) {
        if (para.size() < 1) {
            return "#NAME?";
        }

        // Only the top value is read; extra arguments stay on the stack unused.
        Object obj = para.pop();
        // Only a Number is accepted; other input gives "#NAME?". Outside -1..1 the result is NaN,
        // as SQRT gives for negatives.
        if (obj instanceof Number) {
            double x = ((Number) obj).doubleValue();
            // Math.asin gives a value from -pi/2 to pi/2, so ASIN(-1) is about -1.5708.
            return FunctionHelper.parsePrimitiveDouble(Math.asin(x));
        }
        return "#NAME?";
    }
}
