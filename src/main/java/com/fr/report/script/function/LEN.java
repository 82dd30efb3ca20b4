/*
 * Counts the characters in the string form of the top argument.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 返回文本字符串中字符数
 * <p/>
 * Excel例:
 * <p/>
 * =LEN&#32;&#32;&#32;&#32;&#91;A1&#93;&#10;=LEN&#40;&#34;a&#34;&#41;
 */
public class LEN extends AbstractFunction {
    /**
     * 返回文本字符串中字符数
     *
     * @param children 子节点
     * @return 函数返回文本字符串中字符数
     */
    public Object run(Stack children) {
        if (children.size() < 1) {
            return "#NAME?";
        }

        Object op = children.pop();

        if (op != null) {
            // The count is in UTF-16 units of the concatenated string form, so Double 1.0 becomes
            // "1.0" and gives 3.
            return new Integer(("" + op).length());
        } else {
            // null gives 0 rather than the length of "null".
            return new Integer(0);
        }
    }
}
