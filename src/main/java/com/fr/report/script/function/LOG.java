package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 返回一个数基于某一底数的对数,未给出底数时以10为底
 * <p/>
 * Excel例:
 * <p/>
 * =LOG(3)
 * =LOG(3,1)
 */
public class LOG extends AbstractFunction {
    /**
     * 返回一个数基于某一底数的对数
     *
     * @param children 子节点
     * @return 返回一个数基于某一底数的对数
     */
    public Object run(Stack children) {
        if (children.size() < 1) {
            return "#NAME?";
        }

        Object obj = null;

        obj = children.pop();

        if (obj instanceof Number) {
            if (children.size() < 1) {
                // With no base, the result is log(x)/log(10).
                return FunctionHelper.parsePrimitiveDouble(Math.log(((Number) obj).doubleValue()) / Math.log(10.0));
            } else {
                // The second argument is the base and must be a Number, otherwise the result is #NAME?. Base 1
                // divides by log(1) = 0, so LOG(3,1) is infinite.
                Object refer = children.pop();
                if (!(refer instanceof Number)) {
                    return "#NAME?";
                }

                return FunctionHelper.parsePrimitiveDouble(Math.log(((Number) obj).doubleValue()) / Math.log(((Number) refer).doubleValue()));
            }
        }

        return "#NAME?";
    }
}
