package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 返回0至1之间的一个平均分布的随机实数
 * <p/>
 * Excel例:
 * <p/>
 * =RAND&#40;&#41;，它的值是大于或等于0且小于1之间的一个随机实数
 * =RAND&#40;&#41;&#42;100&#43;1&#59;
 */
public class RAND extends AbstractFunction {
    /**
     * 返回0至1之间的一个平均分布的随机实数
     *
     * @param children 子节点
     * @return 返回0至1之间的一个平均分布的随机实数
     */
    public Object run(Stack children) {
        // Arguments are ignored. The result is at least 0 and below 1.
        return new Double(Math.random());
    }
}
