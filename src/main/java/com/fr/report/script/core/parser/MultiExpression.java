/*
 * Operands for *, / and %; addPower records no operator, so addOp supplies each one.
 */
package com.fr.report.script.core.parser;

/**
 * 乘除表达式: *, /, %
 */
public class MultiExpression extends OperationExpression {

    public void addPower(PowerExpression power) {
        add(null, power);
    }
}
