/*
 * Resolves a name read from a FIELD, COLUMNROW, INDEX or HIBERARCHY token when a formula is
 * evaluated: the Calculator is asked first, then a name space, and a null from both raises an
 * unchecked InterpreterError.
 */
package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;
import com.fr.report.script.NameSpace;
import com.fr.report.script.core.DefaultNameSpace;

public class Ambiguity extends AbstractNode{
    String statement;

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public Object eval(Calculator c){
        if(statement == null){
            throw new InterpreterError("statement in literal is null");
        }

        Object result = c.get(statement);

        if(result == null){
            NameSpace space = c.getNameSpace();
            // With no name space on the Calculator, the shared DefaultNameSpace instance is the
            // fallback.
            if(space == null){
                space = DefaultNameSpace.getInstance();
            }
            result = space.getVariable(statement, c);
        }



        if(result == null){
            throw new InterpreterError("null field resolved: " + statement);
        }

        return result;
    }

    public String toString(){
        return this.statement;
    }

}
