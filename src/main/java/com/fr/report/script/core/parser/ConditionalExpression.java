/*
 * Evaluates the top-level conditional of the formula grammar. The condition is always evaluated
 * first; when a "?" branch was set, the truth of the condition under FunctionHelper.toBoolean
 * picks which single branch is evaluated.
 */
package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;
import com.fr.report.script.core.FunctionHelper;

/**
 * 条件表达式: condition, or condition ? yExpression : nExpression.
 */
public class ConditionalExpression extends AbstractNode {

    ConditionalOrExpression condition;
    ConditionalOrExpression yExpression;
    ConditionalOrExpression nExpression;

    public void setCondition(ConditionalOrExpression condition) {
        this.condition = condition;
    }

    public void setYExpression(ConditionalOrExpression yExpression) {
        this.yExpression = yExpression;
    }

    public void setNExpression(ConditionalOrExpression nExpression) {
        this.nExpression = nExpression;
    }

    public Object eval(Calculator c) throws UtilEvalError {
        // The parser must set condition before eval is called; a null condition fails at once.
        if (condition == null) {
            throw new InterpreterError("condition should not be null");
        }
        Object value = condition.eval(c);
        // Without "?" the condition's value is the result; otherwise only the chosen branch runs.
        if (yExpression == null) {
            return value;
        }
        // A non-zero number, Boolean.TRUE or the text "true" counts as true, so 2 ? "a" : "b"
        // gives "a"; nExpression must be set whenever yExpression is.
        return FunctionHelper.toBoolean(value) ? yExpression.eval(c) : nExpression.eval(c);
    }

    public String toString() {
        // Matches eval: with no branch, only the condition is shown.
        if (yExpression == null) {
            return String.valueOf(condition);
        }
        return condition + " ? " + yExpression + " : " + nExpression;
    }
}
