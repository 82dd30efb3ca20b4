package com.fr.report.script.core.parser;

/**
 * An unchecked error of the interpreter: a broken syntax tree or a name that cannot be resolved.
 */
public class InterpreterError extends RuntimeException {

    /**
     * Unchecked, so it passes through eval methods that declare only UtilEvalError.
     */
    public InterpreterError(String message) {
        super(message);
    }
}
