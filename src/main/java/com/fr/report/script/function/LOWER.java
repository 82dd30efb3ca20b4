/*
 * Lowercases the string form of the top argument.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 使所有英文字母为小写形式
 * <p/>
 * Excel例:
 * <p/>
 * =LOWER&#32;&#32;&#32;&#32;&#91;A1&#93;&#10;=LOWER&#40;&#34;STR&#34;&#41;
 */
public class LOWER extends AbstractFunction {
    /**
     * 使所有英文字母为小写形式
     *
     * @param children 子节点
     * @return 函数返回的计算结果
     */
    public Object run(Stack children) {
        if (children.size() < 1) {
            return "#NAME?";
        }

        Object op = children.pop();
        Object rop = null;

        if (op != null) {
            rop = "" + op;
            // toLowerCase without a Locale uses the default locale, so some letters can map
            // differently on different platforms.
            rop = rop.toString().toLowerCase();
        }

        // A null argument returns null, not a string.
        return rop;
    }
}
