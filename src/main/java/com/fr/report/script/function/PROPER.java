package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 将文本字符串中的单词第一个字母大写
 * <p/>
 * Excel例:
 * <p/>
 * =PROPER&#32;&#32;&#32;&#32;&#91;A1&#93;&#10;=PROPER&#40;&#34;this is&#34;&#41;
 */
public class PROPER extends AbstractFunction {
    /**
     * 将文本字符串中的单词第一个字母大写
     *
     * @param children 子节点
     * @return 函数返回的计算结果
     */
    public Object run(Stack children) {
        if (children.size() < 1) {
            return "#NAME?";
        }

        Object op = children.pop();
        StringBuffer changedbuffer = new StringBuffer();

        if (op != null) {
            String buffer = "" + op;
            // This holds the previous character and starts as a space. The first character and any
            // right after a space are uppercased; all others are lowercased.
            int preospace = ' ';

            for (int i = 0; i < buffer.length(); i++) {
                char ch = buffer.charAt(i);

                if (preospace == ' ') {
                    changedbuffer.append(Character.toUpperCase(ch));
                } else {
                    changedbuffer.append(Character.toLowerCase(ch));
                }

                preospace = ch;
            }

            return changedbuffer.toString();
        } else {
            return op;
        }
    }
}
