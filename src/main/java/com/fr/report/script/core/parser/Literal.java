package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;

import java.math.BigDecimal;

/**
 * A number, kept exact as a BigDecimal (ENNUMBER and FORMAT rely on that), or a string in
 * double quotes, where \" and \\ stand for a quote and a backslash.
 */
public class Literal extends AbstractNode {

    String statement;

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public Object eval(Calculator c) {
        if (statement == null) {
            throw new InterpreterError("statement in literal is null");
        }
        // Anything not starting with a quote is parsed as a number; text BigDecimal cannot read
        // throws NumberFormatException.
        if (!statement.startsWith("\"")) {
            return new BigDecimal(statement);
        }
        StringBuffer sb = new StringBuffer();
        // The bounds skip the opening and closing quotes, so the literal "ab" gives ab.
        for (int i = 1; i < statement.length() - 1; i++) {
            char ch = statement.charAt(i);
            // When isEscaped holds, the backslash is dropped and the character after it is kept as
            // it is.
            if (ch == '\\' && FRLexer.isEscaped(statement, i)) {
                ch = statement.charAt(++i);
            }
            sb.append(ch);
        }
        return sb.toString();
    }

    public String toString() {
        return statement;
    }
}
