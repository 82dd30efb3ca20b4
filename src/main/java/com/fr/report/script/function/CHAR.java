package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 返回数字代码所对应的字符
 * <p/>
 * Excel例:
 * <p/>
 * =CHAR(65) 为 "A"
 */
public class CHAR extends AbstractFunction {

    public Object run(Stack para) {
        if (para.size() < 1) {
            return "#NAME?";
        }

        Object obj = para.pop();
        // The number is read as a Unicode code, so CHAR(20013) gives a Chinese character.
        if (obj instanceof Number) {
            // The cast keeps the low 16 bits and intValue truncates, so 65.9 and 65601 both give
            // "A".
            return String.valueOf((char) ((Number) obj).intValue());
        }
        return "#NAME?";
    }
}
