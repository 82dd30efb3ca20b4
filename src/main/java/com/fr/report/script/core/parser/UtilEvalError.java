/*
 * A checked error raised while a formula is evaluated, which can carry the exception that caused
 * it.
 */
package com.fr.report.script.core.parser;

/**
 * 公式计算中的错误.
 */
public class UtilEvalError extends Exception {

    public UtilEvalError(String message) {
        super(message);
    }

    public UtilEvalError(String message, Throwable cause) {
        super(message, cause);
    }
}
