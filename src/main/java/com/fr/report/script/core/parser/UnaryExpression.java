/*
 * Evaluates the atom and then applies the optional prefix: "-" negates the value, "!" inverts its
 * truth value, and any other op, "+" included, returns the atom's value unchanged.
 */
package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;
import com.fr.report.script.core.FunctionHelper;

/**
 * An atom with an optional "+", "-" or "!" in front.
 */
public class UnaryExpression extends AbstractNode {

    String op;
    Atom atom;

    public void setOp(String op) {
        this.op = op;
    }

    public void setAtom(Atom atom) {
        this.atom = atom;
    }

    public Object eval(Calculator c) throws UtilEvalError {
        if (atom == null) {
            throw new InterpreterError("atom should not be null");
        }
        Object value = atom.eval(c);
        if ("-".equals(op)) {
            // Subtracting from 0 reuses the binary "-" of the operator code instead of a separate
            // negation.
            return FunctionHelper.operate(new Integer(0), "-", value);
        } else if ("!".equals(op)) {
            return Boolean.valueOf(!FunctionHelper.toBoolean(value));
        }
        return value;
    }

    public String toString() {
        // The operator is written straight before the atom, as "-x", with no space between them.
        return op == null ? String.valueOf(atom) : op + atom;
    }
}
