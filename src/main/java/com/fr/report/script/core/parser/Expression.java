/*
 * Root of a parsed formula, wrapping the top-level conditional expression. Evaluation delegates to
 * it and replaces a null result with Primitive.NULL, so callers receive a non-null value.
 */
package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;
import com.fr.report.script.Primitive;

public class Expression extends AbstractNode{

    ConditionalExpression conditionalExpression;

    public void setConditionalExpression(ConditionalExpression conditionalExpression) {
        this.conditionalExpression = conditionalExpression;
    }

    public Object eval(Calculator c) throws UtilEvalError {
        if(conditionalExpression == null){
            throw new InterpreterError("conditionalExpression should not be null");
        }
        Object object = conditionalExpression.eval(c);

        if(object == null){
            object = Primitive.NULL;
        }
        return object;
    }

    /**
     * Throws NullPointerException if no conditional expression was set.
     */
    public String toString(){
        return conditionalExpression.toString();
    }
}
