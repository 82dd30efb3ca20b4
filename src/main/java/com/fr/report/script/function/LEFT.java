package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 返回文本字符串中的第一个或前几个字符
 * <p/>
 * Excel例:
 * <p/>
 * =LEFT("abc",2) 为 "ab"
 */
public class LEFT extends AbstractFunction {

    public Object run(Stack para) {
        if (para.size() < 1) {
            return "#NAME?";
        }

        String text = FunctionHelper.toText(para.pop());
        // The count defaults to 1; a count past the length gives the whole text, and one that is
        // negative or not a number gives "#VALUE?".
        Object count = para.isEmpty() ? new Integer(1) : para.pop();
        // intValue truncates, so a count of 2.9 takes 2 characters and -0.5 counts as 0.
        if (!(count instanceof Number) || ((Number) count).intValue() < 0) {
            return "#VALUE?";
        }
        int n = ((Number) count).intValue();
        // LEFT("abc",5) gives "abc"; a count of 0 gives empty text.
        return text.substring(0, Math.min(n, text.length()));
    }
}
