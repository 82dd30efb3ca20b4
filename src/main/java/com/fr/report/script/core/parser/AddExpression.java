package com.fr.report.script.core.parser;

/**
 * 加减表达式; "+" joins text when an operand is not a number.
 */
public class AddExpression extends OperationExpression {

    public void addMulti(MultiExpression multi) {
        // Added with a null operator, unlike addRelation and addAnd, which pass theirs.
        add(null, multi);
    }
}
