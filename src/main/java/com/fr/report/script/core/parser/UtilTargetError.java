package com.fr.report.script.core.parser;

/**
 * An evaluation error caused by an exception thrown outside the formula, such as loading or
 * creating a function class.
 */
public class UtilTargetError extends UtilEvalError {

    public UtilTargetError(String message, Throwable target) {
        // The thrown exception becomes the cause, reachable through getCause().
        super(message, target);
    }
}
