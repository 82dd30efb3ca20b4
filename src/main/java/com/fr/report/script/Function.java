package com.fr.report.script;

import java.util.Stack;

/**
 * A formula function. run receives the evaluated arguments with the first argument on top of the
 * stack.
 */
public interface Function {

    /**
     * pop gives the first argument, the next pop the second, and so on.
     */
    public Object run(Stack args);
}
