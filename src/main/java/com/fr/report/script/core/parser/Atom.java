/*
 * Holds the single operand under a unary expression: a name, literal, function call or bracketed
 * condition. Evaluation delegates to a wrapped Node; any other object comes back unchanged.
 */
package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;

public class Atom extends AbstractNode{
    Object object;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object eval(Calculator c) throws UtilEvalError{
        if(object == null){
            throw new InterpreterError("object should not be null");
        }
        if(object instanceof Node){
            return ((Node)object).eval(c);
        }

        return object;
    }

    public String toString(){
        // Bracketed conditions are printed with their brackets so the text keeps its grouping.
        if(object instanceof ConditionalExpression){
            return " ( " + object + " ) ";
        } else {
            return object.toString();
        }
    }

}
