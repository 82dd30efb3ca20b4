/*
 * Returns the zero-based position of one string inside another, using their string forms. The text
 * to find is popped first, then the text to search, then an optional start index that is ignored
 * unless it is a number. Finding "b" in "abc" gives 1, and no match gives "#VALUE?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 在一个大字符串中查找一个小字符串, 如果存在就返回其开始位置.
 * <br>
 * <b>用法</b>
 * <br>
 * <blockquote>
 * FIND("小字符串", "大字符串", 可选的int:开始查找的位置)
 * </blockquote>
 *
 *
 */
public class FIND extends AbstractFunction {


    public Object run(Stack stacks) {
        if (stacks.size() < 2) return "#NAME?";

        Object find = stacks.pop();
        Object within = stacks.pop();

        int point = 0;
        if (!stacks.isEmpty()) {
            Object p = stacks.pop();
            if (p instanceof Number) {
                point = ((Number)p).intValue();
            }
        }
        int findPos = ((within + "").indexOf((find + ""), point));
        if (findPos == -1) {
            return "#VALUE?";
        } else {
            return new Integer(findPos);
        }
    }
}
