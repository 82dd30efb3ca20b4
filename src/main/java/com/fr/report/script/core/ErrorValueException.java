package com.fr.report.script.core;

/**
 * A formula refers to something that does not exist, such as an unknown sheet.
 */
public class ErrorValueException extends Exception {

    /**
     * This is a checked exception. DefaultNameSpace rethrows it as InterpreterError.
     */
    public ErrorValueException(String message) {
        super(message);
    }
}
