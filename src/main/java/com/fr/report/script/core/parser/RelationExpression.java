/*
 * Compares AddExpression operands; addAdd records no operator, so addOp supplies each one.
 */
package com.fr.report.script.core.parser;

/**
 * 关系表达式: =, ==, <>, !=, <, <=, >, >=
 */
public class RelationExpression extends OperationExpression {

    public void addAdd(AddExpression add) {
        add(null, add);
    }
}
