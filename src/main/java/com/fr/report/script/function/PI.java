package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 返回pi，即常数3.1415926535898
 * <p/>
 * Excel例:
 * <p/>
 * =PI&#40;&#41;
 */
public class PI extends AbstractFunction {
    /**
     * 返回pi函数，即常数3.1415926535898
     *
     * @param children 子节点
     * @return 返回的计算结果
     */
    public Object run(Stack children) {
        // Arguments are ignored and left on the stack.
        return new Double(Math.PI);
    }
}
