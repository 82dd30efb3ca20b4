package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 返回参数中数字的算术平均值
 * <p/>
 * Excel例:
 * <p/>
 * =AVERAGE(A1:A3)&#10;=AVERAGE(1,2,6)
 */
public class AVERAGE extends AbstractFunction {

    public Object run(Stack para) {
        if (para.size() < 1) {
            return "#NAME?";
        }

        double sum = 0;
        int count = 0;
        // Only Numbers are averaged, as MAX and MIN only compare Numbers; with none the result is
        // "#DIV/0!".
        while (!para.isEmpty()) {
            Object obj = para.pop();
            if (obj instanceof Number) {
                // The sum is kept as a double, so decimal literals lose their exactness here.
                sum += ((Number) obj).doubleValue();
                count++;
            }
        }
        // AVERAGE(1,"a",6) is 7 / 2 = 3.5; text adds to neither the sum nor the count.
        return count == 0 ? (Object) "#DIV/0!" : FunctionHelper.parsePrimitiveDouble(sum / count);
    }
}
