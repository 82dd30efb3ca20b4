/*
 * Returns the factorial of the first number popped, skipping non-numbers, or 0 if none is left.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 返回一个某个数的阶乘
 *
 *
 *
 */
public class FACT extends AbstractFunction {

    public Object run(Stack stacks) {
        if (stacks.size() < 1) return "#NAME?";

        Object op = null;
        while (true) {
            if (stacks.isEmpty()) {
                return new Integer(0);
            }
            op = stacks.pop();
            if (op instanceof Number) {
                break;
            }
        }

        double value = ((Number)op).doubleValue();
        if(value == 0.0){
            return new Integer(1);
        } else{
            long result = 1;
            double big = 1;
            boolean overflow = false;
            // The (int) cast truncates, so 4.9 gives 24, and a negative value skips the loop and
            // gives 1.
            for(int i = 1; i <= (int)value; i++){
                // The check runs before each multiply; 20! fits in a long, but at 21 the product
                // would pass Long.MAX_VALUE, so the double product is returned instead.
                if (result > Long.MAX_VALUE / i) overflow = true;
                result *= i;
                big *= i;
            }
            return overflow ? (Object)new Double(big) : new Long(result);
        }
    }
}
