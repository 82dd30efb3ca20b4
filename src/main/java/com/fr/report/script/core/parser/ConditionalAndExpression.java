/*
 * Chains relations joined by "&&", each added with that operator.
 */
package com.fr.report.script.core.parser;

/**
 * 逻辑"与"表达式: a && b && c
 */
public class ConditionalAndExpression extends OperationExpression {

    public void addRelation(RelationExpression relation) {
        add("&&", relation);
    }
}
