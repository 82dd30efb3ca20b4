package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 返回文本字符串中第一个字符的数字代码
 * <p/>
 * Excel例:
 * <p/>
 * =CODE("Abc") 为 65
 */
public class CODE extends AbstractFunction {

    public Object run(Stack para) {
        if (para.size() < 1) {
            return "#NAME?";
        }

        String text = FunctionHelper.toText(para.pop());
        // Empty text has no first character and gives "#VALUE?".
        if (text.length() == 0) {
            return "#VALUE?";
        }
        // Only the first UTF-16 char counts, so a character outside the BMP gives its high
        // surrogate.
        return new Integer(text.charAt(0));
    }
}
