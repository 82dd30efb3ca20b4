/*
 * Base syntax-tree node whose eval returns null unless a subclass overrides it.
 */
package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;

/**
 * 最抽象的语法树元素
 */

public abstract class AbstractNode implements Node{

    public Object eval(Calculator c) throws UtilEvalError {
        return null;
    }
}
