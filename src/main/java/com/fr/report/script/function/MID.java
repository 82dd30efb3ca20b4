/*
 * Extracts a substring from the string form of the top argument, given a 1-based start and a
 * character count.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 返回文本字符串中从指定位置开始的特定数目的字符，该数目由用户指定.
 * <p/>
 * Excel例:
 * <p/>
 * =MID&#32;&#32;&#32;&#32;&#91;A1&#44;4&#44;1&#93;
 */
public class MID extends AbstractFunction {
    /**
     * 截取子串, 起始位置从1开始
     *
     * @param children 子节点
     * @return String | 返回一个字符串
     */
    public Object run(Stack children) {
        if (children.size() < 3) {
            return "#NAME?";
        }

        int start = -1;
        int length = -1;
        // Pop order is string, then start, then length.
        Object str = children.pop();   // 要提取的字符串
        Object startobj = children.pop();

        if (startobj instanceof Number) {
            // intValue truncates, so 2.9 becomes 2; a non-numeric start stays -1 and leads to
            // "#VALUE?".
            start = ((Number) startobj).intValue();
        }

        Object lengthobj = children.pop();

        if (lengthobj instanceof Number) {
            length = ((Number) lengthobj).intValue();
        }

        if ((start >= 1) && (length >= 0)) {
            if (str != null) {
                String newStr = "" + str;

                // A start past the last character gives an empty string.
                if (start > newStr.length()) {
                    return "";
                }

                // For "abcdef", 2, 3 this is substring(1, 4), "bcd"; the end is capped, so "abc",
                // 2, 10 gives "bc".
                return newStr.substring(start - 1, Math.min(start + length - 1, newStr.length()));
            }
        } else {
            return "#VALUE?";
        }

        // Reached when the string is null even though start and length are valid.
        return "#VALUE?";
    }
}
