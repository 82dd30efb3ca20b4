/*
 * Pops two values and returns a Boolean telling whether ComparatorUtils.equals judges them equal;
 * no conversion is done here before comparing.
 */
package com.fr.report.script.function;

import com.fr.base.core.ComparatorUtils;
import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 两字符串比较，若exact(func1(p1, ..), func2(p3,..))相同，则为true
 *
 *
 *
 */
public class EXACT extends AbstractFunction {

    public Object run(Stack stacks) {

        if (stacks.size() < 2) return "#NAME?";

        Object one = stacks.pop();
        Object two = stacks.pop();

        return new Boolean(ComparatorUtils.equals(one, two));
    }
}
