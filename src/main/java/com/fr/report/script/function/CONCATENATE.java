package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 将几个文本字符串合并为一个文本字符串
 * <p/>
 * Excel例:
 * <p/>
 * =CONCATENATE("Total ",A1)
 */
public class CONCATENATE extends AbstractFunction {

    public Object run(Stack para) {
        if (para.size() < 1) {
            return "#NAME?";
        }

        StringBuffer sb = new StringBuffer();
        // Values are joined as "+" joins text, with empty values as "".
        while (!para.isEmpty()) {
            // Each argument goes through toText before joining; the stack ends empty.
            sb.append(FunctionHelper.toText(para.pop()));
        }
        return sb.toString();
    }
}
