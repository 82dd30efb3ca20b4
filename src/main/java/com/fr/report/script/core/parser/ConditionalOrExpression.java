/*
 * Chains and-expressions, each added with the "||" operator.
 */
package com.fr.report.script.core.parser;

/**
 * 逻辑"或"表达式: a || b || c
 */
public class ConditionalOrExpression extends OperationExpression {

    public void addAnd(ConditionalAndExpression and) {
        add("||", and);
    }
}
