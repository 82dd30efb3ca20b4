package com.fr.report.script.core.parser;

/**
 * 幂表达式; "a^b^c" is evaluated left to right, as (a^b)^c.
 */
public class PowerExpression extends OperationExpression {

    public void addUnary(UnaryExpression unary) {
        // add drops this "^" for the first operand, keeping ops one shorter.
        add("^", unary);
    }
}
