package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;
import com.fr.report.script.core.FunctionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Operands joined by binary operators of one precedence level, evaluated left to right. A single
 * operand gives its own value unchanged; "&&" and "||" stop as soon as the result is known.
 */
public abstract class OperationExpression extends AbstractNode {

    /**
     * nodes always holds one more entry than ops; ops.get(i - 1) is the operator before
     * nodes.get(i).
     */
    List nodes = new ArrayList();
    List ops = new ArrayList();

    /**
     * Adds an operand; op, when not null, is the operator in front of every operand but the first.
     */
    void add(String op, Node node) {
        // The first operand never gets an operator, so callers can pass the same op for every
        // operand.
        if (op != null && !nodes.isEmpty()) {
            ops.add(op);
        }
        nodes.add(node);
    }

    public void addOp(String op) {
        ops.add(op);
    }

    public Object eval(Calculator c) throws UtilEvalError {
        if (nodes.isEmpty()) {
            throw new InterpreterError("operand should not be null");
        }
        // The right operand is evaluated only when no short-circuit applies.
        Object result = ((Node)nodes.get(0)).eval(c);
        for (int i = 1; i < nodes.size(); i++) {
            String op = (String)ops.get(i - 1);
            if (("&&".equals(op) && !FunctionHelper.toBoolean(result))
                    || ("||".equals(op) && FunctionHelper.toBoolean(result))) {
                // The result is a Boolean even when the left value is a number or text.
                return Boolean.valueOf("||".equals(op));
            }
            // Each step folds into the running result, so a - b - c is (a - b) - c.
            result = FunctionHelper.operate(result, op, ((Node)nodes.get(i)).eval(c));
        }
        return result;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < nodes.size(); i++) {
            if (i != 0) {
                sb.append(' ').append(ops.get(i - 1)).append(' ');
            }
            sb.append(nodes.get(i));
        }
        return sb.toString();
    }
}
